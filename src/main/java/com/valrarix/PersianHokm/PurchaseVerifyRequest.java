/*
 * Volley request that verifies a purchase, sending the payment's key as sku, a unique device key,
 * the verification type and, when present, the email from getDescription.
 */
package com.valrarix.PersianHokm;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PurchaseVerifyRequest extends StringRequest {

    final HamrahPay payment;

    PurchaseVerifyRequest(HamrahPay payment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

        this.payment = payment;
    }

    @Override
    protected Map getParams() {

        final Map dataPacket = new HashMap();

        final String email = payment.getDescription();
        if(email != null) dataPacket.put("email", email);
        // The SKU is read from payment.key when the body is built, not when the request is
        // constructed.
        dataPacket.put("sku", payment.key);
        dataPacket.put("device_id", HamrahPay.getUniqueDeviceKey(payment.context));
        dataPacket.put("verification_type", payment.getVerificationType());

        return dataPacket;
    }
}
