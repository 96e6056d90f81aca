package cn.jpush.android.data;

// A push message with a page.
public class g extends b
{
  // the page's URL
  public String a_4;
  // file URL of a local copy of the page
  public String P;
  // 0 when the page is shown in the full-page layout
  public int L;
  // where the message was opened from; 1 hands over to the app on close
  public int J;
  // the page is shown in a FullScreenView
  public boolean q;
}
