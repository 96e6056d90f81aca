package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class b
{
  public static final String EXTRA_MESSAGE = "message";
  public static final String EXTRA_TYPE = "type";

  // Hands a message that no page shows on to the app.
  public static void a(Context context, cn.jpush.android.data.PushMessage message, int type)
  {
    Intent intent = new Intent();
    intent.putExtra(EXTRA_MESSAGE, message);
    intent.putExtra(EXTRA_TYPE, type);
    cn.jpush.android.service.b.a(context, intent);
  }
}
