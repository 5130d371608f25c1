package com.a.a.a;

import com.a.a.n;
import com.a.a.r;
import com.a.a.w;
import com.a.a.x;
import com.a.a.y;

import java.io.UnsupportedEncodingException;

/**
 * Wraps the response body as a String and hands it to a listener; once c() clears the listener,
 * later deliveries are dropped.
 */
public class o extends r
{
  private y a;

  public o(int method, String url, y listener, x errorListener)
  {
    super(method, url, errorListener);
    this.a = listener;
  }

  @Override
  protected w a(n response)
  {
    String str;
    // If the named charset is unsupported, the body is decoded with the platform default charset
    // instead.
    try
    {
      str = new String(response.b, j.a(response.c));
    }
    catch (UnsupportedEncodingException e)
    {
      str = new String(response.b);
    }
    return w.a(str, j.a(response));
  }

  @Override
  protected void a(Object response)
  {
    d((String)response);
  }

  @Override
  protected void c()
  {
    super.c();
    this.a = null;
  }

  protected void d(String response)
  {
    if (this.a != null)
      this.a.a(response);
  }
}
