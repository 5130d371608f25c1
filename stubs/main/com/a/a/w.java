// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a;

import com.android.volley.Cache;
import com.android.volley.Response;

/** Response: a(result, cacheEntry) is Response.success. */
public class w {
    final Response<Object> response;

    private w(Response<Object> response) {
        this.response = response;
    }

    public static w a(Object result, Cache.Entry cacheEntry) {
        return new w(Response.success(result, cacheEntry));
    }
}
