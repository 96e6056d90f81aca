// Stand-in for the push service's report server, which can't be had here: it listens on
// 127.0.0.1:8421 (the app's REPORT_URL setting) and prints each status report on one line.
// Start: java stubs/ReportServer.java
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ReportServer
{
  public static void main(String[] args) throws Exception
  {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8421), 0);
    server.createContext("/report", exchange -> {
      String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      System.out.println("report " + report);
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
    System.out.println("report stand-in listening on http://127.0.0.1:8421/report");
  }
}
