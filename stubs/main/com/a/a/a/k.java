// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a.a;

import com.android.volley.toolbox.HttpStack;

/** HttpStack. */
public interface k extends HttpStack {
}
