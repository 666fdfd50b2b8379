/*
 * Requests ads for a mediation group from several networks, keeps the resulting BiddingAd per
 * group id, and shows it later. buildAd reuses a pooled BiddingAd or goes through startRequest to
 * getAd. getAd walks the group's ad messages, filters them by the current mediation, reuses
 * unexpired cached ads, and otherwise starts TT, AdMob or MM loads that all report to one
 * InnerCallback, then schedules the bid timeout. canShowAd, getCanShowCpm and showFunAd read the
 * pool, and removeFromCached clears an entry so the next buildAd starts a new request.
 */
package com.albemex.drama.impl

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.albemex.drama.model.AdFormat
import com.albemex.drama.model.AdMediation
import com.albemex.drama.model.AdParams
import com.albemex.drama.model.AdStatus
import com.secmtp.sdk.interstitial.api.ATInterstitial
import com.secmtp.sdk.rewardvideo.api.ATRewardVideoAd
import com.secmtp.sdk.splashad.api.ATSplashAd

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import bidding.AdmobAd
import bidding.AppOpenListener
import bidding.BiddingAd
import bidding.BiddingSwitch
import bidding.CachedAd
import bidding.InnerCallback
import bidding.InterstitialListener
import bidding.InterstitialLoadListener
import bidding.MediationSettings
import bidding.MmAd
import bidding.RewardListener
import bidding.SplashListener
import bidding.Tracker
import bidding.TtAd

object FunAdCore {
    //存储请求到的广告
    private val biddingAdPool = ConcurrentHashMap<String, BiddingAd>()

