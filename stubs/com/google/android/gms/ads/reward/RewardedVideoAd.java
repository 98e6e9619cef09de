// Stand-in for the RewardedVideoAd: never loaded.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
  private RewardedVideoAdListener listener;

  /** Load: no fill (3), posted. */
  public void O000000o(String id, AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) listener.O00000Oo(3);
    });
  }

  public void O000000o(RewardedVideoAdListener listener) { this.listener = listener; }
  public boolean O000000o() { return false; }
  public void O00000Oo() {}
  public void O000000o(Context context) {}
  public void O00000Oo(Context context) {}
  public void O00000o0(Context context) { listener = null; }
}
