// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a;

import com.android.volley.VolleyError;

/** TimeoutError. */
public class ac extends ad {
    ac(VolleyError cause) {
        super(cause);
    }
}
