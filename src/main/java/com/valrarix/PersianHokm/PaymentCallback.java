/*
 * Receives a payment's outcome: a token, or a status code and message.
 */
package com.valrarix.PersianHokm;

public interface PaymentCallback {

    public void onSuccess(String token);
    public void onFailure(String statusCode, String errorMessage);
}
