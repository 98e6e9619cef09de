/*
 * Exercises AppUtils' helpers under Robolectric: port parsing with its fallback, numeric address
 * parsing, thread creation and crash reporting, a lambda-backed BroadcastReceiver, iteration over
 * a SortedList, and theme attribute lookup. Calls with an int mask and a trailing null use
 * Kotlin's default-argument form. There, each set bit makes the parameter in that position take
 * its default.
 */
package com.github.shadowsocks.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.support.v7.util.SortedList;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

  @Test
  public void parsePortFallsBackToDefault() {
    assertEquals(8388, AppUtils.parsePort("8388", 1, 1024));
    assertEquals(1, AppUtils.parsePort(null, 1, 1024));
    // 80x doesn't parse as a number, so the default 1 comes back.
    assertEquals(1, AppUtils.parsePort("80x", 1, 1024));
    // 65536 is past 65535, the largest port, so it falls back too.
    assertEquals(1, AppUtils.parsePort("65536", 1, 1024));
    // 1023 is one under the 1024 floor, so it falls back to 1.
    assertEquals(1, AppUtils.parsePort("1023", 1, 1024));
    // Bit 4 of the mask replaces the given floor with 1025.
    assertEquals(1, AppUtils.parsePort("1024", 1, 0, 4, null));
    assertEquals(1025, AppUtils.parsePort("1025", 1, 0, 4, null));
    // Mask 0 keeps the given floor of 0, so 80 is accepted.
    assertEquals(80, AppUtils.parsePort("80", 1, 0, 0, null));
  }

  @Test
  public void numericAddressesParseWithoutLookup() {
    assertTrue(AppUtils.isNumericAddress("10.0.0.255"));
    // An octet of 256 is out of range, and three dotted parts are too few, so neither is a numeric
    // address.
    assertFalse(AppUtils.isNumericAddress("10.0.0.256"));
    assertFalse(AppUtils.isNumericAddress("1.2.3"));
    assertTrue(AppUtils.isNumericAddress("::1"));
    assertTrue(AppUtils.isNumericAddress("2001:db8::8:800:200c:417a"));
    // Two :: elisions, or a dotted quad followed by ::, are not valid IPv6.
    assertFalse(AppUtils.isNumericAddress("1::2::3"));
    assertFalse(AppUtils.isNumericAddress("1.2.3.4::"));
    assertFalse(AppUtils.isNumericAddress("localhost"));
    // A name is not numeric, so null comes back rather than an exception.
    assertNull(AppUtils.toInetAddressOrNull("example.invalid"));
    InetAddress v4 = AppUtils.toInetAddressOrNull("192.168.1.2");
    assertArrayEquals(new byte[] {(byte) 192, (byte) 168, 1, 2}, v4.getAddress());
    // The host name is the literal it was given.
    assertEquals("192.168.1.2", v4.getHostName());
    byte[] v6 = AppUtils.toInetAddressOrNull("fe80::ffff:1.2.3.4").getAddress();
    assertArrayEquals(new byte[] {(byte) 0xfe, (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0xff,
        (byte) 0xff, 1, 2, 3, 4}, v6);
  }

  @Test
  public void createThreadReportsCrashesToApp() throws Exception {
    final RuntimeException boom = new RuntimeException("boom");
    // The thread is started as a daemon with priority -1, which leaves the priority unchanged. Its
    // block throws, so the crash must be logged under tag App with the thread's name.
    Thread thread = AppUtils.createThread("worker", true, true, null, -1, () -> {
      throw boom;
    });
    // join waits for the handler too, since the handler runs on the dying thread before it ends.
    thread.join();
    assertEquals("worker", thread.getName());
    assertTrue(thread.isDaemon());
    ShadowLog.LogItem item = ShadowLog.getLogsForTag("App").get(0);
    assertSame(boom, item.throwable);
    assertTrue(item.msg.contains("worker"));

    // The mask's defaults: started, not a daemon, default priority.
    List<String> ran = new ArrayList<>();
    Thread defaults = AppUtils.createThread("x", false, true, null, 3, () -> {
      ran.add("ran");
      return Unit.INSTANCE;
    }, 2 | 4 | 0x10, null);
    defaults.join();
    assertEquals(1, ran.size());
    assertFalse(defaults.isDaemon());
    assertEquals(Thread.NORM_PRIORITY, defaults.getPriority());
    // With start false and no mask, the thread is never started, so it isn't alive.
    assertFalse(AppUtils.createThread("y", false, false, null, -1, () -> null).isAlive());
  }

  @Test
  public void broadcastReceiverCallsBack() {
    Context context = RuntimeEnvironment.getApplication();
    List<String> actions = new ArrayList<>();
    // The wrapper hands context and intent to the lambda. Unit is returned because the Kotlin
    // function type requires it.
    context.registerReceiver(AppUtils.createBroadcastReceiver((c, intent) -> {
      actions.add(intent.getAction());
      return Unit.INSTANCE;
    }), new IntentFilter("test.ACTION"));
    context.sendBroadcast(new Intent("test.ACTION"));
    // Delivery goes through the main looper, so the list stays empty until it idles.
    ShadowLooper.idleMainLooper();
    assertEquals(List.of("test.ACTION"), actions);
  }

  @Test
  public void asIterableFollowsListOrder() {
    SortedList<String> list = new SortedList<>(String::compareTo);
    list.add("b");
    list.add("c");
    list.add("a");
    List<String> seen = new ArrayList<>();
    // Items were added out of order; iteration follows SortedList's indices, which are in sorted
    // order.
    for (String item : AppUtils.asIterable(list)) seen.add(item);
    assertEquals(List.of("a", "b", "c"), seen);
  }

  @Test
  public void resolveThemeAttribute() {
    Context context = RuntimeEnvironment.getApplication();
    Resources.Theme theme = context.getResources().newTheme();
    theme.applyStyle(android.R.style.Theme_Material_Light_NoActionBar, true);
    // A defined attribute resolves to a nonzero value. An attribute the theme lacks throws
    // NotFoundException rather than returning 0.
    assertTrue(AppUtils.resolveThemeAttribute(theme, android.R.attr.colorAccent) != 0);
    try {
      AppUtils.resolveThemeAttribute(theme, com.wxy.vpn2017.R.attr.indicatorGravity);
      fail();
    } catch (Resources.NotFoundException expected) {
    }
  }
}
