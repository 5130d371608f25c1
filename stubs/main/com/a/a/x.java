// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a;

/** Response.ErrorListener. */
public interface x {
    void a(ad error);
}
