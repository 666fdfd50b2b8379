/* Stand-in for Google Mobile Ads' ResponseInfo: the stand-in serves ads itself, with no mediation adapter. */
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final AdapterResponseInfo loaded;
    ResponseInfo(AdapterResponseInfo loaded) { this.loaded = loaded; }
    public String getMediationAdapterClassName() { return null; }
    public AdapterResponseInfo getLoadedAdapterResponseInfo() { return loaded; }
}
