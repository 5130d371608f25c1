/*
 * Client for a web payment service. It gathers a purchase's settings (key, verification type,
 * colors and listener) and sends a pay request through a Volley queue that is created on first
 * use. The reply goes to PayResponseListener, which either opens the nested PayActivity or goes
 * straight to verification. PayActivity shows the payment page for the stored pay code in a
 * WebView and sends the verify-payment request when it is destroyed. Static helpers build a device
 * identifier and map Volley errors to messages.
 */
package com.valrarix.PersianHokm;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import co.sss.PersianHokm.R;

public class HamrahPay {
    /**
     * Set through setKey. PayResponseListener and PayActivity later pass it as the email argument
     * of verifyPayment.
     */
    String key = null;
    /**
     * The default verification type; this class only stores it and hands it out through its getter
     * and setter.
     */
    private String verificationType = "email_verification";
    /**
     * Created on the first call to requestPayCode or requestPayJson and reused by verifyPayment.
     */
    private RequestQueue requestQueue = null;
    /**
     * Receives onFailure from PayResponseListener when the server reports an error; it may stay
     * null, which that listener checks before calling it.
     */
    PaymentCallback listener = null;
    /**
     * Filled in by PayResponseListener from the reply's pay_code field, then used to build the
     * payment page URL and the verify request.
     */
    String payCode = null;
    /**
     * Green background by default; PayActivity paints both its toolbar and its text view with it,
     * together with titleColor.
     */
    private int backgroundColor = Color.parseColor("#2ecc71");
    private int titleColor = Color.WHITE;

    /**
     * Used for the Volley queue, for starting PayActivity, for the device id lookups and for
     * shared preferences.
     */
    Context context;

    public HamrahPay(Context context) {
        this.context = context;
    }

    /**
     * Each setter returns this so that calls can be chained before requestPayCode.
     */
    public HamrahPay setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public HamrahPay setListener(PaymentCallback listener) {
        this.listener = listener;
        return this;
    }

    public HamrahPay setKey(String key) {
        this.key = key;
        return this;
    }

    public String getPayCode() {
        return payCode;
    }

    public HamrahPay setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public HamrahPay setVerificationType(String verificationType) {
        this.verificationType = verificationType;
        return this;
    }

    public String getVerificationType() {
        return verificationType;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getKey() {
        return key;
    }

    /** The server address; the system property "pay.server" points it elsewhere. */
    static String server() {
        return System.getProperty("pay.server", "https://hamrahpay.com");
    }

    /**
     * Sends a POST (Volley method 1) to /rest-api/pay-request. The reply goes to
     * PayResponseListener and any error goes to PayErrorListener.
     */
    public void requestPayCode() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        PurchaseVerifyRequest request = new PurchaseVerifyRequest(this, 1, server() + "/rest-api/pay-request",
                new PayResponseListener(this), new PayErrorListener(this));
        requestQueue.add(request);
    }

