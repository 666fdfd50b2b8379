/*
 * Picks, fetches and ranks app-open ads for a placement, based on the provider from
 * RemoteConfigManager.getOpenAdType(). When that provider matches AdCache.getAdmobProvider(),
 * showAd and loadAd both hand off to AppOpenAdManager with a placement id mapped from
 * AdPlacementConfig. Otherwise showAd preloads through TopOnSplashAd, and loadAd runs an auction
 * on the main dispatcher. The auction pops cached TopOnSplashAd and MetaInterstitialAdLoader
 * candidates from AdCache, then loads fresh ones in parallel or waits for loads already running.
 * It picks the highest ecpm, writes the winner back into AdCache.rewardedAds under the placement
 * id and reports the outcome through FunAnalytics.reportAdBid.
 */
package com.albemex.drama.ad

import adcore.AdStatusListener
import adconfig.AdPlacementConfig
import analytics.TypeKeys
import android.content.Context
import android.webkit.WebView
import ads.appopen.AppOpenAdManager
import com.albemex.drama.application.App
import com.albemex.drama.biding.BidingApi
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import ads.meta.AdEventReporter as FunAnalytics
import ads.meta.MetaInterstitialAdLoader
import remoteconfig.RemoteConfigManager
import app.ads.topon.TopOnSplashAd

/**
 * Because this is a singleton, the user agent and the three platform fields are shared by every
 * caller and by auctions that run at the same time.
 */
object FunOpenAdManager {

    val TAG = "FunOpenAdManager"
    val tag get() = TAG

    /**
     * Filled on the first loadAd call and reused after that. An empty value causes it to be read
     * again.
     */
    var userAgent = ""

    /**
     * Set to "topon" or "meta" by auctions whose ad_position is "switch_int". backAdPlatform gets
     * the same values for "back_int", and defaultAdPlatform gets them for every other position.
     */
    var adPlatform = ""

    //返回后退广告缓存
    var backAdPlatform = ""

    //默认广告返回
    var defaultAdPlatform = ""
    /**
     * Preloads without a listener, so no result reaches the caller. The provider is read again on
     * each call, so a remote change switches between AppOpenAdManager and TopOnSplashAd from the
     * next call on.
     */
    fun showAd(
        context: Context, placementID: String, ad_position: String
    ) {
        val adProvider = RemoteConfigManager.getOpenAdType()
        if (adProvider == AdCache.getAdmobProvider()) {
            // firstPlacementId maps to firstAdPlatform. secondPlacementId and any unrecognized id
            // both map to secondAdPlatform, so an unknown placement does not fail here.
            val adPlacementId = when (placementID) {
                AdPlacementConfig.firstPlacementId -> {
                    AdPlacementConfig.firstAdPlatform
                }

                AdPlacementConfig.secondPlacementId -> {
                    AdPlacementConfig.secondAdPlatform
                }

                else -> {
                    AdPlacementConfig.secondAdPlatform
                }
            }
            AppOpenAdManager().preloadAd(
                context,
                adPlacementId,
                ad_position,
                adProvider
            )
        } else {
            // The TopOn path receives the caller's placementID unchanged, with no mapping.
            TopOnSplashAd().preloadAd(
                context,
                placementID,
                ad_position,
                adProvider
            )
        }
    }

