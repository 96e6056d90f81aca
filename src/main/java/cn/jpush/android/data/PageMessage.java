package cn.jpush.android.data;

// A push message with a page.
public class PageMessage extends PushMessage
{
  // the page's URL
  public String url;
  // file URL of a local copy of the page
  public String localFileUrl;
  // 0 when the page is shown in the full-page layout
  public int layoutType;
  // where the message was opened from; 1 hands over to the app on close
  public int sourceType;
  // the page is shown in a FullScreenView
  public boolean fullScreen;
}
