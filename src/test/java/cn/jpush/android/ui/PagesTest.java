/*
 * Robolectric tests for the page parts. They check that FullScreenView loads a URL, shows its
 * title bar and goes back. They check that PageWebViewClient keeps web links in the page and hands
 * other schemes to the system. They check that BridgeChromeClient answers a prefixed prompt with a
 * static method's result.
 */
package cn.jpush.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import cn.jpush.android.e.a.BridgeChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest
{
  /**
   * The activity is fully set up, so views built on it have a real context, and the activities it
   * starts are recorded for shadowOf(activity).
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Test
  public void fullScreenViewLoadsShowsItsBarAndGoesBack()
  {
    FullScreenView view = new FullScreenView(activity, null);
    view.initModule(activity, PopWinActivityTest.pageMessage("page-1"));
    view.loadUrl("https://example.com/one");
    // Index 2 is the WebView because initModule adds title bar, progress bar and WebView in that
    // order.
    WebView webView = (WebView) view.getChildAt(2);
    assertEquals("https://example.com/one", shadowOf(webView).getLastLoadedUrl());
    // the page has since followed a link
    shadowOf(webView).pushEntryToHistory("https://example.com/one");
    shadowOf(webView).pushEntryToHistory("https://example.com/two");

    assertEquals(View.GONE, view.getChildAt(0).getVisibility());
    view.showTitleBar();
    assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());

    assertTrue(view.webviewCanGoBack());
    view.webviewGoBack();
    assertEquals("https://example.com/one", webView.getUrl());
  }

  @Test
  public void webLinksStayInThePageOtherSchemesGoToTheSystem()
  {
    PageWebViewClient client = new PageWebViewClient(PopWinActivityTest.pageMessage("page-2"));
    WebView webView = new WebView(activity);
    assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/next"));
    // The WebView's context is the test activity, so the started intent can be read from that
    // activity's shadow.
    assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"));
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals("tel:123", started.getDataString());
  }

  /**
   * Public, static and taking two Strings, so the bridge finds it for a two-element argument array
   * and returns "ab".
   */
  public static String join(String first, String second)
  {
    return first + second;
  }

  @Test
  public void bridgePromptCallsStaticSideAndConfirmsResult()
  {
    BridgeChromeClient client = new BridgeChromeClient("bridge", PagesTest.class, null, null);
    // A result with a no-op receiver. getStringResult then reads back what confirm stored.
    JsPromptResult result = new JsPromptResult(ignored -> { });
    // A null WebView works because the prefixed path never touches the view.
    assertTrue(client.onJsPrompt(null, "https://example.com", "bridge:join", "[\"a\",\"b\"]", result));
    assertEquals("ab", result.getStringResult());
  }
}
