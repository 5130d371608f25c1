// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a;

import com.android.volley.VolleyError;

/** AuthFailureError. */
public class a_2 extends ad {
    a_2(VolleyError cause) {
        super(cause);
    }
}
