/* Stand-in for Google Mobile Ads' AdFormat (the formats the app asks query info for). */
package com.google.android.gms.ads;

public enum AdFormat { BANNER, INTERSTITIAL, REWARDED }
