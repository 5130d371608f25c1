package com.valrarix.PersianHokm;

class PayErrorListener implements com.a.a.x {
    final HamrahPay pay;

    PayErrorListener(HamrahPay pay) { this.pay = pay; }

    /**
     * Reports NO_NETWORK_OR_SERVER only when a callback is set in listener. Otherwise the error is
     * dropped.
     */
    @Override
    public void a(com.a.a.ad volleyError) {
        String xml = HamrahPay.getErrorMessage(volleyError);
        if (pay.listener != null)
            pay.listener.onFailure("NO_NETWORK_OR_SERVER", xml);
    }
}
