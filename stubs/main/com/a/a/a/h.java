// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a.a;

import com.android.volley.toolbox.HttpClientStack;

import org.apache.http.client.HttpClient;

/** HttpClientStack. */
public class h extends HttpClientStack implements k {
    public h(HttpClient client) {
        super(client);
    }
}
