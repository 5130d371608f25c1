// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a;

import com.android.volley.VolleyError;

/** NoConnectionError. */
public class o extends ad {
    o(VolleyError cause) {
        super(cause);
    }
}
