package com.a.a.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.a.a.u;

import java.io.File;

public class p
{
  public static u a(Context context)
  {
    return a(context, null);
  }

  public static u a(Context context, k stack)
  {
    return a(context, stack, -1);
  }

  /**
   * maxCacheSize of -1 or below selects d's constructor without a size.
   */
  public static u a(Context context, k stack, int maxCacheSize)
  {
    File cacheDir = new File(context.getCacheDir(), "volley");
    // Used as-is when the package's own info cannot be looked up.
    String userAgent = "volley/0";
    try
    {
      String packageName = context.getPackageName();
      userAgent = packageName + "/" + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }
    // A caller-supplied stack is used unchanged; the SDK check only applies when none is given.
    if (stack == null)
    {
      if (Build.VERSION.SDK_INT >= 9)
        stack = new l();
      else
        stack = new h(AndroidHttpClient.newInstance(userAgent));
    }
    a network = new a(stack);
    u queue;
    if (maxCacheSize <= -1)
      queue = new u(new d(cacheDir), network);
    else
      queue = new u(new d(cacheDir, maxCacheSize), network);
    // a() is called on the queue before it is returned.
    queue.a();
    return queue;
  }
}
