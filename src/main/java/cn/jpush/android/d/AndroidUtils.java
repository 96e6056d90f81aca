/*
 * Small Android helpers for the message pages and for leaving them. They set up a page's WebView
 * settings, strip the script objects that older platforms add, and start the app's launcher
 * activity.
 */
package cn.jpush.android.d;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AndroidUtils
{
  // The pages run script through the bridge and may load a local file copy.
  public static void enableScript(WebSettings settings)
  {
    settings.setJavaScriptEnabled(true);
    settings.setAllowFileAccess(true);
  }

  // Removes the script interfaces that Android before 4.2 adds to every WebView.
  public static void removeSystemInterfaces(WebView webView)
  {
    webView.removeJavascriptInterface("searchBoxJavaBridge_");
    webView.removeJavascriptInterface("accessibility");
    webView.removeJavascriptInterface("accessibilityTraversal");
  }

  // Hands over to the app: starts its launch activity in a new task.
  public static void startLaunchActivity(Context context)
  {
    // The result is null when the package declares no activity for ACTION_MAIN with
    // CATEGORY_LAUNCHER, and then nothing is started.
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (intent == null)
    {
      Log.w("HandOver", "no launch activity in " + context.getPackageName());
      return;
    }
    // FLAG_ACTIVITY_NEW_TASK is needed whenever the context is not an activity, because
    // startActivity from such a context otherwise throws.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
