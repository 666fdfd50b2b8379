/* Stand-in for Google Mobile Ads' AdRequest: what the app asks for, kept for the stand-in ad services. */
package com.google.android.gms.ads;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    final String requestAgent, adString;
    /**
     * The SDK's AdRequest exposes these through getNetworkExtrasBundle; this stub has no public
     * getter for them.
     */
    final Map<Class<?>, Bundle> networkExtras;

    AdRequest(Builder b) {
        requestAgent = b.requestAgent;
        adString = b.adString;
        networkExtras = new HashMap<>(b.extras);
    }

    public String getRequestAgent() { return requestAgent; }
    public String getAdString() { return adString; }

    public static class Builder {
        String requestAgent, adString;
        final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder setRequestAgent(String agent) { requestAgent = agent; return this; }
        public Builder setAdString(String s) { adString = s; return this; }
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extrasBundle) { extras.put(adapterClass, extrasBundle); return this; }
        public AdRequest build() { return new AdRequest(this); }
    }
}
