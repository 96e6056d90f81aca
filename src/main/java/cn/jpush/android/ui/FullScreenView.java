/*
 * The full-page layout, stacked vertically: a title bar hidden until page script asks for it, a
 * horizontal progress bar, and a WebView taking the rest. initModule must run before any other
 * method, because it creates the title bar and the WebView. It also wires the bridge two ways: a
 * JavascriptInterface and a prompt client that both use the name PushBridge and reach the same
 * WebViewHelper. The other methods pass loading, back navigation and life-cycle calls straight to
 * the WebView.
 */
package cn.jpush.android.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.data.PushMessage;
import cn.jpush.android.d.AndroidUtils;
import cn.jpush.android.e.a.BridgeChromeClient;
import cn.jpush.android.e.a.StaticBridge;
import cn.jpush.android.e.a.WebViewHelper;

// The full page: a title bar, hidden at first, its load progress and the page's WebView.
public class FullScreenView extends LinearLayout
{
  private static final String BRIDGE_NAME = "PushBridge";
  private TextView titleBar;
  private WebView webView;

  public FullScreenView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  public void initModule(Context context, PushMessage message)
  {
    // Children are added in this order, so title bar, progress and WebView sit at indexes 0, 1 and
    // 2. The test relies on those indexes.
    titleBar = new TextView(context);
    titleBar.setVisibility(View.GONE);
    addView(titleBar);
    ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    addView(progress);
    webView = new WebView(context);
    // Height 0 with weight 1 gives the WebView all the height left after the title bar and
    // progress bar.
    addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

    AndroidUtils.enableScript(webView.getSettings());
    // Runs before the bridge is added, so only PushBridge remains for page script to reach.
    AndroidUtils.removeSystemInterfaces(webView);
    // The context must be an Activity. Any other context fails this cast with ClassCastException.
    WebViewHelper helper = new WebViewHelper((Activity) context, message);
    webView.addJavascriptInterface(helper, BRIDGE_NAME);
    webView.setWebChromeClient(new BridgeChromeClient(BRIDGE_NAME, StaticBridge.class, progress, titleBar));
    webView.setWebViewClient(new PageWebViewClient(message));
    // This replaces the helper behind StaticBridge, so prompt calls go to the view set up most
    // recently.
    StaticBridge.setWebViewHelper(helper);
  }

  public void loadUrl(String url) { webView.loadUrl(url); }

  public void showTitleBar() { titleBar.setVisibility(View.VISIBLE); }

  public boolean webviewCanGoBack() { return webView.canGoBack(); }

  public void webviewGoBack() { webView.goBack(); }

  public void destroy()
  {
    // The WebView is detached before it is destroyed, so the layout holds no destroyed child.
    removeView(webView);
    webView.destroy();
  }

  public void pause() { webView.onPause(); }

  public void resume() { webView.onResume(); }
}
