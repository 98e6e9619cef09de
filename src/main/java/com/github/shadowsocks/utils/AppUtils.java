package com.github.shadowsocks.utils;

import O00000oO.O00000oo.O00000Oo.O000O0o0;
import O00000oO.O00000oo.O00000Oo.O000OO0o;
import O00000oO.O0000O0o_2;
import O00000oO.O0000Oo.O000O00o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;

import com.github.shadowsocks.App;
import com.github.shadowsocks.JniHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Base method utils.
 */
public final class AppUtils {

  /**
   * Throws Resources.NotFoundException when the theme lacks the attribute. With resolveRefs set to
   * true, references are followed, so resourceId is the final resource.
   */
  public static final int resolveThemeAttribute(Resources.Theme theme, int attrResId) {
    TypedValue tv = new TypedValue();
    if (!theme.resolveAttribute(attrResId, tv, true)) throw new Resources.NotFoundException();
    return tv.resourceId;
  }

  public static int parsePort(String port, int defaultValue, int min, int mask, Object object) {
    // Bit 4 of mask means min was not supplied, and 1025 is used as the lower bound instead.
    return AppUtils.parsePort(port, defaultValue, (mask & 4) != 0 ? 1025 : min);
  }

  /**
   * Null, unparsable and out-of-range input all fall back to defaultValue. The valid range is min
   * through 65535, so min 1025 rejects 80.
   */
  public static int parsePort(String port, int defaultValue, int min) {
    int value;
    if (port == null) {
      value = defaultValue;
    } else {
      Integer result = O000O00o.O000000o(port);
      value = result != null ? result : defaultValue;
    }
    return value >= min && value <= 65535 ? value : defaultValue;
  }

  public static final BroadcastReceiver createBroadcastReceiver(
      O00000oO.O00000oo.O000000o.O00000o0_2<? super Context, ? super Intent, O00000oO.O000O00o> callback) {
    return new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
        callback.O000000o(context, intent);
      }
    };
  }

  public static final <T> Iterable<T> asIterable(android.support.v7.O0000O0o.O0000O0o<T> list) {
    return new ListIterable<>(list);
  }

  public static final Thread createThread(String name, boolean start, boolean daemon,
      ClassLoader contextClassLoader, int stackSize,
      O00000oO.O00000oo.O000000o.O000000o_2<O00000oO.O000O00o> block) {
    Thread thread = O00000oO.O00000o0.O000000o_2.O000000o(false, daemon, contextClassLoader, name, stackSize, block);

    // Function reference to App#track used as the uncaught exception callback.
    final class ThreadCrashTracker extends O00000oO.O00000oo.O00000Oo.O0000o00
        implements O00000oO.O00000oo.O000000o.O00000o0_2 {
      ThreadCrashTracker(App app) {
        super(2, app);
      }

      @Override
      public final O00000oO.O0000OOo.O00000o0_2 O000000o() {
        return O000OO0o.O000000o(App.class);
      }

      @Override
      public Object O000000o(Object thread, Object throwable) {
        track((Thread) thread, (Throwable) throwable);
        return O00000oO.O000O00o.O000000o;
      }

      public final void track(Thread thread, Throwable throwable) {
        ((App) O00000Oo).track(thread, throwable);
      }

      @Override
      public final String O00000Oo() {
        return "track";
      }

      @Override
      public final String O00000o0() {
        // JVM method descriptor; it has to match the parameter and return types of track.
        return "track(Ljava/lang/Thread;Ljava/lang/Throwable;)V";
      }
    }

    // The App instance is captured once here, when the thread is created.
    O00000oO.O00000oo.O000000o.O00000o0_2 crashTracker = new ThreadCrashTracker(App.Companion.getApp());
    // The handler is set before start, so even an exception thrown at once by block reaches
    // App.track.
    thread.setUncaughtExceptionHandler(new ThreadExceptionHandler(crashTracker));
    if (start) {
      thread.start();
    }
    return thread;
  }

  /**
   * Each mask bit selects a default: 1 gives a null name, 2 start true, 4 daemon false, 8 a null
   * class loader, 0x10 stack size -1.
   */
  public static Thread createThread(String name, boolean start, boolean daemon,
      ClassLoader contextClassLoader, int stackSize,
      O00000oO.O00000oo.O000000o.O000000o_2 block, int mask, Object object) {
    return AppUtils.createThread((mask & 1) != 0 ? (String) null : name,
        (mask & 2) != 0 ? true : start, (mask & 4) != 0 ? false : daemon,
        (mask & 8) != 0 ? (ClassLoader) null : contextClassLoader,
        (mask & 0x10) != 0 ? -1 : stackSize, block);
  }

  public static final boolean isNumericAddress(String address) {
    byte[] bytes = JniHelper.parseNumericAddress(address);
    // Hostnames, and anything else parseNumericAddress returns null for, give false.
    return bytes != null;
  }

  /**
   * Returns null when address is not numeric, so no DNS lookup happens. The given string is kept
   * as the host name.
   */
  public static final InetAddress toInetAddressOrNull(String address) {
    InetAddress inet = null;
    byte[] bytes = JniHelper.parseNumericAddress(address);
    if (bytes != null) {
      try {
        inet = InetAddress.getByAddress(address, bytes);
      } catch (UnknownHostException e) {
        // getByAddress throws this only for an address array of illegal length; it is rethrown
        // unchecked.
        throw rethrow(e);
      }
    }
    return inet;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The declared return value is never produced. Callers write throw rethrow(e) so the compiler
    // treats the branch as ending.
    throw (T) thrown;
  }

  static final O00000oO.O0000OOo.O0000O0o[] fieldReferences = {
      (O00000oO.O0000OOo.O0000O0o) O000OO0o.O000000o(new O000O0o0(O000OO0o.O000000o(AppUtils.class, "mobile_vpn2018Release"),
          "fieldChildFragmentManager", "getFieldChildFragmentManager()Ljava/lang/reflect/Field;"))
  };
  private static final O00000oO.O00000o_2 appLazy = O0000O0o_2.O000000o(ChildFragmentFieldGetter.INSTANCE);
}
