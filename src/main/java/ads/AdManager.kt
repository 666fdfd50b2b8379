package ads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.albemex.drama.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * The share ads: one AdMob native ad loaded per position, shown once with a close button, its
 * impression, clicks and close reported to the ShareAdCallback of that show.
 */
object AdManager {
    private const val TAG = "AdManager"

    private val slots = HashMap<String, Slot>()

    /** One load: the ad until it is shown, then the show its events go to. */
    private class Slot(val position: String, val unit: AdUnitConfig) : AdListener() {
        var ad: NativeAd? = null
        var shown: ShareShowInfo? = null
        var callback: ShareAdCallback? = null

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            Log.w(TAG, "load $position failed: ${loadAdError.code} ${loadAdError.message}")
        }

        override fun onAdImpression() {
            shown?.let { callback?.onAdImpression(it) }
        }

        override fun onAdClicked() {
            shown?.let { callback?.onAdClicked(it) }
        }
    }

    /** A newer load of the same position replaces an ad not shown yet. */
    fun loadAd(context: Context, position: String, config: AdUnitConfig) {
        val slot = Slot(position, config)
        AdLoader.Builder(context, config.unitId)
            .forNativeAd { ad ->
                slot.ad = ad
                slots.put(position, slot)?.ad?.destroy()
            }
            .withAdListener(slot)
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** The format of the ad loaded and not yet shown for position, or null. */
    fun loadedFormat(position: String): AdFormat? = slots[position]?.takeIf { it.ad != null }?.unit?.type

    /** Shows the position's ad over the activity's content; with none loaded the callback is closed at once. */
    fun showAd(activity: Activity, position: String, config: AdShowConfig, callback: ShareAdCallback) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        if (showAd(activity, position, content, config, callback) == null) {
            callback.onAdClosed(null)
        }
    }

    /** Puts the position's ad into container; returns it, or null when none is loaded. */
    fun showAd(
        context: Context,
        position: String,
        container: ViewGroup,
        config: AdShowConfig?,
        callback: ShareAdCallback
    ): NativeAd? {
        val slot = slots[position] ?: return null
        val ad = slot.ad ?: return null
        slot.ad = null
        slot.shown = ShareShowInfo(position, slot.unit.unitId, slot.unit.channel, slot.unit.type, config)
        slot.callback = callback

        val adView = NativeAdView(context)
        LayoutInflater.from(context).inflate(R.layout.layout_native_self, adView)
        adView.headlineView = adView.findViewById<TextView>(R.id.native_ad_title).apply { text = ad.headline }
        adView.bodyView = adView.findViewById<TextView>(R.id.native_ad_desc).apply { text = ad.body }
        adView.callToActionView = adView.findViewById<TextView>(R.id.native_ad_install_btn).apply { text = ad.callToAction }
        val close = adView.findViewById<View>(R.id.native_ad_close)
        close.setOnClickListener {
            container.removeView(adView)
            slot.shown = null
            slot.callback = null
            ad.destroy()
            callback.onAdClosed(null)
        }
        container.addView(adView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        adView.setNativeAd(ad)
        return ad
    }
}
