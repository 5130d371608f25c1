package com.valrarix.PersianHokm;

import java.util.HashMap;
import java.util.Map;

class PurchaseVerifyRequest extends com.a.a.a.o {

    final HamrahPay payment;

    PurchaseVerifyRequest(HamrahPay payment, int method, String url, com.a.a.y listener, com.a.a.x errorListener) {
        super(method, url, listener, errorListener);

        this.payment = payment;
    }

    @Override
    protected Map n() {

        final Map dataPacket = new HashMap();

        final String email = payment.getDescription();
        if(email != null) dataPacket.put("email", email);
        dataPacket.put("sku", payment.key);
        dataPacket.put("device_id", HamrahPay.getUniqueDeviceKey(payment.context));
        dataPacket.put("verification_type", payment.getVerificationType());

        return dataPacket;
    }
}
