// Stand-in for the portal and its services, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The one folder that stands in for the portal: the system property {@code workforce.portal.dir}
 * names it, and every portal or service URL resolves against it (see stubs/sample-portal/README.md).
 * Files are read once and then kept in memory, so edits last for the life of the process.
 */
public final class PortalFolder {

  public static final String DIR_PROPERTY = "workforce.portal.dir";
  private static final String SERVICES = "/rest/services/";
  private static final Map<String, JsonElement> FILES = new HashMap<>();

  private PortalFolder() {
  }

  public static File dir() {
    String dir = System.getProperty(DIR_PROPERTY);
    if (dir == null || !new File(dir).isDirectory()) {
      throw Errors.notFound("portal folder (set the system property " + DIR_PROPERTY + ")");
    }
    return new File(dir);
  }

  /**
   * The parsed JSON of a file in the folder (one copy per process), or null when it is absent.
   */
  public static synchronized JsonElement json(String relativePath) {
    if (FILES.containsKey(relativePath)) {
      return FILES.get(relativePath);
    }
    File file = new File(dir(), relativePath);
    JsonElement json = null;
    if (file.isFile()) {
      try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
        json = JsonParser.parseReader(reader);
      } catch (IOException | RuntimeException e) {
        throw Errors.error(Errors.INVALID_ARGUMENT, "Unreadable portal file " + relativePath, e);
      }
    }
    FILES.put(relativePath, json);
    return json;
  }

  public static byte[] bytes(String relativePath) {
    File file = new File(dir(), relativePath);
    try {
      return Files.readAllBytes(file.toPath());
    } catch (IOException e) {
      throw Errors.notFound(relativePath);
    }
  }

  public static long size(String relativePath) {
    return new File(dir(), relativePath).length();
  }

  public static JsonObject portal() {
    JsonElement portal = json("portal.json");
    if (portal == null) {
      throw Errors.notFound("portal.json");
    }
    return portal.getAsJsonObject();
  }

  public static JsonArray list(String relativePath) {
    JsonElement list = json(relativePath);
    return list == null ? new JsonArray() : list.getAsJsonArray();
  }

  /**
   * The entry of a list file whose key matches the value, ignoring case, or null.
   */
  public static JsonObject find(String listPath, String key, String value) {
    for (JsonElement element : list(listPath)) {
      JsonObject entry = element.getAsJsonObject();
      if (value != null && value.equalsIgnoreCase(string(entry, key))) {
        return entry;
      }
    }
    return null;
  }

  public static JsonObject user(String username) {
    return find("users.json", "username", username);
  }

  public static JsonObject item(String itemId) {
    return find("items.json", "id", itemId);
  }

  /**
   * The file a service URL names: the part after /rest/services/ (or the whole path), below
   * services/, with .json added. For example .../rest/services/Workforce/FeatureServer/0 gives
   * services/Workforce/FeatureServer/0.json.
   */
  public static String servicePath(String url) {
    String path = url;
    try {
      URI uri = new URI(url.trim());
      if (uri.getPath() != null) {
        path = uri.getPath();
      }
    } catch (Exception e) {
      // not a URL: the text itself is the path
    }
    int index = path.toLowerCase(Locale.ROOT).indexOf(SERVICES);
    path = index >= 0 ? path.substring(index + SERVICES.length()) : path;
    while (path.startsWith("/")) {
      path = path.substring(1);
    }
    while (path.endsWith("/")) {
      path = path.substring(0, path.length() - 1);
    }
    return "services/" + path + ".json";
  }

  public static JsonObject service(String url) {
    JsonElement service = json(servicePath(url));
    if (service == null) {
      throw Errors.notFound(url);
    }
    return service.getAsJsonObject();
  }

  public static String string(JsonObject object, String key) {
    JsonElement value = object == null ? null : object.get(key);
    return value == null || value.isJsonNull() ? null : value.getAsString();
  }

  public static boolean bool(JsonObject object, String key, boolean fallback) {
    JsonElement value = object == null ? null : object.get(key);
    return value == null || value.isJsonNull() ? fallback : value.getAsBoolean();
  }

  /**
   * A date from epoch milliseconds or an ISO text such as 2026-12-01 or 2026-12-01T09:30:00Z.
   */
  public static Calendar calendar(JsonElement value) {
    if (value == null || value.isJsonNull()) {
      return null;
    }
    if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
      return calendar(value.getAsLong());
    }
    return parseDate(value.getAsString());
  }

  public static Calendar calendar(long millis) {
    Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    calendar.setTimeInMillis(millis);
    return calendar;
  }

  public static Calendar parseDate(String text) {
    String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
    for (String pattern : patterns) {
      SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      format.setLenient(false);
      try {
        return calendar(format.parse(text.trim()).getTime());
      } catch (ParseException e) {
        // try the next form
      }
    }
    throw Errors.invalid("Not a date: " + text);
  }

  /**
   * A JSON object as a plain map: numbers as Integer, Long or Double, texts, booleans, nested
   * maps and lists.
   */
  public static Map<String, Object> map(JsonObject object) {
    Map<String, Object> map = new LinkedHashMap<>();
    if (object != null) {
      for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
        map.put(entry.getKey(), plain(entry.getValue()));
      }
    }
    return map;
  }

  public static Object plain(JsonElement value) {
    if (value == null || value.isJsonNull()) {
      return null;
    }
    if (value.isJsonObject()) {
      return map(value.getAsJsonObject());
    }
    if (value.isJsonArray()) {
      List<Object> list = new ArrayList<>();
      for (JsonElement element : value.getAsJsonArray()) {
        list.add(plain(element));
      }
      return list;
    }
    if (value.getAsJsonPrimitive().isBoolean()) {
      return value.getAsBoolean();
    }
    if (value.getAsJsonPrimitive().isNumber()) {
      double number = value.getAsDouble();
      if (number == Math.rint(number) && !value.getAsString().contains(".")) {
        long whole = value.getAsLong();
        return whole == (int) whole ? (Object) (int) whole : (Object) whole;
      }
      return number;
    }
    return value.getAsString();
  }
}
