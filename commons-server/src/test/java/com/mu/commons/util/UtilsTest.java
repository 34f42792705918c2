/*
 * Checks the util classes by calling them as application code would. It covers EventManager
 * dispatch by event type, DateUtils formatting and day arithmetic, and MD5 and NumberUtils parsing
 * with defaults. It also covers HttpUtils against a throwaway JDK HTTP server, JsonUtils with
 * ReflectUtils on private and inherited fields, and Base64Utils line wrapping. Each test builds
 * its own objects; only the HTTP test holds a resource, and it stops it in finally.
 */
package com.mu.commons.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.mu.commons.event.EventManager;
import com.mu.commons.event.MuEventListener;
import com.mu.commons.event.MuEventObject;
import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** EventManager and the util classes as callers use them. */
public class UtilsTest {

  @Test
  public void eventManagerNotifiesListenersOfTheType() {
    EventManager events = new EventManager();
    List<String> got = new ArrayList<>();
    MuEventListener a = e -> got.add("a" + e.getSource());
    MuEventListener b = e -> got.add("b" + e.getSource());
    events.addListener(1, a);
    events.addListener(1, b);
    events.addListener(2, b);
    // Type 1 reaches both a and b; after a is removed, only b hears y, and type 3 has no
    // listeners, so three entries in all. Sorting first makes the check independent of listener
    // order.
    events.notifyListeners(new MuEventObject(1, "x"));
    events.removeListener(1, a);
    events.notifyListeners(new MuEventObject(1, "y"));
    events.notifyListeners(new MuEventObject(3, "z"));
    Collections.sort(got);
    assertEquals(Arrays.asList("ax", "bx", "by"), got);
  }

  @Test
  public void dateUtils() {
    Date d = DateUtils.parseStringToDate("2016-09-12 00:21:05");
    // formatYMDHMS packs the fields into 14 digits with no separators; the Int variants return
    // leading parts of those digits as numbers.
    assertEquals("20160912002105", DateUtils.formatYMDHMS(d));
    assertEquals(20160912, DateUtils.formatYMDInt(d));
    assertEquals(201609, DateUtils.formatYMInt(d));
    assertEquals("2016-09-30 23:59:59", DateUtils.formatDefault(DateUtils.buildEndingOfMonth(d)));
    assertEquals("2016-09-01 00:00:00", DateUtils.formatDefault(DateUtils.buildStartFirstOfMonth(d)));
    // The result is negative when the first date falls in the earlier month.
    assertEquals(-1, DateUtils.getMonthOffset(d, DateUtils.parseStringToDate("2016-10-01 00:00:00")));
    assertEquals(18, DateUtils.getDaySub("05-23", "06-10"));
    // The answer is 3 although the span is only 71 hours, so whole 24-hour periods would give 2;
    // days are counted by calendar date.
    assertEquals(3, DateUtils.daysOfTwo(DateUtils.parseStringToDate("2016-12-30 10:00:00"), DateUtils.parseStringToDate("2017-01-02 09:00:00")));
    // The timestamp string is in seconds, hence the division of the millisecond time by 1000.
    assertEquals("2016-09-12 00:21:05", DateUtils.timestampStringtoDateString(String.valueOf(d.getTime() / 1000)));
    // Unparseable text gives null instead of an exception.
    assertNull(DateUtils.parseStringToYMD("not a date"));
  }

