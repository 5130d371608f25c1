// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a.a;

import com.android.volley.toolbox.HurlStack;

/** HurlStack. */
public class l extends HurlStack implements k {
}
