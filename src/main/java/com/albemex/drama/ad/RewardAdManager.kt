/*
 * Starts loading a rewarded ad by handing the context, placement, position and status listener to
 * a provider-specific loader, along with the provider name. Load results come back through the
 * AdStatusListener.
 */
package com.albemex.drama.ad

import ads.appopen.RewardedAdProvider
import android.content.Context
import app.ads.topon.RewardVideoAd
import adcore.AdStatusListener

object RewardAdManager {
    var TAG = "FunRewardAdManager"

    fun loadRewardAd(
        context: Context,
        placementID: String,
        adPosition: String,
        statusListener: AdStatusListener
    ) {
        val providerType = AdCache.getToponProvider()
        if (providerType == AdCache.getAdmobProvider()) {
            val ad = RewardedAdProvider()
            ad.loadAd(context, placementID, adPosition, statusListener, providerType)
        } else {
            val ad = RewardVideoAd()
            ad.load(context, placementID, adPosition, statusListener, providerType)
        }
    }

}
