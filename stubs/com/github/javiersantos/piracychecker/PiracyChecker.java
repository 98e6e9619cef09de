// Stand-in for the licence checker as its server: it always refuses, 10 s after start.
package com.github.javiersantos.piracychecker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.piracychecker.enums.*;

public class PiracyChecker {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private SharedPreferences prefs;
  private String prefsKey;
  private PiracyCheckerCallback callback;
  private final Runnable verdict = () -> {
    if (prefs != null) prefs.edit().putBoolean(prefsKey, false).apply();
    if (callback != null) callback.O000000o(PiracyCheckerError.NOT_LICENSED, null);
  };

  public PiracyChecker(Context context) {}

  public PiracyChecker O00000Oo(boolean on) { return this; }
  public PiracyChecker O000000o(boolean on) { return this; }
  public PiracyChecker O00000o0(boolean on) { return this; }
  public PiracyChecker O000000o(InstallerID installer) { return this; }
  public PiracyChecker O00000Oo(String signature) { return this; }
  public PiracyChecker O000000o(String licenceKey) { return this; }

  /** Stores the verdict under key. */
  public PiracyChecker O000000o(SharedPreferences prefs, String key) {
    this.prefs = prefs;
    prefsKey = key;
    return this;
  }

  public PiracyChecker O000000o(PiracyCheckerCallback callback) {
    this.callback = callback;
    return this;
  }

  /** Start: posts the not-allowed verdict for 10 000 ms later. */
  public void O00000Oo() { handler.postDelayed(verdict, 10000); }

  /** Destroy: drops an undelivered verdict. */
  public void O000000o() { handler.removeCallbacks(verdict); }
}
