// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a;

import com.android.volley.VolleyError;

/** NetworkError. */
public class m extends ad {
    m(VolleyError cause) {
        super(cause);
    }
}
