/*
 * Builds ad requests that each carry the configured request agent and an AdMob adapter network
 * extras bundle, optionally adding an ad string.
 */
package app.ads;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import config.AdConfig;

public class AdRequestFactory {
    public AdConfig config;

    public AdRequestFactory(AdConfig config) {
        this.config = config;
    }

    public AdRequest buildRequest(String adString) {
        // An empty string falls back to the plain request, while a null string throws on isEmpty.
        return adString.isEmpty() ? buildRequest() : createBuilder().setAdString(adString).build();
    }

    public AdRequest buildRequest() {
        return createBuilder().build();
    }

    public AdRequest.Builder createBuilder() {
        AdRequest.Builder mBuilder = new AdRequest.Builder();
        mBuilder.setRequestAgent(this.config.getRequestAgent());
        mBuilder.addNetworkExtrasBundle(AdMobAdapter.class, this.config.getNetworkExtras());
        return mBuilder;
    }
}
