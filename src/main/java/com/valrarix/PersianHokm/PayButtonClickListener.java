/*
 * Starts a HamrahPay purchase when the upgrade button is tapped. The result goes to
 * PayResultHandler.
 */
package com.valrarix.PersianHokm;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class PayButtonClickListener implements View.OnClickListener {
    final GameActivity activity;

    PayButtonClickListener(GameActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        // "DEVICE_ID_ERROR" is the value getDeviceId2 returns when it cannot read an id. In that
        // case only a toast is shown.
        if (HamrahPay.getDeviceId2(activity.getApplicationContext()).equals("DEVICE_ID_ERROR"))
            Toast.makeText(activity,"your device can't purchase this app, there is a problem to get your device id!!",Toast.LENGTH_SHORT).show();
        else {
            // The builder is configured with a key, device verification, black background and
            // white title before requestPayCode sends the request.
            new HamrahPay(activity)
                    .setKey("YOUR_HAMRAHPAY_SKU")
                    .setVerificationType("device_verification")
                    .setBackgroundColor(Color.BLACK)
                    .setTitleColor(Color.WHITE)
                    .setListener(new PayResultHandler(this))
                    .requestPayCode();
        }
    }
}
