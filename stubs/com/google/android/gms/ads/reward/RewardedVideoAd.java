// Stand-in for the RewardedVideoAd: never loaded.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Unlike the real ad, this never loads: loadAd only posts no-fill (3), and show does nothing.
 */
public class RewardedVideoAd {
  private RewardedVideoAdListener listener;

  /** No fill (3), posted. */
  public void loadAd(String id, AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) listener.onRewardedVideoAdFailedToLoad(3);
    });
  }

  public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { this.listener = listener; }
  public boolean isLoaded() { return false; }
  public void show() {}
  public void pause(Context context) {}
  public void resume(Context context) {}
  public void destroy(Context context) { listener = null; }
}
