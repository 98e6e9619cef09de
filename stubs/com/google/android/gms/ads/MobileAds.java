// Stand-in for the ads' MobileAds.
package com.google.android.gms.ads;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Gives a new ad on each call, unlike the real singleton.
 */
public final class MobileAds {
  public static RewardedVideoAd getRewardedVideoAdInstance(android.content.Context context) {
    return new RewardedVideoAd();
  }
}
