/*
 * Loads a Smaato banner for the mediation layer and exposes it through getBannerView. After
 * unit_id and an optional payload are read, SmATInitManager initialises the SDK. loadBannerView
 * then creates a fresh BannerView, registers its event listener, maps the configured size and
 * requests one ad with auto-reload off. The ready flag follows the SDK events: a load sets it, and
 * failure or TTL expiry clears it. Together with a live view, it answers isAdReady. The reported
 * flag makes onAdCacheLoaded fire once per load, and destory tears the view down and resets both
 * flags.
 */
package com.anythink.network.smaato;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATBidRequestInfoListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.ad.AdRequestParams;

import java.util.Map;

public class SmATBannerAdapter extends CustomBannerAdapter {

    public static final String TAG = SmATBannerAdapter.class.getSimpleName();

    private BannerView bannerView;
    private String unitId;
    /**
     * True from the SDK's load callback until a failure, TTL expiry or destory.
     */
    private boolean ready;
    private String payload;
    /**
     * Guards onAdCacheLoaded so the mediation layer hears of success only once per loadBannerView
     * call.
     */
    private boolean reported = false;

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        unitId = ATInitMediation.getStringFromMap(serverExtras, "unit_id");
        payload = ATInitMediation.getStringFromMap(serverExtras, "payload");
        if (!TextUtils.isEmpty(unitId) && context != null) {
            // Unlike the native adapter, the banner is built with the application context, so no
            // Activity is required.
            final Context applicationContext = context.getApplicationContext();
            SmATInitManager.getInstance().initSDK(applicationContext, serverExtras, new MediationInitCallback() {
                @Override
                public void onSuccess() {
                    // serverExtras is passed on so the size can be read from it inside
                    // loadBannerView.
                    loadBannerView(applicationContext, serverExtras);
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
    public boolean isAdReady() {
        return bannerView != null && ready;
    }

    private void loadBannerView(Context context, Map<String, Object> serverExtras) {
        // Both flags are reset so a repeated load on the same adapter starts clean and can report
        // success again.
        ready = false;
        reported = false;
        // Example: a missing size gives "320x50". An unrecognised value such as "468x60" also
        // falls to the default case below and gets the 320x50 size.
        String size = ATInitMediation.getStringFromMap(serverExtras, "size", "320x50");
        AdRequestParams.Builder builder = AdRequestParams.builder();
        if (!TextUtils.isEmpty(payload)) {
            // A non-empty payload must yield a non-empty unique id. Otherwise the load fails
            // before any view is created.
            String uniqueId = SmATInitManager.getInstance().createUniqueId(payload);
            if (TextUtils.isEmpty(uniqueId)) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "sts is load success but uniqueId is create fail");
                }
                return;
            }
            builder.setUBUniqueId(uniqueId);
        }

        // A new view is created on every load, replacing any earlier reference held in the field.
        bannerView = new BannerView(context);

        bannerView.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdLoaded(@NonNull BannerView bannerView) {
                ready = true;
                // Example: if the SDK calls onAdLoaded twice for one request, the first call sets
                // reported and notifies mLoadListener. The second call only sets ready again.
                if (!reported) {
                    reported = true;
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                }
            }

            // Every failure clears ready and is reported. The SDK ad status, as a string, becomes
            // the code.
            public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {
                ready = false;
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(bannerError.getAdStatus() + "", bannerError.getAdDownloaderError().toString());
                }
            }

            @Override
            public void onAdImpression(@NonNull BannerView bannerView) {
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onBannerAdShow();
                }
            }

            @Override
            public void onAdTTLExpired(@NonNull BannerView bannerView) {
                // After expiry isAdReady returns false, although getBannerView still returns the
                // view. Only a new load sets ready again.
                ready = false;
            }

            @Override
            public void onAdClicked(@NonNull BannerView bannerView) {
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onBannerAdClicked();
                }
            }
        });

        // With auto-reload off, each ad comes from an explicit loadAd call, so load callbacks
        // match the mediation layer's own requests.
        bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
        BannerAdSize bannerAdSize;
        switch (size) {
            case "728x90":
                bannerAdSize = BannerAdSize.LEADERBOARD_728x90;
                break;
            case "300x250":
                bannerAdSize = BannerAdSize.MEDIUM_RECTANGLE_300x250;
                break;
            default:
                bannerAdSize = BannerAdSize.XX_LARGE_320x50;
                break;
        }
        AdRequestParams adRequestParams = builder.build();
        bannerView.loadAd(unitId, bannerAdSize, adRequestParams);
    }


    @Override
    public void destory() {
        if (bannerView != null) {
            // Destroys the SDK view and drops the reference. isAdReady then returns false and
            // getBannerView returns null until the next load.
            bannerView.destroy();
            bannerView = null;
        }

        ready = false;
        reported = false;
    }

    @Override
    public View getBannerView() {
        return bannerView;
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


    @Override
    public void getBidRequestInfo(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras,
                                  ATBidRequestInfoListener requestInfoListener) {
        // Passes true where the native adapter passes false to the same init manager call.
        SmATInitManager.getInstance().getBidRequestInfo(context, serverExtras, true, requestInfoListener);
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean hasConsent, boolean ageRestricted) {
        return SmATInitManager.getInstance().setUserDataConsent(context, hasConsent, ageRestricted);
    }
}
