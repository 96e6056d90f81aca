/*
 * Passes prompt-bridge calls to one shared WebViewHelper.
 */
package cn.jpush.android.e.a;

// The bridge's static side, reached through prompts on Android before 4.2.
public class StaticBridge
{
  /**
   * A single helper shared by every page. The view set up most recently replaces it, and until one
   * is set every call does nothing.
   */
  private static WebViewHelper webViewHelper;

  public static void setWebViewHelper(WebViewHelper helper)
  {
    webViewHelper = helper;
  }

  public static void startPushActivity(String url)
  {
    if (webViewHelper != null)
      webViewHelper.startPushActivity(url);
  }

  public static void showTitleBar()
  {
    if (webViewHelper != null)
      webViewHelper.showTitleBar();
  }
}
