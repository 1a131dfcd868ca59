// Stand-in for Firebase Functions' callable (Firebase can't be had here): runs the app's server functions linkPreview2 and shortenLink2 locally.
package com.google.firebase.functions;

import android.text.Html;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpsCallableReference {
  private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
  private static final Pattern ATTR = Pattern.compile("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");
  private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)<", Pattern.CASE_INSENSITIVE);
  private static final Map<String, String> SHORT_LINKS = new ConcurrentHashMap<>();
  private static ServerSocket shortLinkServer;

  private final String name;

  HttpsCallableReference(String name) {
    this.name = name;
  }

  /**
   * Runs the named function on a new thread in this process instead of calling a deployed HTTPS
   * function; only the url key of a map argument is read, and an unknown name fails with
   * IllegalArgumentException where Firebase reports a FirebaseFunctionsException.
   */
  public Task<HttpsCallableResult> call(Object data) {
    TaskCompletionSource<HttpsCallableResult> source = new TaskCompletionSource<>();
    String url = (String) ((Map<?, ?>) data).get("url");
    new Thread(() -> {
      try {
        HashMap<String, Object> result = new HashMap<>();
        if (name.equals("linkPreview2")) {
          linkPreview(url, result);
        } else if (name.equals("shortenLink2")) {
          HashMap<String, Object> link = new HashMap<>();
          link.put("shortLink", shortLink(url));
          result.put("url", link);
        } else {
          throw new IllegalArgumentException("No function " + name);
        }
        source.setResult(new HttpsCallableResult(result));
      } catch (Exception e) {
        source.setException(e);
      }
    }).start();
    return source.getTask();
  }

  /**
   * Puts the page's title (og:title, else <title>) and description (og:description, else meta description).
   * A page that can't be read (no connection, an error status, no HTML) gets an empty title and description;
   * only a call without a valid URL fails.
   */
  private static void linkPreview(String url, HashMap<String, Object> result) throws IOException {
    new URL(url);
    String html;
    try {
      html = fetch(url);
    } catch (IOException unreadable) {
      html = "";
    }
    Map<String, String> meta = new HashMap<>();
    Matcher tag = META.matcher(html);
    while (tag.find()) {
      Map<String, String> attrs = new HashMap<>();
      Matcher attr = ATTR.matcher(tag.group());
      while (attr.find()) {
        attrs.put(attr.group(1).toLowerCase(), attr.group(2) != null ? attr.group(2) : attr.group(3));
      }
      String key = attrs.containsKey("property") ? attrs.get("property") : attrs.get("name");
      if (key != null && attrs.get("content") != null) {
        meta.putIfAbsent(key.toLowerCase(), attrs.get("content"));
      }
    }
    Matcher title = TITLE.matcher(html);
    String pageTitle = meta.containsKey("og:title") ? meta.get("og:title") : title.find() ? title.group(1) : "";
    String description = meta.containsKey("og:description") ? meta.get("og:description") : meta.getOrDefault("description", "");
    result.put("title", Html.fromHtml(pageTitle, Html.FROM_HTML_MODE_LEGACY).toString().trim());
    result.put("description", Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY).toString().trim());
  }

  /** GETs the page, following redirects also across http and https (HttpURLConnection alone does not). */
  private static String fetch(String address) throws IOException {
    for (int i = 0; i < 10; i++) {
      HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
      connection.setInstanceFollowRedirects(false);
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(15000);
      connection.setRequestProperty("User-Agent", "Mozilla/5.0");
      int code = connection.getResponseCode();
      String location = connection.getHeaderField("Location");
      if (code / 100 == 3 && location != null) {
        address = new URL(new URL(address), location).toString();
        connection.disconnect();
        continue;
      }
      if (code / 100 != 2) {
        throw new IOException("HTTP " + code + " from " + address);
      }
      try (InputStream in = connection.getInputStream()) {
        return new String(in.readNBytes(1 << 20), StandardCharsets.UTF_8);
      }
    }
    throw new IOException("Too many redirects from " + address);
  }

  /** Returns http://127.0.0.1:<port>/<code>, served by a local redirect server started on first use. */
  private static synchronized String shortLink(String url) throws IOException {
    if (shortLinkServer == null) {
      shortLinkServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
      Thread thread = new Thread(HttpsCallableReference::serveShortLinks);
      thread.setDaemon(true);
      thread.start();
    }
    String code = Integer.toString(SHORT_LINKS.size() + 1, 36);
    SHORT_LINKS.put(code, url);
    return "http://127.0.0.1:" + shortLinkServer.getLocalPort() + "/" + code;
  }

  /** Answers GET /<code> with a 302 to the stored URL, anything else with 404. */
  private static void serveShortLinks() {
    while (true) {
      try (Socket socket = shortLinkServer.accept()) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String[] request = String.valueOf(reader.readLine()).split(" ");
        for (String header = reader.readLine(); header != null && !header.isEmpty(); header = reader.readLine()) {}
        String url = request.length > 1 ? SHORT_LINKS.get(request[1].substring(1)) : null;
        String response = url == null ? "HTTP/1.1 404 Not Found\r\n" : "HTTP/1.1 302 Found\r\nLocation: " + url + "\r\n";
        socket.getOutputStream().write((response + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
      } catch (Exception ignored) {
        // one failed connection does not stop the server
      }
    }
  }
}
