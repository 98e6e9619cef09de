// Stand-in for the ads' AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {}

  /** 3: no fill. */
  public void onAdFailedToLoad(int error) {}

  public void onAdClosed() {}
}
