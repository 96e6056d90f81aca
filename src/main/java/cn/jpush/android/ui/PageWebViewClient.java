/*
 * Decides where links on a message page open. Links with http or https stay in the page, and any
 * other scheme becomes an ACTION_VIEW intent for the system.
 */
package cn.jpush.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.data.PushMessage;

// The pages' client: web links load in the page, any other scheme goes to the system.
public class PageWebViewClient extends WebViewClient
{
  private final PushMessage message;

  public PageWebViewClient(PushMessage message)
  {
    this.message = message;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // Every link is logged with the message id, so message must not be null.
    Log.v("PageClient", message.msgId + " opens " + url);
    // isNetworkUrl is true only for http and https URLs. Returning false lets the WebView load
    // them itself.
    if (URLUtil.isNetworkUrl(url))
      return false;
    // For "tel:123", an ACTION_VIEW intent with that data starts from the WebView's context, and
    // returning true stops the WebView from loading the link.
    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    return true;
  }
}
