/*
 * Kills every running process of this app that ActivityManager lists, except the calling one, and
 * reaches the system service through App.app.
 */
package com.github.shadowsocks.bg;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.github.shadowsocks.App;

public final class ProcessManager {
  public static final class Killer {
    /** Kills this app's running processes other than the caller's own. */
    public static void killAll() {
      ActivityManager am = (ActivityManager) App.app.getSystemService(Context.ACTIVITY_SERVICE);
      for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
        // The caller's own pid is skipped, so the caller stays alive.
        if (p.pid != Process.myPid()) Process.killProcess(p.pid);
      }
    }
  }
}
