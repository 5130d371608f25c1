package com.valrarix.PersianHokm;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The payment page's client: PayActivity's progress dialog shows while a page loads.
 */
class PayWebViewClient extends WebViewClient {
    final HamrahPay.PayActivity activity;

    PayWebViewClient(HamrahPay.PayActivity activity) { this.activity = activity; }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressDialog.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressDialog.dismiss();
    }
}
