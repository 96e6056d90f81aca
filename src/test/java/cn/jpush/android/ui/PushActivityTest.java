/*
 * Robolectric tests for PushActivity, opened with a message under the key at index 3 of its
 * STRINGS table. The first test checks that a page message asks for portrait after a delay and
 * then finishes without a layout. The second checks that a message opened with sourceType 1
 * reports 1006 on back and starts the app's launcher activity. The third checks that a message
 * whose showType is not 0 is broadcast to the app through MessageForwarder.
 */
package cn.jpush.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import cn.jpush.android.data.PageMessage;
import cn.jpush.android.data.PushMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest
{
  private final Application app = RuntimeEnvironment.getApplication();

  private PushActivity open(PushMessage message) throws Exception
  {
    // The same reflection helper as PopWinActivityTest, but this class's field is named STRINGS.
    Intent intent = new Intent(app, PushActivity.class)
        .putExtra(PopWinActivityTest.tableEntry(PushActivity.class, "STRINGS", 3), message);
    return Robolectric.buildActivity(PushActivity.class, intent).setup().get();
  }

  @Test
  public void pageMessageTurnsPortraitAfterDelayAndFinishesWithoutLayout() throws Exception
  {
    PushActivity activity = open(PopWinActivityTest.pageMessage("push-1"));
    assertFalse(activity.isFinishing());
    // Advancing the main looper 500 ms lets delayed work run. Before that the activity has not
    // finished.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
    assertEquals(1, activity.getRequestedOrientation());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void openedFromNotificationBackReportsAndHandsOverToLaunchActivity() throws Exception
  {
    ComponentName launcher = new ComponentName(app.getPackageName(), app.getPackageName() + ".Main");
    // An activity with a MAIN and LAUNCHER filter gives getLaunchIntentForPackage an intent to
    // return, so the hand-over has something to start.
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
    IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
    filter.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    PageMessage message = PopWinActivityTest.pageMessage("push-2");
    // sourceType 1 makes closing the page hand over to the app.
    message.sourceType = 1;

    try (ReportListener listener = new ReportListener(app))
    {
      PushActivity activity = open(message);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
      activity.onBackPressed();

      JSONObject report = listener.next();
      assertEquals("push-2", report.getString("msg_id"));
      assertEquals(1006, report.getInt("code"));
      Intent started = shadowOf(app).getNextStartedActivity();
      assertNotNull(started);
      assertEquals(launcher, started.getComponent());
      // The launch intent must carry FLAG_ACTIVITY_NEW_TASK, which
      // AndroidUtils.startLaunchActivity adds.
      assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
  }

  @Test
  public void messageOfOtherKindIsDeliveredToTheApp() throws Exception
  {
    PushMessage message = new PushMessage();
    message.msgId = "push-3";
    // A showType other than 0 is not shown as a page but handed on to the app.
    message.showType = 1;
    PushActivity activity = open(message);

    assertTrue(activity.isFinishing());
    // The shadow records broadcasts when they are sent, so no looper idling is needed before
    // reading the first one.
    Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
    assertEquals(cn.jpush.android.service.AppBroadcaster.ACTION, broadcast.getAction());
    // The message arrives under MessageForwarder.EXTRA_MESSAGE, because AppBroadcaster copies the
    // forwarder's extras.
    assertEquals("push-3", ((PushMessage) broadcast.getSerializableExtra(cn.jpush.android.api.MessageForwarder.EXTRA_MESSAGE)).msgId);
  }
}
