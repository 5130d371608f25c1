// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/** RequestQueue. */
public class u extends RequestQueue {
    public u(Cache cache, Network network) {
        super(cache, network);
    }

    public void a() {
        start();
    }

    public void a(r request) {
        add(request);
    }
}
