package cn.jpush.android.a;

import android.webkit.URLUtil;

public class f
{
  // True for an http or https URL.
  public static boolean a(String url)
  {
    return URLUtil.isNetworkUrl(url);
  }
}
