package cn.jpush.android.data;

import java.io.Serializable;

// A push message; it travels to the activities as an intent extra.
public class PushMessage implements Serializable
{
  // message id, sent with every status report
  public String msgId;
  // kind: 0 is shown as a page, any other is handed on to the app
  public int showType;
}
