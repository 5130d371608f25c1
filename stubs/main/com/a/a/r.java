// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.util.Map;

/** Request: the obfuscated members are bridged to Volley's. */
public abstract class r extends Request<Object> {
    public r(int method, String url, final x errorListener) {
        super(method, url, error -> errorListener.a(
                error instanceof TimeoutError ? new ac(error)
                : error instanceof NoConnectionError ? new o(error)
                : error instanceof NetworkError ? new m(error)
                : error instanceof ServerError ? new ab(error)
                : error instanceof AuthFailureError ? new a_2(error)
                : error instanceof ParseError ? new p(error)
                : new ad(error)));
    }

    protected abstract w a(n response);

    protected abstract void a(Object response);

    protected void c() {
        cancel();
    }

    protected Map n() {
        return null;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        return a(new n(response)).response;
    }

    @Override
    protected void deliverResponse(Object response) {
        a(response);
    }

    @Override
    protected Map<String, String> getParams() {
        return n();
    }
}
