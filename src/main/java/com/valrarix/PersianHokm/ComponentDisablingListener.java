/*
 * Payment callback that, once a payment succeeds, turns off the LauncherAlias component through
 * the PackageManager and keeps the running app alive; a failure does nothing.
 */
package com.valrarix.PersianHokm;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

class ComponentDisablingListener implements PaymentCallback
{
    final LauncherAlias launcher;
    final Context context;

    ComponentDisablingListener(LauncherAlias launcherAlias, Context context)
    {
        this.launcher = launcherAlias;
        this.context = context;
    }

    @Override
    public void onSuccess(String email) {

        PackageManager packageManager = context.getPackageManager();
        // The new state stays until it is changed again, and DONT_KILL_APP keeps the current
        // process from being stopped.
        packageManager.setComponentEnabledSetting(new ComponentName(context, LauncherAlias.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onFailure(String email, String message) {
    }
}
