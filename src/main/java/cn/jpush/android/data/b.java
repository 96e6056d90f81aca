package cn.jpush.android.data;

import java.io.Serializable;

// A push message; it travels to the activities as an intent extra.
public class b implements Serializable
{
  // message id, sent with every status report
  public String c_3;
  // kind: 0 is shown as a page, any other is handed on to the app
  public int p;
}
