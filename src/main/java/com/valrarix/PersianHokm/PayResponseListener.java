/*
 * Parses the server's reply to a pay request and picks the next step. With no error, it stores
 * pay_code, then opens PayActivity on READY_TO_PAY or verifies at once on BEFORE_PAID. With an
 * error, it passes the status and message to the listener.
 */
package com.valrarix.PersianHokm;

import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class PayResponseListener implements Response.Listener<String>
{
  final HamrahPay payment;

  PayResponseListener(HamrahPay payment)
  {
    this.payment = payment;
  }

  @Override
  public void onResponse(String response)
  {
    handleResponse(response);
  }

  public void handleResponse(String response)
  {
    try
    {
      JSONObject json = new JSONObject(response);
      String status = json.getString("status");
      if (json.getBoolean("error") != true)
      {
        this.payment.payCode = json.getString("pay_code");
        // Any other status with no error only stores the pay code and stops there.
        if ("READY_TO_PAY".equals(status) == true)
        {
          Intent intent = new Intent(this.payment.context, HamrahPay.PayActivity.class);
          HamrahPay.PayActivity.setPayment(this.payment);
          this.payment.context.startActivity(intent);
        }
        else if ("BEFORE_PAID".equals(status) == true)
        {
          this.payment.verifyPayment(this.payment.getKey(), this.payment.getPayCode());
        }
      }
      else
      {
        String message = json.getString("message");
        if (this.payment.listener != null)
          this.payment.listener.onFailure(status, message);
      }
    }
    catch (JSONException e)
    {
      // Malformed JSON or a missing field only prints the stack trace, and no callback runs.
      e.printStackTrace();
    }
  }
}
