/*
 * Gives page script two actions that work only in the matching activity. A pop-up may open a link
 * as a full page, and a full page may show its title bar.
 */
package cn.jpush.android.e.a;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import cn.jpush.android.data.PushMessage;
import cn.jpush.android.ui.PopWinActivity;
import cn.jpush.android.ui.PushActivity;

// What page script calls through the bridge, for the activity that shows the message.
public class WebViewHelper
{
  private final Activity activity;

  public WebViewHelper(Activity activity, PushMessage message)
  {
    this.activity = activity;
  }

  // Opens a link of the pop-up as a full page.
  @JavascriptInterface
  public void startPushActivity(String url)
  {
    // In any other activity, including the full page itself, the call does nothing.
    if (activity instanceof PopWinActivity)
      ((PopWinActivity) activity).startPushActivity(url);
  }

  // Shows the full page's title bar.
  @JavascriptInterface
  public void showTitleBar()
  {
    // This works only in a PushActivity. A pop-up ignores the call.
    if (activity instanceof PushActivity)
      ((PushActivity) activity).showTitleBar();
  }
}
