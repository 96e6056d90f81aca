package cn.jpush.android.d;

import android.util.Log;

// Log, level rising from c (verbose) to j (error).
public class e
{
  public static void c(String tag, String message) { Log.v(tag, message); }

  public static void d(String tag, String message) { Log.d(tag, message); }

  public static void e(String tag, String message) { Log.i(tag, message); }

  public static void g(String tag, String message) { Log.w(tag, message); }

  public static void h(String tag, String message) { Log.w(tag, message); }

  public static void i(String tag, String message) { Log.e(tag, message); }

  public static void j(String tag, String message) { Log.e(tag, message); }
}
