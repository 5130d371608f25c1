package com.valrarix.PersianHokm;

import android.app.Activity;

/**
 * A component that the purchase state disables (ComponentDisablingListener).
 */
public class LauncherAlias extends Activity {
}
