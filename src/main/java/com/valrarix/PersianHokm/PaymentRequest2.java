/*
 * Volley string request for a payment that sends the SKU, pay code, verification type and device
 * details as form parameters. Volley reads them from getParams when it builds the request body.
 */
package com.valrarix.PersianHokm;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class PaymentRequest2 extends StringRequest {

    final HamrahPay payment;
    final String sku, payCode;

    PaymentRequest2(HamrahPay payment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String sku, String payCode) {
        super(method, url, listener, errorListener);

        this.payment = payment;
        this.sku = sku;
        this.payCode = payCode;
    }

    @Override
    protected Map getParams() {

        final Map dataPacket = new HashMap();

        final String email = payment.getDescription();
        // The email comes from getDescription and its key is omitted when it is null; every other
        // key is always sent.
        if(email != null) dataPacket.put("email", email);
        dataPacket.put("sku", sku);
        dataPacket.put("pay_code", payCode);
        dataPacket.put("verification_type", payment.getVerificationType());
        // The device id comes from HamrahPay.getDeviceId2, whereas PurchaseVerifyRequest uses
        // getUniqueDeviceKey.
        dataPacket.put("device_id", HamrahPay.getDeviceId2(payment.context));
        dataPacket.put("device_model", android.os.Build.MODEL);
        dataPacket.put("device_manufacturer", android.os.Build.MANUFACTURER);
        dataPacket.put("sdk_version", Integer.toString(android.os.Build.VERSION.SDK_INT));
        dataPacket.put("android_version", android.os.Build.VERSION.RELEASE);

        return dataPacket;
    }
}
