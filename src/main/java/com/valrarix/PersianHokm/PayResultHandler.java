/*
 * Handles the purchase result from HamrahPay. On success it cancels the activity's pending alarm,
 * stores a marker string in preferences and hides the upgrade button. On failure it shows and logs
 * the error.
 */
package com.valrarix.PersianHokm;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import co.sss.PersianHokm.R;

class PayResultHandler implements PaymentCallback {
    final PayButtonClickListener clickListener;

    PayResultHandler(PayButtonClickListener clickListener) {this.clickListener = clickListener;}

    @Override
    public void onSuccess(String payCode) {
        // Cancels the alarm registered with alarmPendingIntent.
        GameActivity.alarmManager.cancel(GameActivity.alarmPendingIntent);
        GameActivity.savedPlayerName = "\u00ff"+clickListener.activity.getResources().getString(R.string.app_name).substring(0,7)+"\u00ff"+clickListener.activity.getResources().getString(R.string.app_name).substring(8,12)+"\u00ff";
        // commit writes synchronously, so the value is stored before the button is hidden.
        clickListener.activity.prefStore.edit().putString("km",GameActivity.savedPlayerName).commit();
        clickListener.activity.upgradeButton.setVisibility(View.GONE);
        Log.i("HamrahPay","payCode: "+payCode);
    }

    @Override
    public void onFailure(String errorCode, String error) {
        Toast.makeText(clickListener.activity,error,Toast.LENGTH_SHORT).show();
        Log.e("HamrahPay", errorCode + ": " + error);
    }
}