  @Test
  public void md5AndNumbers() {
    assertEquals("c4ca4238a0b923820dcc509a6f75849b", MD5.md5Digest("1"));
    // Empty input gives null, not a digest.
    assertNull(MD5.md5Digest(""));
    assertEquals("101%", MD5.encrypt("A"));
    assertEquals("Secret 1", MD5.decrypt(MD5.encrypt("Secret 1")));
    assertEquals(12, NumberUtils.parseInt("12"));
    // A value beyond the int range falls back to the default 7, while parseLong accepts the same
    // text.
    assertEquals(7, NumberUtils.parseInt("99999999999", 7));
    assertEquals(99999999999L, NumberUtils.parseLong("99999999999"));
    assertEquals(5, NumberUtils.parseInt(null, 5));
    assertEquals(1.5, NumberUtils.parseDouble("1.5"), 0);
    assertEquals(0.0, NumberUtils.parseDouble("x"), 0);
    // ON and 1 both read as true, and an empty string takes the given default.
    assertTrue(NumberUtils.parseBoolean("ON") && NumberUtils.parseBoolean("1") && NumberUtils.parseBoolean("", true));
    assertFalse(NumberUtils.parseBoolean("no"));
    // A null value counts as greater than -1.
    assertTrue(NumberUtils.isGreatThanTarget(null, BigDecimal.ONE.negate()));
  }

  @Test
  public void httpUtilsSendsQueryAndDecodesReply() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Echoes the raw query, so the test sees exactly what HttpUtils put on the wire.
    server.createContext("/echo", ex -> { // answers with the raw (URL-encoded) query
      byte[] body = ex.getRequestURI().getRawQuery().getBytes();
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    server.start();
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort();
      // The server sends back the encoded query, yet the result reads q=a b&c, so send encodes the
      // value going out and decodes the reply text.
      assertEquals("q=a b&c", HttpUtils.send(base + "/echo", Collections.singletonMap("q", "a b&c")));
      try {
        HttpUtils.send(base + "/missing", Collections.<String, String>emptyMap());
        fail();
      } catch (Exception e) {
        // A non-2xx status is raised as an exception whose message starts with the status code.
        assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP ERROR Status: 404"));
      }
    } finally {
      server.stop(0);
    }
  }

  /**
   * name is private, so the test sets and reads it through ReflectUtils.
   */
  public static class Item {
    private String name;
    public Date when;
  }

  /**
   * Empty subclass: deserializing into it and then reading name checks that inherited private
   * fields are found.
   */
  public static class Sub extends Item {
  }

  @Test
  public void jsonAndReflectUtils() throws Exception {
    Item item = new Item();
    ReflectUtils.setValueByFieldName(item, "name", "pen");
    item.when = DateUtils.parseStringToDate("2016-09-12 00:21:05");
    String json = JsonUtils.toJson(item);
    // The Date is written as formatted text, not as an epoch number, and reads back as an equal
    // Date.
    assertEquals("{\"name\":\"pen\",\"when\":\"2016-09-12 00:21:05\"}", json);
    Item back = JsonUtils.fromJson(json, Sub.class);
    assertEquals("pen", ReflectUtils.getValueByFieldName(back, "name"));
    assertEquals(item.when, back.when);
    assertNull(ReflectUtils.getFieldByFieldName(back, "none"));
    assertNull(JsonUtils.toJson(null));
    // The lenient parser accepts unquoted keys and single-quoted strings.
    JsonObject o = JsonUtils.fromJsonByParser("{a:1, b:'x'}");
    assertEquals(1, o.get("a").getAsInt());
    assertEquals("{\"k\":2}", JsonUtils.buildJson(new String[] {"k"}, new Object[] {2}).toJSONString());
  }

  @Test
  public void base64LikeSunMisc() {
    // 57 bytes form 19 three-byte groups, which make 76 characters: one full line, ended by the
    // platform line separator.
    byte[] line = new byte[57];
    Arrays.fill(line, (byte) 'a');
    String full = String.join("", Collections.nCopies(19, "YWFh"));
    String nl = System.lineSeparator();
    assertEquals(full + nl, Base64Utils.encode(line));
    byte[] more = Arrays.copyOf(line, 58);
    more[57] = 'a';
    // A 58th byte starts a second line; one leftover byte encodes to two characters plus two
    // padding signs.
    assertEquals(full + nl + "YQ==", Base64Utils.encode(more));
    assertArrayEquals(more, Base64Utils.decode(full + nl + "YQ=="));
    // Empty input gives an empty string with no line separator.
    assertEquals("", Base64Utils.encode(new byte[0]));
  }
}
