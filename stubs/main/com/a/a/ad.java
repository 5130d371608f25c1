// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a;

import com.android.volley.VolleyError;

/** VolleyError; r maps Volley's own errors onto its subclasses. */
public class ad extends VolleyError {
    ad(VolleyError cause) {
        super(cause.getMessage(), cause);
    }
}
