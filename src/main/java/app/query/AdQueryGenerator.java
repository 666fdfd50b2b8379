/*
 * Produces an ad-signal query for an ad type. A fresh AdRequest from the factory and the AdFormat
 * mapped from the type go to QueryInfo.generate. Its asynchronous result comes back through a
 * QueryInfoCallback that wraps a QueryListenerAdapter, which forwards to the adapter listener and
 * the request callback. generate only resolves the ad unit ID and delegates to
 * generateWithAdUnitId.
 */
package app.query;

import app.ads.AdRequestFactory;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.OOO0_2;

import ads.AdType;

import app.scar.AdRequestCallback;
import app.scar.QueryGenerator;
import app.scar.QueryListenerAdapter;

public class AdQueryGenerator extends QueryGenerator {

    public AdRequestFactory requestBuilder;

    public AdQueryGenerator(AdRequestFactory requestFactory) {
        requestBuilder = requestFactory;
    }

    @Override
    public void generate(Context context, AdType adType, OOO0_2 adapterListener, AdRequestCallback requestCallback) {
        // The ad unit ID comes from the inherited getAdUnitId lookup for this type.
        generateWithAdUnitId(context, getAdUnitId(adType), adType, adapterListener, requestCallback);
    }

    @Override
    public void generateWithAdUnitId(Context context, String adUnitId, AdType adType, OOO0_2 adapterListener, AdRequestCallback requestCallback) {
        // A new request is built on every call, so generations share no request object.
        AdRequest request = requestBuilder.buildRequest();
        // The ad unit ID is captured here because the generation result carries only the
        // QueryInfo, and the listener must be told which unit it belongs to.
        QueryInfoCallback generationCallback = new QueryInfoCallback(adUnitId, new QueryListenerAdapter(adapterListener, requestCallback));
        QueryInfo.generate(context, toAdFormat(adType), request, generationCallback);
    }


    public AdFormat toAdFormat(AdType adType) {
        switch (adType) {
            case BANNER:
                return AdFormat.BANNER;
            case REWARDED:
                return AdFormat.REWARDED;
            // Every type other than BANNER or REWARDED maps to INTERSTITIAL.
            default:
                return AdFormat.INTERSTITIAL;
        }
    }
}
