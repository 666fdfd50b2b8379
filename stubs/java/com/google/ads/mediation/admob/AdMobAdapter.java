/* Stand-in for the Google Mobile Ads SDK (AdMob; not served here): the AdMob mediation adapter class,
 * named only as the key of an ad request's network extras bundle. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
