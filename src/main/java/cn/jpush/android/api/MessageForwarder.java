/*
 * Sends a message that is not shown as a page on to the app. The message and its kind go into an
 * intent as extras, and AppBroadcaster rebroadcasts those extras to the app's receivers.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.PushMessage;
import cn.jpush.android.service.AppBroadcaster;

public class MessageForwarder
{
  /**
   * Receivers read the message and its kind under these two keys, because AppBroadcaster copies
   * the extras over unchanged.
   */
  public static final String EXTRA_MESSAGE = "message";
  public static final String EXTRA_TYPE = "type";

  // Hands a message that no page shows on to the app.
  public static void forward(Context context, PushMessage message, int type)
  {
    // The intent has no action or target, because it only carries the extras to
    // AppBroadcaster.send.
    Intent intent = new Intent();
    intent.putExtra(EXTRA_MESSAGE, message);
    intent.putExtra(EXTRA_TYPE, type);
    AppBroadcaster.send(context, intent);
  }
}
