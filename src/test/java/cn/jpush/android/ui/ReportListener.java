/*
 * A local HTTP server for tests, bound to the host, port and path of the app's REPORT_URL setting,
 * which StatusReporter reads too. Each request body is queued, and next() takes one as JSON,
 * waiting because reports come from a background thread. It is meant for try-with-resources, so
 * close frees the port for the next test.
 */
package cn.jpush.android.ui;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

// Listens where the app's REPORT_URL setting points and keeps each report's body.
final class ReportListener implements AutoCloseable
{
  /**
   * The handler thread adds to the queue and the test thread takes from it, so a blocking queue
   * carries bodies between them.
   */
  private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
  private final HttpServer server;

  ReportListener(Context context) throws Exception
  {
    URL url = new URL(context.getPackageManager()
        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("REPORT_URL"));
    // A URL without an explicit port gives -1 here, and the socket address then throws
    // IllegalArgumentException. Backlog 0 means the system default.
    server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
    server.createContext(url.getPath(), exchange -> {
      bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      // Status 200 with length -1 sends no body, so StatusReporter logs 200.
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
  }

  JSONObject next() throws Exception
  {
    // Waits up to 10 seconds for a report. A null after the wait fails the test with "no report
    // arrived".
    String body = bodies.poll(10, TimeUnit.SECONDS);
    assertNotNull("no report arrived", body);
    return new JSONObject(body);
  }

  @Override
  public void close()
  {
    // A delay of 0 stops the server at once, so the next test can bind the same address.
    server.stop(0);
  }
}
