/*
 * Shows a push message as a page inside a WebView popup, and can reopen it in a full activity.
 * onCreate either passes a flagged intent on to AppBroadcaster and closes, or it reads the
 * PushMessage extra and sets up the page. Setting up means inflating a layout and finding a
 * WebView by resource names looked up at runtime, then configuring the view, wiring it to a
 * WebViewHelper and loading the page; any failure closes the activity. The helper sits in a static
 * field that is also handed to StaticBridge, and onResume hands it over again. startPushActivity
 * reopens the message in PushActivity, and the lifecycle methods pause, resume and destroy the
 * WebView.
 */
package cn.jpush.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jpush.android.a.StatusReporter;
import cn.jpush.android.d.AndroidUtils;
import cn.jpush.android.d.ReflectionUtils;
import cn.jpush.android.data.PageMessage;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.e.a.BridgeChromeClient;
import cn.jpush.android.e.a.StaticBridge;
import cn.jpush.android.e.a.WebViewHelper;
import cn.jpush.android.service.AppBroadcaster;

import java.io.File;

public class PopWinActivity extends Activity
{
  /**
   * Filled once by the static block; every log tag, message, extra key and resource name below is
   * read from it by index.
   */
  private static final String[] strings;
  private String msgId;

  private PushMessage message = null;
  private WebView webView;
  /**
   * Static so StaticBridge can be given it; a later instance of this activity overwrites it.
   */
  public static WebViewHelper webViewHelper = null;

  // Decodes the obfuscated string table
  static
  {
    String[] encoded = new String[] {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
      decoded[index] = decode(encoded[index]);
    strings = decoded;
  }

  /**
   * Each char is XORed with a key picked by its position mod 5, so position 7 gives 7 % 5 = 2 and
   * key 11. Because XOR undoes itself, the same routine maps text both ways. The result is
   * interned.
   */
  private static String decode(String value)
  {
    char[] chars = value.toCharArray();
    for (int position = 0; position < chars.length; position++)
    {
      int key;
      switch (position % 5)
      {
        case 0:
          key = 5;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 11;
          break;
        case 3:
          key = 50;
          break;
        default:
          key = 10;
          break;
      }
      chars[position] = (char) (key ^ chars[position]);
    }
    return new String(chars).intern();
  }

  /**
   * Calls a WebView method, named in the table, by reflection with (Object, String) arguments. It
   * passes the helper and the same name at index 4 that the chrome client gets. A failure is only
   * logged, and the page still loads.
   */
  private void addJavascriptBridge()
  {
    try
    {
      Class[] parameterTypes = { Object.class, String.class };
      Object[] arguments = { webViewHelper, strings[4] };
      ReflectionUtils.invoke(this.webView, strings[19], parameterTypes, arguments);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      Log.e(strings[2], strings[18] + exception.toString());
    }
  }

  /**
   * Returns without closing when there is no message or WebView, or when the message is not a
   * PageMessage. Otherwise an empty URL just closes the popup. A non-empty URL is first written
   * into the message, which is then sent to PushActivity in a new task.
   */
  public final void startPushActivity(String url)
  {
    if ((this.message == null) || (this.webView == null))
      return;
    if (!(this.message instanceof PageMessage))
      return;
    if (!TextUtils.isEmpty(url))
    {
      ((PageMessage)this.message).url = url;
      Intent intent = new Intent(this, PushActivity.class);
      intent.putExtra(strings[0], this.message);
      intent.putExtra(strings[1], true);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
    finish();
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    // Reported after the default back handling, with code 1000 replaced by 1006 and the stored
    // message id.
    StatusReporter.report(this.msgId, 1006, null, this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (null != getIntent())
      try
      {
        // A flagged intent carries no page to show; it is passed to AppBroadcaster and the
        // activity closes at once.
        if (getIntent().getBooleanExtra(strings[12], false))
        {
          AppBroadcaster.getInstance();
          AppBroadcaster.send(getApplicationContext(), getIntent());
          finish();
          return;
        }
        this.message = ((PushMessage)getIntent().getSerializableExtra(strings[0]));
        if (this.message != null)
        {
          this.msgId = this.message.msgId;
          // Ids are looked up by name in the host package; 0 means no such resource, which ends
          // the activity.
          int layoutId = getResources().getIdentifier(strings[3], strings[6], getPackageName());
          if (layoutId == 0)
          {
            Log.e(strings[2], strings[17]);
            finish();
            return;
          }
          else
          {
            setContentView(layoutId);

            int webViewId = getResources().getIdentifier(strings[13], strings[10], getPackageName());
            if (webViewId == 0)
            {
              Log.e(strings[2], strings[5]);
              finish();
              return;
            }
            else
            {
              this.webView = findViewById(webViewId);

              if (this.webView == null)
              {
                Log.e(strings[2], strings[11]);
                finish();
                return;
              }
              else
              {
                this.webView.setScrollbarFadingEnabled(true);
                this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                WebSettings settings = this.webView.getSettings();
                settings.setDomStorageEnabled(true);
                AndroidUtils.enableScript(settings);

                AndroidUtils.removeSystemInterfaces(this.webView);
                settings.setSavePassword(false);
                this.webView.setBackgroundColor(Color.TRANSPARENT);
                webViewHelper = new WebViewHelper(this, this.message);
                // The helper is exposed through the reflective call only from API 17 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                  Log.d(strings[2], strings[8]);
                  addJavascriptBridge();
                }
                this.webView.setWebChromeClient(new BridgeChromeClient(strings[4], StaticBridge.class, null, null));
                this.webView.setWebViewClient(new PageWebViewClient(this.message));
                StaticBridge.setWebViewHelper(webViewHelper);
              }
            }
          }
          // The cast assumes a PageMessage; any other type throws, and the catch below closes the
          // activity.
          PageMessage popMessage = (PageMessage)this.message;
          String localFileUrl = popMessage.localFileUrl;
          String url = popMessage.url;
          Log.v(strings[2], strings[16] + url);
          // The local copy is used only if its path exists on disk after the table text at index
          // 14 is removed from it. Otherwise the remote URL is loaded.
          if ((!TextUtils.isEmpty(localFileUrl)) && (new File(localFileUrl.replace(strings[14], "")).exists()))
            this.webView.loadUrl(localFileUrl);
          else
            this.webView.loadUrl(url);
          // Reported with code 1000 once loading has started.
          StatusReporter.report(this.msgId, 1000, null, this);
        }
        else
        {
          Log.w(strings[2], strings[9]);
          finish();
        }
      }
      catch (Exception exception)
      {
        Log.e(strings[2], strings[7]);
        exception.printStackTrace();
        finish();
      }
    else
    {
      Log.w(strings[2], strings[15]);
      finish();
    }
  }

  @Override
  protected void onDestroy()
  {
    if (this.webView != null)
    {
    this.webView.removeAllViews();
    this.webView.destroy();
    // Set to null so the checks in onPause and onResume skip a destroyed view.
    this.webView = null;
    }
    super.onDestroy();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // WebView.onPause is only available from API 11.
    if ((this.webView != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB))
    	this.webView.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    if (this.webView != null)
    {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    	this.webView.onResume();
    // Hands the shared static helper to StaticBridge again on each resume.
    StaticBridge.setWebViewHelper(webViewHelper);
    }
  }
}