    /**
     * Builds a fresh BiddingAd for the group and, unless its status is past START, starts every
     * message's load and returns at once; load results arrive later through InnerCallback.
     */
    private fun getAd(cid: String, params: AdParams, d: RequestListener?, activity: Context): BiddingAd {
        val bidding = BiddingAd(cid, params).apply { listener = d }
        // A BiddingAd whose status is not START is returned as is, with no loads, tracking or
        // onStartLoad.
        if (bidding.status.value != AdStatus.START) {
            return bidding
        }
        bidding.status.value = AdStatus.REQUESTING
        Tracker.logEvent("invoke_load_ad", mapOf("request_key" to bidding.requestId.value, "mediation_group_key" to cid))
        // onStartLoad fires once per started request, before any network load begins.
        bidding.listener?.onStartLoad(System.currentTimeMillis())
        val flag = AtomicBoolean(false)
        // One InnerCallback, sharing bidding and flag, receives success and fail from every
        // message below, whether cached or freshly loaded.
        val innerCallback = InnerCallback(bidding, flag)
        params.adMessages.forEach { msg ->
            if (bidding.params.adMessages.size != 1 && BiddingSwitch.isEnabled()) {
                // Filtering applies only when the group has more than one message and
                // BiddingSwitch is on: under ADMOB only ADMOB messages load, under TT only TT and
                // MM, and the rest fail with code -3; with a single message or the switch off,
                // every message loads.
                if (MediationSettings.current == AdMediation.ADMOB
                    && msg.adMediation != AdMediation.ADMOB
                ) {
                    innerCallback.fail(
                        msg, code = "-3", msg = "Platform is disable"
                    )
                    return@forEach
                } else if (MediationSettings.current == AdMediation.TT
                    && msg.adMediation !in listOf(AdMediation.TT, AdMediation.MM)
                ) {
                    innerCallback.fail(
                        msg, code = "-3", msg = "Platform is disable"
                    )
                    return@forEach
                }
            }

            when (msg.adMediation) {
                AdMediation.TT -> {
                    // remove consumes the cache entry even when expired, so an expired entry is
                    // dropped; an unexpired one is relabeled for this group and scene and reported
                    // as a success without a new load.
                    val it1 = BiddingAd.cachedAds.remove(msg.adMediationId)
                    it1?.takeIf { !it1.isExpired() }?.let {
                        it1.ad.logMediationGroupId = bidding.id
                        it1.ad.logAdScene = bidding.params.logAdScene
                        innerCallback.success(it1)
                        return@forEach
                    }
                    // The TT path copies the message with this request's log fields and leaves msg
                    // itself unchanged.
                    val ttAd = msg.copy(
                        logAdScene = bidding.params.logAdScene,
                        logMediationGroupId = bidding.id,
                        logRequestId = bidding.requestId.value
                    ).let { TtAd(it) }
                    // Splash timeout leaves one second of the bid timeout: bidTimeOutMs 3000 gives
                    // timeout 2000; at 1000 or less TtAd keeps its own timeout value.
                    if (msg.adFormat == AdFormat.SPLASH && bidding.params.bidTimeOutMs > 1000) {
                        ttAd.timeout = (bidding.params.bidTimeOutMs - 1000).toInt()
                    }
                    // startTime is stamped before Tracker.track and the load call.
                    ttAd.startTime = System.currentTimeMillis()
                    Tracker.track(ttAd)
                    when (ttAd.ad.adFormat) {
                        AdFormat.INTERSTITIAL -> {
                            ttAd.interstitial =
                                ATInterstitial(activity, ttAd.ad.adMediationId).apply {
                                    setAdListener(InterstitialListener(ttAd, innerCallback))
                                }
                            ttAd.interstitial?.load()
                        }

                        // INTERSTITIAL_SPLASH is loaded as a reward video with a RewardListener.
                        AdFormat.INTERSTITIAL_SPLASH -> {
                            ttAd.rewardVideo =
                                ATRewardVideoAd(activity, ttAd.ad.adMediationId).apply {
                                    setAdListener(RewardListener(ttAd, innerCallback))
                                }
                            ttAd.rewardVideo?.load()
                        }

                        AdFormat.SPLASH -> {
                            val listener = SplashListener(ttAd, innerCallback)
                            // The splash ad receives its listener and the timeout worked out above
                            // at construction.
                            ttAd.splash = ATSplashAd(
                                activity,
                                ttAd.ad.adMediationId,
                                listener,
                                ttAd.timeout
                            )
                        }

                        else -> {
                            // Formats other than these three report code -1 not_support_type and
                            // skip further work for this message.
                            innerCallback.fail(ttAd.ad, code = "-1", msg = "not_support_type")
                            return@forEach
                        }
                    }
                }

                AdMediation.ADMOB -> {
                    val it1 = BiddingAd.cachedAds.remove(msg.adMediationId)
                    it1?.takeIf { !it1.isExpired() }?.let {
                        it1.ad.logMediationGroupId = bidding.id
                        it1.ad.logAdScene = bidding.params.logAdScene
                        innerCallback.success(it1)
                        return@forEach
                    }
                    // Unlike the TT path, the AdMob path also writes the log fields into the
                    // original msg, so params.adMessages keeps them after this call.
                    msg.logRequestId = bidding.requestId.value
                    msg.logMediationGroupId = bidding.id
                    msg.logAdScene = bidding.params.logAdScene

                    val admobAd = msg.copy(
                        logAdScene = bidding.params.logAdScene,
                        logMediationGroupId = bidding.id,
                        logRequestId = bidding.requestId.value
                    ).let { AdmobAd(it) }
                    admobAd.startTime = System.currentTimeMillis()
                    Tracker.track(admobAd)
                    // Only INTERSTITIAL and SPLASH start AdMob loads; NATIVE and BANNER report -1,
                    // and any other format is skipped without a callback.
                    when (admobAd.ad.adFormat) {
                        AdFormat.INTERSTITIAL -> {
                            val adRequest: AdRequest = AdRequest.Builder().build()
                            InterstitialAd.load(
                                activity, admobAd.ad.adMediationId,
                                adRequest,
                                InterstitialLoadListener(admobAd, innerCallback)
                            )
                        }

                        AdFormat.SPLASH -> {
                            val adRequest: AdRequest = AdRequest.Builder().build()
                            AppOpenAd.load(
                                activity, admobAd.ad.adMediationId,
                                adRequest, AppOpenListener(admobAd, innerCallback)
                            )
                        }

                        AdFormat.NATIVE -> {
                            innerCallback.fail(admobAd.ad, code = "-1", msg = "not_support_type")
                            return@forEach
                        }

                        AdFormat.BANNER -> {
                            innerCallback.fail(admobAd.ad, code = "-1", msg = "not_support_type")
                            return@forEach
                        }

                        else -> return@forEach
                    }
                }

                AdMediation.MM -> {
                    // For MM an unexpired cached ad is added to candidates rather than reported as
                    // success, and a fresh load below still runs.
                    val it1 = BiddingAd.cachedAds.remove(msg.adMediationId)
                    it1?.takeIf { !it1.isExpired() }?.let {
                        it1.ad.logMediationGroupId = bidding.id
                        it1.ad.logAdScene = bidding.params.logAdScene
                        bidding.candidates.add(it1)
                    }

                    msg.logRequestId = bidding.requestId.value
                    msg.logMediationGroupId = bidding.id
                    msg.logAdScene = bidding.params.logAdScene
                    msg.copy(
                        logAdScene = bidding.params.logAdScene,
                        logMediationGroupId = bidding.id,
                        logRequestId = bidding.requestId.value
                    ).let { MmAd(it) }.load(activity, innerCallback)
                }
            }
        }
        // With a positive bidTimeOutMs, an IO coroutine calls onBidTimeout after that many ms;
        // with zero or less no timeout is scheduled.
        if (bidding.params.bidTimeOutMs > 0) {
            CoroutineScope(Dispatchers.IO).launch {
                delay(bidding.params.bidTimeOutMs)
                bidding.onBidTimeout()
            }
        }
        return bidding
    }

