// Stand-in for the RewardedVideoAdListener.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
  void onRewarded(RewardItem item);

  void onRewardedVideoAdFailedToLoad(int error);

  void O0000oO();
  void O0000oO0();
  void O0000oOO();
  void O0000oOo();
  void O0000oo();
  void O0000oo0();
}
