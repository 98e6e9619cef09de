// Stand-in for the ads' RewardItem.
package com.google.android.gms.ads.reward;

public interface RewardItem {}
