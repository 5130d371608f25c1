// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a;

import com.android.volley.VolleyError;

/** ParseError. */
public class p extends ad {
    p(VolleyError cause) {
        super(cause);
    }
}
