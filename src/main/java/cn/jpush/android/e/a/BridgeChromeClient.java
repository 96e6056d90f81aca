/*
 * Routes calls from page script to Java through JavaScript prompts and passes load progress and
 * the page title to optional views. A prompt whose text starts with the bridge name and a colon
 * names a public static method of staticSide. That method's arguments come from the prompt's
 * default value, read as a JSON array of strings. The method's result goes back to the page as the
 * prompt's answer. Any other prompt gets the platform's default handling.
 */
package cn.jpush.android.e.a;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONArray;

// The pages' chrome client: a prompt "<bridge>:<method>" with a JSON array of string arguments
// calls that public static method of the static side and confirms with its result.
public class BridgeChromeClient extends WebChromeClient
{
  private final String bridgeName;
  private final Class staticSide;
  private final ProgressBar progress;
  private final TextView title;

  public BridgeChromeClient(String bridgeName, Class staticSide, ProgressBar progress, TextView title)
  {
    this.bridgeName = bridgeName;
    this.staticSide = staticSide;
    this.progress = progress;
    this.title = title;
  }

  @Override
  public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
  {
    String prefix = bridgeName + ":";
    if (message == null || !message.startsWith(prefix))
      return super.onJsPrompt(view, url, message, defaultValue, result);
    try
    {
      // A null or empty default value counts as "[]", so "bridge:showTitleBar" with no value calls
      // the method with zero arguments.
      JSONArray json = new JSONArray(defaultValue == null || defaultValue.isEmpty() ? "[]" : defaultValue);
      Class[] types = new Class[json.length()];
      Object[] arguments = new Object[json.length()];
      for (int index = 0; index < arguments.length; index++)
      {
        // Every argument is passed as a String, so the look-up finds only a method with exactly
        // that many String parameters. For "bridge:join" with ["a","b"], that is join(String,
        // String).
        types[index] = String.class;
        arguments[index] = json.getString(index);
      }
      // A null receiver works only for static methods. An instance method throws here and the
      // prompt is cancelled.
      Object value = staticSide.getMethod(message.substring(prefix.length()), types).invoke(null, arguments);
      // A void method or a null return is answered with "", never with null.
      result.confirm(value == null ? "" : value.toString());
    }
    catch (Exception exception)
    {
      Log.e("ChromeClient", "bridge call " + message + " failed: " + exception);
      result.cancel();
    }
    // Returning true for every prompt with the prefix, whether it worked or failed, tells WebView
    // no prompt dialog is needed.
    return true;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress)
  {
    // progress and title may be null, as in the bridge test, so both updates are skipped then.
    if (progress != null)
      progress.setProgress(newProgress);
  }

  @Override
  public void onReceivedTitle(WebView view, String text)
  {
    if (title != null)
      title.setText(text);
  }
}
