/*
 * Static helpers used across the app: resolving a theme attribute to a resource id, parsing a port
 * string with a range check, wrapping a callback as a BroadcastReceiver, wrapping a SortedList as
 * an Iterable, creating threads whose uncaught exceptions go to the app's track method, and
 * turning numeric address strings into InetAddress through JniHelper. Overloads taking an int mask
 * and a trailing Object fill in default arguments before delegating to the full method. The class
 * also holds a lazily computed reflected Field whose lookup is done by ChildFragmentFieldGetter.
 */
package com.github.shadowsocks.utils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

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
   * With resolveRefs set to true, attribute references are followed, so the returned resourceId is
   * the final resource; an attribute the theme cannot resolve raises NotFoundException rather than
   * returning zero.
   */
  public static final int resolveThemeAttribute(Resources.Theme theme, int attrResId) {
    TypedValue tv = new TypedValue();
    if (!theme.resolveAttribute(attrResId, tv, true)) throw new Resources.NotFoundException();
    return tv.resourceId;
  }

  /**
   * Only mask bit 4 is read: when set, the minimum becomes 1025 in place of the given min; the
   * remaining arguments pass through unchanged.
   */
  public static int parsePort(String port, int defaultValue, int min, int mask, Object object) {
    return AppUtils.parsePort(port, defaultValue, (mask & 4) != 0 ? 1025 : min);
  }

  /**
   * Parses with toIntOrNull, so null, blank, non-numeric or out-of-int-range text all fall back to
   * defaultValue; e.g. "8080" with min 1 gives 8080, while "70000" or "0" gives defaultValue.
   */
  public static int parsePort(String port, int defaultValue, int min) {
    int value;
    if (port == null) {
      value = defaultValue;
    } else {
      Integer result = StringsKt.toIntOrNull(port);
      value = result != null ? result : defaultValue;
    }
    // The range is inclusive at both ends, and defaultValue itself is returned without being
    // checked against it.
    return value >= min && value <= 65535 ? value : defaultValue;
  }

  /**
   * Each onReceive call forwards its context and intent unchanged to the callback.
   */
  public static final BroadcastReceiver createBroadcastReceiver(
      Function2<? super Context, ? super Intent, Unit> callback) {
    return new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
        callback.invoke(context, intent);
      }
    };
  }

  public static final <T> Iterable<T> asIterable(android.support.v7.util.SortedList<T> list) {
    return new ListIterable<>(list);
  }

  /**
   * The thread is always created unstarted so the uncaught-exception handler is installed before
   * any code in block can run; it is started here only when start is true.
   */
  public static final Thread createThread(String name, boolean start, boolean daemon,
      ClassLoader contextClassLoader, int priority,
      Function0<Unit> block) {
    Thread thread = ThreadsKt.thread(false, daemon, contextClassLoader, name, priority, block);

    // Function reference to App#track used as the uncaught exception callback.
    final class ThreadCrashTracker extends FunctionReference
        implements Function2 {
      /**
       * Arity 2 matches the Function2 this class implements, and app becomes the bound receiver
       * that track later casts back to App.
       */
      ThreadCrashTracker(App app) {
        super(2, app);
      }

      @Override
      public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(App.class);
      }

      @Override
      public Object invoke(Object thread, Object throwable) {
        track((Thread) thread, (Throwable) throwable);
        return Unit.INSTANCE;
      }

      public final void track(Thread thread, Throwable throwable) {
        ((App) receiver).track(thread, throwable);
      }

      @Override
      public final String getName() {
        // The name and JVM signature identify App.track for Kotlin reflection over this function
        // reference.
        return "track";
      }

      @Override
      public final String getSignature() {
        return "track(Ljava/lang/Thread;Ljava/lang/Throwable;)V";
      }
    }

    // The reference is bound to the App instance from App.Companion, so a crash on this thread
    // calls that instance's track with the thread and the throwable.
    Function2 crashTracker = new ThreadCrashTracker(App.Companion.getApp());
    thread.setUncaughtExceptionHandler(new ThreadExceptionHandler(crashTracker));
    if (start) {
      thread.start();
    }
    return thread;
  }

  /**
   * Each mask bit selects a default: 1 gives a null name, 2 start true, 4 daemon false, 8 a null
   * class loader, 0x10 priority -1.
   */
  public static Thread createThread(String name, boolean start, boolean daemon,
      ClassLoader contextClassLoader, int priority,
      Function0 block, int mask, Object object) {
    return AppUtils.createThread((mask & 1) != 0 ? (String) null : name,
        (mask & 2) != 0 ? true : start, (mask & 4) != 0 ? false : daemon,
        (mask & 8) != 0 ? (ClassLoader) null : contextClassLoader,
        (mask & 0x10) != 0 ? -1 : priority, block);
  }

  /**
   * A non-null result from the native parser is the sole test, so host names that would need DNS
   * count as not numeric.
   */
  public static final boolean isNumericAddress(String address) {
    byte[] bytes = JniHelper.parseNumericAddress(address);
    return bytes != null;
  }

  /**
   * Returns null for anything the native parser rejects; otherwise getByAddress builds the address
   * from the parsed bytes with the input string as its host name and does no DNS lookup.
   */
  public static final InetAddress toInetAddressOrNull(String address) {
    InetAddress inet = null;
    byte[] bytes = JniHelper.parseNumericAddress(address);
    if (bytes != null) {
      try {
        inet = InetAddress.getByAddress(address, bytes);
      } catch (UnknownHostException e) {
        // getByAddress only throws when the byte array has an illegal length; the checked
        // exception is rethrown unchecked.
        throw rethrow(e);
      }
    }
    return inet;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original checked exception propagates unchanged; the
    // RuntimeException return type only lets callers write throw rethrow(e).
    throw (T) thrown;
  }

  /**
   * Kotlin property metadata describing the lazily backed Field property and its getter signature.
   */
  static final KProperty[] fieldReferences = {
      Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinPackage(AppUtils.class, "mobile_vpn2018Release"),
          "fieldChildFragmentManager", "getFieldChildFragmentManager()Ljava/lang/reflect/Field;"))
  };
  /**
   * LazyKt.lazy without a mode is synchronized, so the reflective lookup runs once on first access
   * and its Field is cached after that.
   */
  private static final Lazy appLazy = LazyKt.lazy(ChildFragmentFieldGetter.INSTANCE);
}
