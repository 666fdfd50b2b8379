/*
 * On each conversion event, logs the URL and deeplink and reports a click to the listener. It then
 * asks SdkUtils.canOpenLink about the target and logs an open-landing-page failure when an error
 * comes back.
 */
package com.kwai.network.ad

import adlistener.AdClickListener
import android.content.Context

class ConversionCallbackImpl(
    private val context: Context?,
    private val trackId:String?,
    private val creativeId:Long?,
    private val listener: AdClickListener?
) : ConversionCallback {
    override fun onConversionEvent(action: ConversionEvent) {
        AdDebugLogger.log(trackId,"onConversionEvent ${action.url} ${action.deeplink}")
        // The click is reported before the link check, whether or not the link can be opened.
        listener?.onAdClick()
        val error = SdkUtils.canOpenLink(context, action.url , action.deeplink)
        if (error != null) {
            logOpenLandPageFailed(this.trackId,this.creativeId, this.trackId, action.url, action.deeplink)
        }
    }

}
