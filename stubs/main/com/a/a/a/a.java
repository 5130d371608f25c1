// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a.a;

import com.android.volley.toolbox.BasicNetwork;

/** BasicNetwork. */
public class a extends BasicNetwork {
    public a(k stack) {
        super(stack);
    }
}
