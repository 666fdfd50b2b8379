/* Stand-in for Google Mobile Ads' LoadAdError: why a stand-in load failed. */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message) { super(code, message); }
}