    /**
     * Returns at once in both provider paths. The result arrives later through statusListener,
     * either from AppOpenAdManager or from the auction coroutine below.
     */
    fun loadAd(
        context: Context, placementID: String, ad_position: String, statusListener: AdStatusListener
    ) {
        // The default user agent string is read from a WebView built on App.appContext rather than
        // on the passed context.
        if (userAgent.isNullOrEmpty()) {
            userAgent = WebView(App.appContext).settings.userAgentString
        }
        val adProvider = RemoteConfigManager.getOpenAdType()

        if (adProvider == AdCache.getAdmobProvider()) {
            val adPlacementId = when (placementID) {
                AdPlacementConfig.firstPlacementId -> {
                    AdPlacementConfig.firstAdPlatform
                }

                AdPlacementConfig.secondPlacementId -> {
                    AdPlacementConfig.secondAdPlatform
                }

                else -> {
                    AdPlacementConfig.secondAdPlatform
                }
            }
            AppOpenAdManager().loadAd(
                context,
                adPlacementId,
                ad_position,
                statusListener,
                adProvider
            )
        } else {
            // A new scope is created for each call and is not tied to any lifecycle. The coroutine
            // body, including its statusListener calls, runs on the main dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                // Meta uses its own placement id from BidingApi, separate from placementID. The
                // Meta cache pop, the in-flight check and the polling all use this id.
                val metaInquiryPlacementId = BidingApi.getSlidePlacementId()
                logI(TAG, "load: 开启")

                // 从缓存里面获取旧的openAd和metaAdLoader，不考虑是不是过期了
                var oldTopOpen: TopOnSplashAd? = null// 获取到topon的缓存，不管有效无效
                var oldMeta: MetaInterstitialAdLoader? = null// 获取到meta的缓存，不管有没有效
                // Popping removes the old ad from AdCache, so it is kept only if it wins again or
                // is written back below. Expiry is not checked.
                val topOnSplashAd = AdCache.popRewardedAd(placementID)
                if (topOnSplashAd is TopOnSplashAd) {
                    oldTopOpen = topOnSplashAd
                }
                // The old Meta candidate comes from the listener cache, while the in-flight check
                // and polling below read splashAds and rewardedAds.
                val baseAdListener = AdCache.popListener(metaInquiryPlacementId)
                if (baseAdListener is MetaInterstitialAdLoader) {
                    oldMeta = baseAdListener
                }
                //并行加载 Topon 和 Meta
                val deferredTopOn = CompletableDeferred<Boolean>()
                val deferredMeta = CompletableDeferred<Boolean>()
                logI(TAG, "load: before")

                // A true entry in splashAds marks a TopOn load already running for this placement.
                // Instead of starting another, the code polls rewardedAds every 100 ms for up to
                // 3000 ms, about 30 checks, until a ready TopOnSplashAd appears.
                if (AdCache.splashAds.get(placementID) == true) {
                    logI(TAG, "load: before2")

                    try {
                        withTimeout(3000) {
                            while (!deferredTopOn.isCompleted) {
                                val rewardedAd = AdCache.rewardedAds.get(placementID)
                                if (rewardedAd is TopOnSplashAd && rewardedAd.isReady()) {
                                    deferredTopOn.complete(true)
                                    break
                                }
                                delay(100)
                            }
                        }
                    } catch (e: Throwable) {
                        // withTimeout throws at the 3000 ms limit. Completing with false here lets
                        // the later await return at once instead of running into the 14 s limit.
                        if (!deferredTopOn.isCompleted) {
                            deferredTopOn.complete(false)
                        }
                    }
                } else {
                    logI(TAG, "load: before3")
                    //启动 Topon 加载（异步带timeout控制）
                    TopOnSplashAd().loadAd(
                        context,
                        placementID,
                        ad_position,
                        object : AdStatusListener {
                            // Both callbacks check isCompleted, so a second or late callback
                            // leaves the first result in place.
                            override fun onSuccess() {
                                logI(TAG, "load: topon 成功")
                                if (!deferredTopOn.isCompleted) {
                                    deferredTopOn.complete(true)
                                }
                            }

                            override fun onError(errorCode: String) {
                                logI(TAG, "load: topon 失败 code:$errorCode")
                                if (!deferredTopOn.isCompleted) {
                                    deferredTopOn.complete(false)
                                }
                            }
                        },
                        ad_mediaction = adProvider
                    )
                }

                // 初始化 Meta
                val metaAdLoader = MetaInterstitialAdLoader()
                // The Meta side follows the TopOn pattern: it polls if a load for
                // metaInquiryPlacementId is already in flight, and otherwise preloads the fresh
                // metaAdLoader.
                val isMetaLoading = AdCache.splashAds.get(metaInquiryPlacementId) == true
                if (isMetaLoading) {
                    logI(TAG, "load: before4")
                    try {
                        withTimeout(3000) {
                            while (!deferredMeta.isCompleted) {
                                val rewardedAd = AdCache.rewardedAds.get(metaInquiryPlacementId)
                                if (rewardedAd is MetaInterstitialAdLoader && rewardedAd.isValid()) {
                                    deferredMeta.complete(true)
                                    break
                                }
                                delay(100)
                            }
                        }
                    } catch (e: Throwable) {
                        if (!deferredMeta.isCompleted) {
                            deferredMeta.complete(false)
                        }
                    }
                } else {
                    // The ranking below reads metaAdLoader.ecpm whether or not this preload
                    // finished in time.
                    logI(TAG, "load: before3")
                    //启动 Meta 加载（异步带timeout控制）
                    metaAdLoader.preload(
                        context,
                        metaInquiryPlacementId,
                        ad_position,
                        "meta",
                        object : AdStatusListener {

                            override fun onSuccess() {
                                logI(TAG, "load: meta 成功")
                                if (!deferredMeta.isCompleted) {
                                    deferredMeta.complete(true)
                                }
                            }

                            override fun onError(errorCode: String) {
                                logI(TAG, "load: meta 失败 code:$errorCode")
                                if (!deferredMeta.isCompleted) {
                                    deferredMeta.complete(false)
                                }
                            }
                        })
                }

                // Both awaits share one 14000 ms budget: if TopOn settles at 13 s, Meta has about
                // 1 s left. A timeout is only logged, and the auction goes on with whatever is
                // cached.
                try {
                    withTimeout(14_000) {
                        deferredTopOn.await()
                        deferredMeta.await()
                    }
                } catch (e: Throwable) {
                    logI(TAG, "load: 超时")
                }
                // The fresh TopOn ad is found by popping the cache after the wait, so a TopOn load
                // that finishes after the timeout is not part of this auction.
                var newTopOpen: TopOnSplashAd? = null
                // 从缓存里面获取新的openAd
                val rewardedAd = AdCache.popRewardedAd(placementID)
                if (rewardedAd is TopOnSplashAd) {
                    newTopOpen = rewardedAd
                }
                logI(TAG, "load: ")
                // 用当前四个广告的 ecpm 与本地的进行对比
                val listOf = mutableListOf<Any>()
                // Candidates are added in a fixed order: old TopOn, old Meta, new TopOn, then the
                // fresh Meta loader. maxByOrNull keeps the first maximum, so when ecpm values are
                // equal the earlier candidate wins.
                if (oldTopOpen != null) listOf.add(oldTopOpen)
                if (oldMeta != null) listOf.add(oldMeta)
                if (newTopOpen != null) listOf.add(newTopOpen)
                // The fresh Meta loader is a candidate whether or not its preload finished, unless
                // another Meta inquiry was in flight and it was never requested.
                if (!isMetaLoading) listOf.add(metaAdLoader)
                logI(
                    TAG,
                    "load: 4个的价格：oldTopOpen:${oldTopOpen?.ecpm},oldMeta:${oldMeta?.ecpm},newTopOpen:${newTopOpen?.ecpm},metaInquiryLoader:${metaAdLoader.ecpm}"
                )
                // Example: oldTopOpen 1.2, oldMeta 0.8, newTopOpen 1.5 and fresh Meta 2.0 selects
                // the fresh Meta loader. If every price is 0.0 and oldTopOpen is present,
                // oldTopOpen wins because it comes first. An empty list gives null.
                val topBanner = listOf.maxByOrNull {
                    when (it) {
                        is TopOnSplashAd -> it.ecpm
                        is MetaInterstitialAdLoader -> it.ecpm
                        else -> 0.0
                    }
                }
                // The platform string is recorded for the position before the listener is told, so
                // readers of the three fields see the platform of the ad just cached.
                if (topBanner is TopOnSplashAd) {
                    if (ad_position == "switch_int") {
                        adPlatform = "topon"
                    } else if (ad_position == "back_int") {
                        backAdPlatform = "topon"
                    } else {
                        defaultAdPlatform = "topon"
                    }

                    logI(TAG, "load:胜利者 topon")
                    // TopOn胜利,将胜利者存入缓存
                    AdCache.rewardedAds[placementID] = topBanner
                    statusListener.onSuccess()
                    // 接下来上报竞价结果
                    //如果meta预加载成功了
                    if (metaAdLoader.ecpm > 0.0) {
                        // The fresh Meta bid is reported as lost only when it produced a positive
                        // price.
                        metaAdLoader.reportBidResult(false)
                    }
                    // This uses equality, not identity, to tell whether the old TopOn ad held its
                    // place. The tenth argument labels the winner "newTopon" or "oldTopon" and the
                    // last one carries that winner's price.
                    if (oldTopOpen != topBanner) {
                        FunAnalytics.reportAdBid(
                            ad_position,
                            TypeKeys.intKey,
                            placementID,
                            "",
                            metaAdLoader.ecpm,
                            newTopOpen?.ecpm ?: 0.0,
                            oldMeta?.ecpm ?: 0.0,
                            oldTopOpen?.ecpm ?: 0.0,
                            "newTopon",
                            newTopOpen?.ecpm ?: 0.0
                        )
                    } else {
                        FunAnalytics.reportAdBid(
                            ad_position,
                            TypeKeys.intKey,
                            placementID,
                            "",
                            metaAdLoader.ecpm,
                            newTopOpen?.ecpm ?: 0.0,
                            oldMeta?.ecpm ?: 0.0,
                            oldTopOpen?.ecpm ?: 0.0,
                            "oldTopon",
                            oldTopOpen?.ecpm ?: 0.0
                        )
                    }
                } else if (topBanner is MetaInterstitialAdLoader) {
                    if (ad_position == "switch_int") {
                        adPlatform = "meta"
                    } else if (ad_position == "back_int") {
                        backAdPlatform = "meta"
                    } else {
                        defaultAdPlatform = "meta"
                    }

                    // Meta胜利
                    if (topBanner === oldMeta) {
                        logI(TAG, "load:胜利者 oldMeta")
                        // 将胜利者存入缓存
                        AdCache.rewardedAds[placementID] = topBanner
                        statusListener.onSuccess()
                        FunAnalytics.reportAdBid(
                            ad_position,
                            TypeKeys.intKey,
                            placementID,
                            "",
                            metaAdLoader.ecpm,
                            newTopOpen?.ecpm ?: 0.0,
                            oldMeta?.ecpm ?: 0.0,
                            oldTopOpen?.ecpm ?: 0.0,
                            "oldMeta",
                            oldMeta?.ecpm ?: 0.0
                        )
                    } else {
                        logI(TAG, "load:胜利者 newMeta")
                        // 新的Meta胜利，先将价格高的topon存入缓存
                        val topOnAds = listOfNotNull(newTopOpen, oldTopOpen)
                        val maxAd = topOnAds.maxByOrNull {
                            it.ecpm
                        }
                        if (maxAd != null) {
                            AdCache.rewardedAds[placementID] = maxAd
                        }
                        FunAnalytics.reportAdBid(
                            ad_position,
                            TypeKeys.intKey,
                            placementID,
                            "",
                            metaAdLoader.ecpm,
                            newTopOpen?.ecpm ?: 0.0,
                            oldMeta?.ecpm ?: 0.0,
                            oldTopOpen?.ecpm ?: 0.0,
                            "newMeta",
                            metaAdLoader.ecpm
                        )
                        // A win is reported only for a positive price. A zero-priced fresh loader
                        // can still win the ranking when it is the only candidate, that is, when
                        // there is no old TopOn, no new TopOn and no old Meta ad.
                        if (metaAdLoader.ecpm > 0.0) {
                            metaAdLoader.reportBidResult(true)
                        }
                        // Unlike the other winners, this one tells the listener only after this
                        // load ends, and a failure reaches the caller through onError with the
                        // Meta error code.
                        topBanner.load(
                            context,
                            metaInquiryPlacementId,
                            ad_position,
                            object : AdStatusListener {
                                override fun onError(errorCode: String) {
                                    logI(TAG, "openAd: 此次竞价失败！！！")
                                    statusListener.onError(errorCode)
                                }

                                override fun onSuccess() {
                                    logI(TAG, "openAd: 此次竞价成功！！！")
                                    // Overwrites the TopOn ad cached just above, leaving the Meta
                                    // loader as the placement's ad.
                                    AdCache.rewardedAds[placementID] = topBanner
                                    statusListener.onSuccess()
                                }
                            },
                            adSource = "meta"
                        )
                    }
                } else {
                    // maxByOrNull returns null only for an empty candidate list. That happens when
                    // no TopOn ad was popped, no old Meta existed, and the fresh Meta loader was
                    // left out because another Meta load was in flight; the caller then gets "-1".
                    logI(TAG, "load: 没有topBanner胜利者")
                    if (newTopOpen != null) {
                        // TopOn胜利,将胜利者存入缓存
                        AdCache.rewardedAds[placementID] = newTopOpen
                        statusListener.onSuccess()
                    } else if (oldTopOpen != null) {
                        // TopOn胜利,将胜利者存入缓存
                        AdCache.rewardedAds[placementID] = oldTopOpen
                        statusListener.onSuccess()
                    } else {
                        statusListener.onError("-1")
                    }
                }
            }

        }
    }
}