    //startRequest -> getAd
    private fun startRequest(
        activity: Context, cid: String, params: AdParams, listener: RequestListener? = null
    ): BiddingAd {
        return getAd(
            cid, params, listener,
            activity
        )
    }

    /**
     * Returns the pooled BiddingAd for the group if one exists, updating only its logAdScene, so
     * the passed listener and other params go unused; otherwise starts a request and pools the
     * result.
     */
    fun buildAd(
        context: Context,
        adMediaGroupId: String,
        adParams: AdParams,
        listener: RequestListener? = null
    ): BiddingAd {
        return biddingAdPool[adMediaGroupId]?.apply {
            this.params.logAdScene = adParams.logAdScene
        } ?: startRequest(
            context,
            adMediaGroupId,
            adParams,
            listener,
        ).apply {
            biddingAdPool[adMediaGroupId] = this
        }
    }

    fun canShowAd(adMediaGroupId: String, isReward: Boolean = false): Boolean {
        return biddingAdPool[adMediaGroupId]?.canShow(isReward) ?: false
    }

    /**
     * Highest price among candidates when the group's ad can show: prices 1.2, 3.5, 2.0 give 3.5,
     * and the null seed makes the first price the start. Null when not showable or when candidates
     * are empty.
     */
    fun getCanShowCpm(adMediaGroupId: String): Double? {
        return if (canShowAd(adMediaGroupId)) {
            biddingAdPool[adMediaGroupId]?.candidates?.fold<CachedAd, Double?>(null) { acc, cachedAd ->
                maxOf(acc ?: cachedAd.price, cachedAd.price)
            }
        } else {
            null
        }
    }

    /**
     * Dropping the entry makes the next buildAd for this key start a new request instead of
     * reusing the pooled one.
     */
    internal fun removeFromCached(adPosition: String) {
        biddingAdPool.remove(adPosition)
    }

    fun showFunAd(
        adMediaGroupId: String,
        adScene: String,
        activity: Activity,
        actionListener: AdCallBack,
        viewGroup: ViewGroup? = null,
        splashHeight: Int = 0
    ) {
        val funAd = biddingAdPool[adMediaGroupId]
        // A missing or unshowable ad gets an immediate onAdClosed("no ad ready") instead of a
        // show.
        if (funAd == null || !funAd.canShow()) {
            actionListener.onAdClosed("no ad ready")
        } else {
            // The show-time scene overwrites the one set at build, so logs carry where the ad was
            // shown.
            funAd.params.logAdScene = adScene
            funAd.show(activity, actionListener, viewGroup)
        }
    }
}
