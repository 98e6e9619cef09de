// Stand-in for the InterstitialAd: never loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the real ad, this never loads: isLoaded is false and show does nothing.
 */
public final class InterstitialAd {
  private AdListener listener;

  public InterstitialAd(Context context) {}
  public void setAdUnitId(String id) {}

  /** No fill (3), posted. */
  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) listener.onAdFailedToLoad(3);
    });
  }

  public void setAdListener(AdListener listener) { this.listener = listener; }
  public boolean isLoaded() { return false; }
  public void show() {}
}