    /**
     * Builds and queues the same pay request as requestPayCode, with the same two listeners.
     */
    public void requestPayJson() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        PurchaseVerifyRequest request = new PurchaseVerifyRequest(this, 1, server() + "/rest-api/pay-request",
                new PayResponseListener(this), new PayErrorListener(this));
        requestQueue.add(request);
    }

    /**
     * Posts the email and pay code to /rest-api/verify-payment. The response listener is also
     * given both values.
     */
    final void verifyPayment(String email, String payCode) {
        PaymentRequest2 request = new PaymentRequest2(this, 1, server() + "/rest-api/verify-payment",
                new PaymentResponseListener2(this, email, payCode), new PaymentErrorListener2(this), email, payCode);
        requestQueue.add(request);
    }


    /**
     * Returns the telephony device id, or the Wi-Fi MAC address when that id is null. The result
     * becomes DEVICE_ID_ERROR when it is null, made of one repeated character, or contains ':'.
     * For example, "000000" fails the first check, "aa:bb" passes it but fails the second, and
     * "35a7" is returned as it is.
     */
    public static String getDeviceId2(Context context) {

        // Reading getDeviceId needs the READ_PHONE_STATE permission.
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        String imeistring = tm.getDeviceId();
        // fall back to the Wi-Fi MAC address
        if(imeistring == null) {

            WifiManager wimanager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            String wifiInterface = wimanager.getConnectionInfo().getMacAddress();

            imeistring = wifiInterface;
        }

        // If the id is still null or equals this one fixed string, getDeviceId is read again.
        if (imeistring == null || "9774d56d682e549c".equals(imeistring)) {
            imeistring = tm.getDeviceId();
        }

        // Stays false when the id is null, so a null id also ends as DEVICE_ID_ERROR.
        boolean correct = false;

        if( imeistring != null )
        {
            // an id made of one repeated character is rejected
            char first = imeistring.charAt(0);
            for (int i = 0; i < imeistring.length(); i++) {
                if (imeistring.charAt(i) != first) {
                    correct = true;
                    break;
                }
            }

            // an id containing ':' is rejected too
            for (int i = 0; i < imeistring.length(); i++) {
                if( imeistring.charAt(i) == ':' )
                {
                    correct = false;
                    break;
                }
            }
        }

        if( correct != true )
        {
            imeistring = "DEVICE_ID_ERROR";
        }

        return imeistring;
    }


    /**
     * Runs the same checks as getDeviceId2, but joins a valid id to the Settings.Secure ANDROID_ID
     * with '#'. For example, id 35a7 gives "35a7#" followed by the ANDROID_ID.
     */
    public static String getUniqueDeviceKey(Context context) {

        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        String imeistring = tm.getDeviceId();
        // fall back to the Wi-Fi MAC address
        if(imeistring == null) {

            WifiManager wimanager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            String wifiInterface = wimanager.getConnectionInfo().getMacAddress();

            imeistring = wifiInterface;
        }

        if (imeistring == null || "9774d56d682e549c".equals(imeistring)) {
            imeistring = tm.getDeviceId();
        }

        boolean correct = false;

        if( imeistring != null )
        {
            // an id made of one repeated character is rejected
            char first = imeistring.charAt(0);
            for (int i = 0; i < imeistring.length(); i++) {
                if (imeistring.charAt(i) != first) {
                    correct = true;
                    break;
                }
            }

            // an id containing ':' is rejected too
            for (int i = 0; i < imeistring.length(); i++) {
                if( imeistring.charAt(i) == ':' )
                {
                    correct = false;
                    break;
                }
            }
        }

        if( correct != true )
        {
            // A rejected id returns DEVICE_ID_ERROR on its own, without the ANDROID_ID suffix.
            return "DEVICE_ID_ERROR";
        }

        return imeistring + "#" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Stores the device key under "premium_key_" plus the email in the private hp_premium
     * preferences; apply writes to disk in the background.
     */
    final void savePremiumKey(String email) {
        context
                .getSharedPreferences("hp_premium", Context.MODE_PRIVATE)
                .edit()
                .putString("premium_key_" + email, getUniqueDeviceKey(context))
                .apply();
    }

    final String getDescription() {
        return null;
    }

    /**
     * Payment screen that reads its colors and pay code from the static payment field, so
     * setPayment must be called before the activity starts, as PayResponseListener does.
     */
    public static class PayActivity extends AppCompatActivity {
        /**
         * Being static, this field is shared by every PayActivity instance and keeps its value
         * after the activity ends, until setPayment replaces it.
         */
        static HamrahPay payment;
        /**
         * The pay code is appended directly to this base; for example, code ABC gives baseUrl +
         * "ABC".
         */
        String baseUrl = server() + "/cart/app/pay_v2/";

        WebView webView;
        TextView payTextView;
        ProgressDialog progressDialog;

        @SuppressLint("SetJavaScriptEnabled")
        private void loadPaymentPage(String paymentUrl) {
            // PayWebViewClient is given this activity. DOM storage and JavaScript are turned on
            // before loadUrl so that they apply to the first page.
            webView.setWebViewClient(new PayWebViewClient(this));
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.loadUrl(paymentUrl);
        }

        static void setPayment(HamrahPay payClass) {
            PayActivity.payment = payClass;
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_pay);

            Toolbar toolbar = (Toolbar) findViewById(R.id.tlbr_acPay);
            toolbar.setBackgroundColor(payment.getBackgroundColor());
            toolbar.setTitleTextColor(payment.getTitleColor());
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.pay);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            // Built here but not shown in onCreate; it has an indeterminate spinner and cannot be
            // cancelled.
            progressDialog = new ProgressDialog(PayActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);

            payTextView = (TextView) findViewById(R.id.txtv_acPay);
            payTextView.setBackgroundColor(payment.getBackgroundColor());
            payTextView.setTextColor(payment.getTitleColor());

            String url = baseUrl + payment.getPayCode();

            webView = (WebView) findViewById(R.id.wbvw_acPay);
            // Clearing the cache makes the page load fresh instead of coming from a stored copy.
            webView.clearCache(true);
            loadPaymentPage(url);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                // The toolbar's up arrow closes the screen, and onDestroy then sends the verify
                // request.
                case android.R.id.home:
                    finish();
                    break;
            }

            return super.onOptionsItemSelected(item);
        }

        @Override
        protected void onDestroy() {
            // Verification runs every time the screen is destroyed, however it was left. The key
            // is passed as the email argument.
            payment.verifyPayment(payment.getKey(), payment.getPayCode());
            super.onDestroy();
        }
    }


    /**
     * No-connection, timeout and network errors share one message, and server, parse and
     * auth-failure errors share another. Any other VolleyError gives null, so callers must handle
     * null.
     */
    static String getErrorMessage(VolleyError error) {
        String message = null;
        if (error instanceof NoConnectionError || error instanceof TimeoutError || error instanceof NetworkError) {
            message = "\u0627\u0631\u062a\u0628\u0627\u0637 \u0634\u0645\u0627 \u0628\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0642\u0637\u0639 \u0645\u06cc\u0628\u0627\u0634\u062f. \u0628\u0639\u062f \u0627\u0632 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f.";
        } else if (error instanceof ServerError || error instanceof ParseError || error instanceof AuthFailureError) {
            message = "\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631";
        }
        return message;
    }

}
