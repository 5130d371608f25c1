// Stand-in for obfuscated Volley: hands on to the real library (com.android.volley).
package com.a.a.a;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/** DiskBasedCache. */
public class d extends DiskBasedCache {
    public d(File rootDirectory) {
        super(rootDirectory);
    }

    public d(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }
}
