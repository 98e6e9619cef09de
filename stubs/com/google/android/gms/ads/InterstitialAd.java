// Stand-in for the InterstitialAd: never loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
  private AdListener listener;

  public InterstitialAd(Context context) {}
  public void O000000o(String id) {}

  /** Load: no fill (3), posted. */
  public void O000000o(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) listener.O000000o(3);
    });
  }

  public void O000000o(AdListener listener) { this.listener = listener; }
  public boolean O000000o() { return false; }
  public void O00000Oo() {}
}
