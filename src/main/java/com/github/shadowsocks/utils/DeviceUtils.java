package com.github.shadowsocks.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.github.shadowsocks.App;

import java.io.File;
import java.util.Locale;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceUtils {
  private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
      "/system/su", "/system/sd/xbin/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};

  /** A chat draft kept over sign-in. */
  public static String pendingMessage;

  /** A su binary in one of the usual system paths, or a build signed with test keys. */
  public static boolean isRooted() {
    if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
    for (String path : SU_PATHS) {
      if (new File(path).exists()) return true;
    }
    return false;
  }

  /** The device locale's country is China. */
  public static boolean isChina() {
    return "CN".equals(Locale.getDefault().getCountry());
  }

  /** The Play Store app is installed. */
  public static boolean hasPlayStore(Context context) {
    try {
      context.getPackageManager().getPackageInfo("com.android.vending", 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /** The device's keyguard is locked. */
  public static boolean isLocked() {
    return ((KeyguardManager) App.app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
  }
}
