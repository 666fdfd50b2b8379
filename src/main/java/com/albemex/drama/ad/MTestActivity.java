/*
 * Activity whose View-taking methods each exercise one ad loader. Each loader loads an ad for a
 * fixed id, and on success the code asks AdLoader whether an ad for that id is available before
 * getting and showing it with this activity as host. onOpenPreload and onOpenShow split the load
 * and the show, so onOpenShow only shows something after an earlier preload or load has filled
 * AdLoader for OPEN_AD_ID. A popup built once in onCreate is shown by onInit and onTest.
 */
package com.albemex.drama.ad;

import adcallback.AdLoadListener;
import adcallback.AdShowCallback;
import adloader.AdLoader;
import adloader.AdPriceListener;
import adloader.AdPriceLoader;
import adloader.InterstitialAdLoader;
import adloader.NativeAdLoader;
import adloader.OpenAdLoader;
import adloader.RewardAdLoader;
import popup.Popups;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.albemex.drama.R;
import com.albemex.drama.dialog.popup.LoadingRewardPopup;
import com.lxj.xpopup.core.BasePopupView;

public class MTestActivity extends AppCompatActivity {

    /**
     * Built in onCreate and reused by onInit and onTest, so it is null before onCreate runs.
     */
    public BasePopupView popupView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtest);
        // Back presses and outside touches are disabled for dismissal, so only delayDismiss or
        // code closes this popup.
        popupView = new Popups.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new LoadingRewardPopup(this));

    }

    public void onInit(View view) {
        popupView.ooOOo();
        // The popup library treats 10000 as milliseconds, so the popup closes after ten seconds.
        popupView.delayDismiss(10000);
    }

    /**
     * The price loader reports its result once through onResult, and the ad to show is looked up
     * by posId, not by adId.
     */
    public void onPrice(View view) {
        AdPriceLoader fusionAd = new AdPriceLoader();
        fusionAd.setListener(new AdPriceListener() {
            @Override
            public void onResult(int status, int adType, String adId, String posId) {
                new StringBuilder().append("onResult: ").append(status).append(",").append(adType).append(",").append(adId)
                        .append(",").append(posId);
                // Only status 1 leads to a show. adType 101 picks a reward ad and 102 an
                // interstitial, and any other type is ignored. For example, status 1, adType 102
                // and posId "p" show the interstitial only if checkInterstitialAd("p") is true.
                if (status == 1) {
                    if (adType == 101) {
                        new StringBuilder().append("onResult: ").append(adType == 101);
                        new StringBuilder().append("onResult: ").append(AdLoader.checkRewardAd(posId));
                        // The check comes before getRewardAd, so get is only reached when AdLoader
                        // reports an ad for this posId.
                        if (AdLoader.checkRewardAd(posId)) {
                            AdLoader.getRewardAd(posId)
                                    .show(MTestActivity.this, "text", System.currentTimeMillis(), new AdShowCallback() {
                                    });
                        }
                    } else if (adType == 102) {
                        new StringBuilder().append("onResult: ad_format == 102 is ").append(adType == 102);
                        new StringBuilder().append("onResult: AdLoader.checkInterstitialAd(ad_id) is ")
                                .append(AdLoader.checkInterstitialAd(posId));
                        if (AdLoader.checkInterstitialAd(posId)) {//查询是否有对应的广告数据
                            AdLoader.getInterstitialAd(posId)
                                    .show(MTestActivity.this, "text", System.currentTimeMillis(), new AdShowCallback() {
                                    });
                        }
                    }
                }
            }
        });
        // The listener is set before load, so it is in place when the result is reported.
        fusionAd.load(this, "abc", "123");
    }

    public void onReward(View view) {
        // A failed load is ignored here. Only onLoadSuccess reacts.
        new RewardAdLoader().load(this, AdLoader.REWARD_AD_ID, "test", new AdLoadListener() {
            @Override
            public void onLoadFailed(String errMsg) {

            }

            @Override
            public void onLoadSuccess() {
                ToastUtils.oO0O0OOo0O("AdLoaderResultSuccess");
                //查询是否有对应的广告数据
                if (AdLoader.checkRewardAd(AdLoader.REWARD_AD_ID)) {
                    AdLoader.getRewardAd(AdLoader.REWARD_AD_ID)
                            .show(MTestActivity.this, "test", System.currentTimeMillis(), new AdShowCallback() {
                            });
                }
            }
        });
    }

    public void onOpen(View view) {
        new OpenAdLoader().load(this, AdLoader.OPEN_AD_ID, "ad_open", new AdLoadListener() {
            @Override
            public void onLoadFailed(String errMsg) {
                new StringBuilder().append("AdLoaderResultFailed: ").append(errMsg);
            }

            @Override
            public void onLoadSuccess() {
                if (isFinishing() || isDestroyed()) {//页面已关闭时不再展示广告
                    return;
                }
                // The ad is shown only if AdLoader still reports an open ad for OPEN_AD_ID after
                // the load succeeded.
                if (AdLoader.checkOpenAd(AdLoader.OPEN_AD_ID)) {
                    AdLoader.getOpenAd(AdLoader.OPEN_AD_ID)
                            .showInContainer(MTestActivity.this, "ad_open", System.currentTimeMillis(), null, new AdShowCallback() {
                                @Override
                                public void onAdShow() {
                                    super.onAdShow();
                                }

                                @Override
                                public void onAdClose() {
                                    super.onAdClose();
                                }
                            });
                }
            }
        });
    }

    public void onOpenPreload(View view) {
        // Preload takes no listener, so the only way to see its result is a later checkOpenAd, as
        // in onOpenShow.
        new OpenAdLoader().preload(this, AdLoader.OPEN_AD_ID, "test");
    }

    public void onOpenShow(View view) {
        if (AdLoader.checkOpenAd(AdLoader.OPEN_AD_ID)) {
            AdLoader.getOpenAd(AdLoader.OPEN_AD_ID)
                    .showInContainer(this, "test", System.currentTimeMillis(), null, new AdShowCallback() {
                    });
        } else {
            // This branch is reached when no open ad has been loaded or preloaded for OPEN_AD_ID.
            ToastUtils.oO0O0OOo0O("no ad,please load first---");
        }
    }

    public void onNative(View view) {
        new NativeAdLoader().load(this, AdLoader.NATIVE_AD_ID, "test", new AdLoadListener() {
            @Override
            public void onLoadFailed(String errMsg) {

            }

            @Override
            public void onLoadSuccess() {
                //查询是否有对应的广告数据
                if (AdLoader.checkNativeAd(AdLoader.NATIVE_AD_ID)) {
                    AdLoader.getNativeAd(AdLoader.NATIVE_AD_ID)
                            .showInContainer(MTestActivity.this, "test", System.currentTimeMillis(), (ViewGroup) findViewById(R.id.ad_container), new AdShowCallback() {
                                @Override
                                public void onAdClose() {
                                    super.onAdClose();
                                }
                            });
                }
            }
        });
    }

    public void onInsert(View view) {
        new InterstitialAdLoader().load(this, AdLoader.INTERSTITIAL_AD_ID, "test", new AdLoadListener() {
            @Override
            public void onLoadFailed(String errMsg) {
                // On failure, a fixed message is passed to ToastUtils.oO0O0OOo0O, and errMsg is
                // not used.
                ToastUtils.oO0O0OOo0O("AdLoaderResultFailed");
            }

            @Override
            public void onLoadSuccess() {
                // An interstitial is shown only when AdLoader has one for INTERSTITIAL_AD_ID after
                // the load, and its show and close callbacks only defer to the base callback.
                if (AdLoader.checkInterstitialAd(AdLoader.INTERSTITIAL_AD_ID)) {//查询是否有对应的广告数据
                    AdLoader.getInterstitialAd(AdLoader.INTERSTITIAL_AD_ID)
                            .show(MTestActivity.this, "test", System.currentTimeMillis(), new AdShowCallback() {
                                @Override
                                public void onAdShow() {
                                    super.onAdShow();
                                }

                                @Override
                                public void onAdClose() {
                                    super.onAdClose();
                                }
                            });
                }
            }
        });
    }

    public void onTest(View view) {
        // Same steps as onInit: it reuses the popup built in onCreate and schedules the same
        // ten-second dismissal.
        popupView.ooOOo();
        popupView.delayDismiss(10000);
    }
}
