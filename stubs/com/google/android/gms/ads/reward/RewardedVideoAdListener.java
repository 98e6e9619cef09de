// Stand-in for the RewardedVideoAdListener.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
  /** Rewarded. */
  void O000000o(RewardItem item);

  /** Failed to load. */
  void O00000Oo(int error);

  void O0000oO();
  void O0000oO0();
  void O0000oOO();
  void O0000oOo();
  void O0000oo();
  void O0000oo0();
}
