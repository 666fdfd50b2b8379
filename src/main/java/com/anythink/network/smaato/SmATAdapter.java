/*
 * Loads one native ad from the Smaato SDK for the mediation layer. loadCustomNetworkAd reads
 * unit_id and an optional payload from the server extras and asks SmATInitManager to initialise
 * the SDK. On success, requestNativeAd builds the request and calls NativeAd.loadAd. A loaded SDK
 * ad is wrapped in SmATNativeAd and kept in the nativeAd field, and the later SDK callbacks (TTL
 * expiry, click, impression) act through that field. Failures go to mLoadListener with an empty
 * code, except where the SDK or the wrapper supplies one.
 */
package com.anythink.network.smaato;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.smaato.sdk.core.lifecycle.Lifecycling;
import com.smaato.sdk.nativead.NativeAd;
import com.smaato.sdk.nativead.NativeAdError;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.NativeAdRequest;

import java.util.Map;

public class SmATAdapter extends CustomNativeAdapter {

    public static final String TAG = SmATAdapter.class.getSimpleName();
    /**
     * Holds the wrapped ad once the SDK reports a load. The later SDK callbacks read it, and
     * onAdCacheLoaded hands it on. It is null until the first successful load.
     */
    private CustomNativeAd nativeAd;
    private String unitId;
    private String payload;

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        // Both values are kept in fields because requestNativeAd runs later, from the init
        // callback, and reads them there.
        unitId = ATInitMediation.getStringFromMap(serverExtras, "unit_id");
        payload = ATInitMediation.getStringFromMap(serverExtras, "payload");
        if (!TextUtils.isEmpty(unitId) && context != null) {
            // Only the application context goes to SDK init. The caller's original context is
            // captured for requestNativeAd, which needs it to be an Activity.
            Context applicationContext = context.getApplicationContext();
            SmATInitManager.getInstance().initSDK(applicationContext, serverExtras, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    requestNativeAd(context);
                }

                @Override
                public void onFail(String msg) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", msg);
                    }
                }
            });
        } else {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "smaato: unit_id or context is empty");
            }
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return SmATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return SmATInitManager.getInstance().getNetworkName();
    }

    /**
     * No teardown happens here, so nativeAd and unitId keep their values.
     */
    @Override
    public void destory() {

    }

    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras,
                                  ATBidRequestInfoListener requestInfoListener) {
        // Passes false where the banner adapter passes true to the same init manager call.
        SmATInitManager.getInstance().getBidRequestInfo(context, serverExtras, false, requestInfoListener);
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean hasConsent, boolean ageRestricted) {
        return SmATInitManager.getInstance().setUserDataConsent(context, hasConsent, ageRestricted);
    }

    private void requestNativeAd(final Context context) {
        // The native loader is bound to an Activity lifecycle through Lifecycling.of, so any other
        // context type fails the load before a request is built.
        if (!(context instanceof Activity)) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", "smaato: native context must be activity");
            }
            return;
        }

        NativeAdRequest.Builder builder = NativeAdRequest.builder();
        builder.adSpaceId(unitId);
        builder.shouldReturnUrlsForImageAssets(true);
        // When a payload was sent, the init manager must turn it into a non-empty unique id. An
        // empty id ends the load with an error instead of sending the request without it.
        if (!TextUtils.isEmpty(payload)) {
            String uniqueId = SmATInitManager.getInstance().createUniqueId(payload);
            if (TextUtils.isEmpty(uniqueId)) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "sts is load success but uniqueId is create fail");
                }
                return;
            }
            builder.uniqueUBId(uniqueId);
        }
        Activity activity = (Activity) context;
        NativeAd.loadAd(Lifecycling.of(activity), builder.build(), new NativeAd.Listener() {
            @Override
            public void onAdLoaded(@NonNull NativeAd nativeAd, @NonNull NativeAdRenderer nativeAdRenderer) {
                // The wrapper reports its own success or failure through this listener.
                // onLoadSuccess reports the nativeAd field, not the local smaatoNativeAd, so the
                // field must already be set when the wrapper calls back.
                SmATNativeAd smaatoNativeAd = new SmATNativeAd(context, nativeAd, nativeAdRenderer, new SmATNativeAd.LoadListener() {
                    @Override
                    public void onLoadError(String code, String msg) {
                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError(code, msg);
                        }
                    }

                    @Override
                    public void onLoadSuccess() {
                        if (mLoadListener != null) {
                            mLoadListener.onAdCacheLoaded(SmATAdapter.this.nativeAd);
                        }
                    }
                });

                SmATAdapter.this.nativeAd = smaatoNativeAd;
                // Marks the wrapper usable. onTtlExpired clears this flag when the SDK's
                // time-to-live passes.
                smaatoNativeAd.setReady(true);
            }

            @Override
            public void onAdFailedToLoad(@NonNull NativeAd nativeAd, @NonNull NativeAdError nativeAdError) {
                if (mLoadListener != null) {
                    // The SDK's ad status becomes the error code, and the string form of the
                    // downloader error becomes the message.
                    mLoadListener.onAdLoadError(String.valueOf(nativeAdError.getAdStatus()), nativeAdError.getAdDownloaderError().toString());
                }
            }

            @Override
            public void onTtlExpired(@NonNull NativeAd nativeAd) {
                // Only a SmATNativeAd has setReady, hence the type check. A null field, meaning
                // nothing has loaded yet, is skipped.
                if (SmATAdapter.this.nativeAd != null && SmATAdapter.this.nativeAd instanceof SmATNativeAd) {
                    ((SmATNativeAd) SmATAdapter.this.nativeAd).setReady(false);
                }
            }

            @Override
            public void onAdClicked(@NonNull NativeAd nativeAd) {
                // Clicks and impressions are reported on the stored wrapper, not on the SDK ad
                // passed in, so they are dropped while the field is null.
                if (SmATAdapter.this.nativeAd != null) {
                    SmATAdapter.this.nativeAd.notifyAdClicked();
                }
            }

            @Override
            public void onAdImpressed(@NonNull NativeAd nativeAd) {
                if (SmATAdapter.this.nativeAd != null) {
                    SmATAdapter.this.nativeAd.notifyAdImpression();
                }
            }
        });
    }

}
