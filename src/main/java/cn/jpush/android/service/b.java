package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import com.dalronia.fscxwe.Manifest;

// Hands messages on to the app's own receivers.
public class b
{
  public static final String ACTION = "com.dalronia.fscxwe.intent.PUSH_MESSAGE";
  private static b instance;

  public static synchronized b a()
  {
    if (instance == null)
      instance = new b();
    return instance;
  }

  // Sends the app one broadcast with all of the intent's extras, only to receivers holding its permission.
  public static void a(Context context, Intent intent)
  {
    Intent broadcast = new Intent(ACTION);
    broadcast.putExtras(intent);
    broadcast.setPackage(context.getPackageName());
    context.sendBroadcast(broadcast, Manifest.permission.JPUSH_MESSAGE);
  }
}
