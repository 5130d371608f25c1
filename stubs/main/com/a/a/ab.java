// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a;

import com.android.volley.VolleyError;

/** ServerError. */
public class ab extends ad {
    ab(VolleyError cause) {
        super(cause);
    }
}
