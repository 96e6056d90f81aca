/*
 * Reports a message's status to the server named by the app's REPORT_URL manifest setting. Each
 * call builds a small JSON body from the message id, code and optional data, and posts it on a new
 * background thread. The caller gets no result, and no failure reaches it.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StatusReporter
{
  // Sends one status report of a message to the URL of the app's REPORT_URL setting, off the main thread.
  public static void report(final String msgId, final int code, final String data, Context context)
  {
    // Taken before the thread starts, so the running thread keeps no reference to the caller's
    // context.
    final Context app = context.getApplicationContext();
    new Thread(new Runnable() {
      @Override
      public void run()
      {
        try
        {
          // If the REPORT_URL meta-data is missing, metaData or url is null and this or the URL
          // constructor throws. The catch below then logs that throw.
          String url = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
              .metaData.getString("REPORT_URL");
          JSONObject report = new JSONObject().put("msg_id", msgId).put("code", code);
          // The data key is left out when there is none, so a report can be just
          // {"msg_id":"pop-1","code":1006}.
          if (data != null)
            report.put("data", data);
          HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
          connection.setRequestMethod("POST");
          connection.setDoOutput(true);
          connection.setRequestProperty("Content-Type", "application/json");
          try (OutputStream out = connection.getOutputStream())
          {
            out.write(report.toString().getBytes("UTF-8"));
          }
          // getResponseCode waits for the server's answer, so the log line shows the status the
          // server returned.
          Log.v("Report", msgId + " " + code + ": " + connection.getResponseCode());
          connection.disconnect();
        }
        catch (Exception exception)
        {
          // A failure is logged once and the report is dropped. There is no retry.
          Log.e("Report", "report of " + msgId + " failed: " + exception);
        }
      }
    }).start();
  }
}
