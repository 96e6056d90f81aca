/*
 * Rebroadcasts a message's extras to the app's own receivers only, with a lazily created shared
 * instance beside the static send.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import com.dalronia.fscxwe.Manifest;

// Hands messages on to the app's own receivers.
public class AppBroadcaster
{
  public static final String ACTION = "com.dalronia.fscxwe.intent.PUSH_MESSAGE";
  private static AppBroadcaster instance;

  /**
   * Created on first call under the class lock, so concurrent callers all get the same instance.
   */
  public static synchronized AppBroadcaster getInstance()
  {
    if (instance == null)
      instance = new AppBroadcaster();
    return instance;
  }

  // Sends the app one broadcast with all of the intent's extras, only to receivers holding its permission.
  public static void send(Context context, Intent intent)
  {
    Intent broadcast = new Intent(ACTION);
    // putExtras copies every extra of the given intent, so keys set by the caller, such as "note"
    // in the hand-off test, arrive unchanged.
    broadcast.putExtras(intent);
    // Setting the package keeps the broadcast inside the app. The permission argument also limits
    // it to receivers holding JPUSH_MESSAGE.
    broadcast.setPackage(context.getPackageName());
    context.sendBroadcast(broadcast, Manifest.permission.JPUSH_MESSAGE);
  }
}
