/* Stand-in for the TopOn/AnyThink ads SDK (not served here): what an ad impression reports, built from
 * the placement id of the call (eCPM 1.00-2.99 USD derived from the id, network "stand-in"). */
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId, format;
    private final double ecpm;

    public ATAdInfo(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
        this.ecpm = 1.0 + Math.abs(String.valueOf(placementId).hashCode() % 200) / 100.0;
    }

    public String getNetworkName() { return "stand-in"; }

    public String getAdNetworkType() { return "stand-in"; }

    public int getNetworkFirmId() { return 0; }

    public String getNetworkPlacementId() { return placementId; }

    public String getAdsourceId() { return placementId + "_" + format; }

    public double getEcpm() { return ecpm; }

    public double getPublisherRevenue() { return ecpm / 1000.0; }

    public String getCurrency() { return "USD"; }

    public String getEcpmPrecision() { return "estimated"; }

    public String toString() {
        return "ATAdInfo{" + placementId + ", " + format + ", ecpm " + ecpm + "}";
    }
}
