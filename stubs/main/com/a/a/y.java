// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a;

/** Response.Listener. */
public interface y {
    void a(Object response);
}
