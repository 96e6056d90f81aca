/*
 * Robolectric tests for PopWinActivity. The first test opens it with a page message and no layout,
 * and expects the activity to finish and back to report code 1006 to REPORT_URL. The second test
 * opens it with a hand-off flag and expects one broadcast carrying the intent's extras to the app.
 * The intent keys come from entries of the activity's own private string table, read by
 * reflection. Two helpers, tableEntry and pageMessage, are also used by PushActivityTest.
 */
package cn.jpush.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.data.PageMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopWinActivityTest
{
  // An entry of an activity's own (hidden) string table, read at run time.
  static String tableEntry(Class<?> activity, String field, int index) throws Exception
  {
    // getDeclaredField finds private fields, and setAccessible lets the static array be read with
    // a null receiver.
    Field table = activity.getDeclaredField(field);
    table.setAccessible(true);
    return ((String[]) table.get(null))[index];
  }

  static PageMessage pageMessage(String id)
  {
    // The other fields keep their defaults: showType 0 (a page), layoutType 0, sourceType 0,
    // fullScreen false and no local file.
    PageMessage message = new PageMessage();
    message.msgId = id;
    message.url = "https://example.com/page";
    return message;
  }

  private ActivityController<PopWinActivity> open(Intent intent)
  {
    return Robolectric.buildActivity(PopWinActivity.class, intent).setup();
  }

  @Test
  public void pageMessageWithoutLayoutFinishesAndBackReports1006() throws Exception
  {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(app, PopWinActivity.class)
        .putExtra(tableEntry(PopWinActivity.class, "strings", 0), pageMessage("pop-1"));
    // The listener has to be bound before the report is sent, because the report is posted once
    // from a background thread and is never retried.
    try (ReportListener listener = new ReportListener(app))
    {
      PopWinActivity activity = open(intent).get();
      // The activity has already finished by the end of setup, and back is still pressed
      // afterwards to trigger the report.
      assertTrue(activity.isFinishing());
      activity.onBackPressed();
      JSONObject report = listener.next();
      assertEquals("pop-1", report.getString("msg_id"));
      assertEquals(1006, report.getInt("code"));
    }
  }

  @Test
  public void handOffBroadcastsTheIntentsExtrasToTheApp() throws Exception
  {
    Application app = RuntimeEnvironment.getApplication();
    List<Intent> received = new ArrayList<>();
    app.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) { received.add(intent); }
    }, new IntentFilter(cn.jpush.android.service.AppBroadcaster.ACTION));
    Intent intent = new Intent(app, PopWinActivity.class)
        .putExtra(tableEntry(PopWinActivity.class, "strings", 12), true)
        .putExtra("note", "kept");

    PopWinActivity activity = open(intent).get();
    // Runs pending main-looper work, so the broadcast reaches the receiver registered above before
    // the count is checked.
    shadowOf(android.os.Looper.getMainLooper()).idle();

    assertTrue(activity.isFinishing());
    assertEquals(1, received.size());
    assertEquals("kept", received.get(0).getStringExtra("note"));
    // The broadcast is limited to the app's own package, as AppBroadcaster.send sets.
    assertEquals(app.getPackageName(), received.get(0).getPackage());
  }
}
