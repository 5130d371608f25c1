/*
 * Parses the JSON reply to a payment request. When error is false and status is
 * SUCCESSFUL_PAYMENT, it saves the premium key for the SKU and passes the stored token to
 * onSuccess. When error is true, it passes the status and message to onFailure.
 */
package com.valrarix.PersianHokm;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentResponseListener2 implements Response.Listener<String> {

    final HamrahPay payment;
    final String sku, token;

    PaymentResponseListener2(HamrahPay payment, String sku, String token) {

        this.payment = payment;
        this.sku = sku;
        this.token = token;
    }

    @Override
    public void onResponse(String response) {

        handleResponse(response);
    }

    public void handleResponse(String response) {

        try {

            final JSONObject jRoot = new JSONObject(response);
            final String statusCode = jRoot.getString("status");
            // When error is false, any status other than SUCCESSFUL_PAYMENT triggers no callback.
            if (!jRoot.getBoolean("error")) {

                if (statusCode.equals("SUCCESSFUL_PAYMENT")) {

                    payment.savePremiumKey(sku);
                    if(payment.listener != null) payment.listener.onSuccess(token);
                }

            } else {

                final String errorMessage = jRoot.getString("message");
                if(payment.listener != null) payment.listener.onFailure(statusCode, errorMessage);
            }

        } catch (JSONException e) {

            // Malformed JSON or a missing key, including status, is only logged, so the listener
            // hears nothing.
            e.printStackTrace();
        }
    }
}
