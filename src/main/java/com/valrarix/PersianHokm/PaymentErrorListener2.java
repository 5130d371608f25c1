package com.valrarix.PersianHokm;

class PaymentErrorListener2 implements com.a.a.x {

    final HamrahPay payment;

    PaymentErrorListener2(HamrahPay payment) {

        this.payment = payment;
    }

    @Override
    public void a(com.a.a.ad error) {

        final String errorMessage = HamrahPay.getErrorMessage(error);
        if(payment.listener != null) payment.listener.onFailure("NO_NETWORK_OR_SERVER", errorMessage);
    }
}
