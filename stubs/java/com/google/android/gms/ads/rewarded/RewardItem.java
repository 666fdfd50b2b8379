/* Stand-in for Google Mobile Ads' RewardItem: the reward granted when a stand-in rewarded ad is closed. */
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
}
