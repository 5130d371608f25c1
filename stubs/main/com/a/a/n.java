// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a;

import com.android.volley.NetworkResponse;

import java.util.Map;

/** NetworkResponse: b is the body, c the headers. */
public class n extends NetworkResponse {
    public final byte[] b;
    public final Map<String, String> c;

    n(NetworkResponse response) {
        super(response.statusCode, response.data, response.headers, response.notModified, response.networkTimeMs);
        b = data;
        c = headers;
    }
}
