// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a.a;

import com.a.a.n;
import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/** HttpHeaderParser. */
public class j {
    public static String a(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    public static Cache.Entry a(n response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
