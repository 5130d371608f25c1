/*
 * Forwards any Volley network or server error to the payment's listener as onFailure, with status
 * NO_NETWORK_OR_SERVER and text from HamrahPay.getErrorMessage.
 */
package com.valrarix.PersianHokm;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PaymentErrorListener2 implements Response.ErrorListener {

    final HamrahPay payment;

    PaymentErrorListener2(HamrahPay payment) {

        this.payment = payment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        final String errorMessage = HamrahPay.getErrorMessage(error);
        // When no listener is set, the error is dropped.
        if(payment.listener != null) payment.listener.onFailure("NO_NETWORK_OR_SERVER", errorMessage);
    }
}
