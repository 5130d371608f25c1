package com.valrarix.PersianHokm;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PayErrorListener implements Response.ErrorListener {
    final HamrahPay pay;

    PayErrorListener(HamrahPay pay) { this.pay = pay; }

    /**
     * Reports NO_NETWORK_OR_SERVER only when a callback is set in listener. Otherwise the error is
     * dropped.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        String message = HamrahPay.getErrorMessage(volleyError);
        if (pay.listener != null)
            pay.listener.onFailure("NO_NETWORK_OR_SERVER", message);
    }
}
