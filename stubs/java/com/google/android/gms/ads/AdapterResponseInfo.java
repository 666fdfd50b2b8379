/* Stand-in for Google Mobile Ads' AdapterResponseInfo: the source that served the ad. */
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final String adSourceName, adSourceId;
    AdapterResponseInfo(String name, String id) { adSourceName = name; adSourceId = id; }
    public String getAdSourceName() { return adSourceName; }
    public String getAdSourceId() { return adSourceId; }
}
