/*
 * Builds an ad HTTP request from bid parameters, sends it through the registered HttpClient, and
 * turns the response into one ad or an error code. buildParams creates a single Impression from
 * the BidParams type and floor fields, merges the common parameters and an ad type, and returns a
 * request whose params skip empty keys. If the floor is not numeric, it reports BID_FLOOR_ERROR
 * and returns null. loadAd dispatches a non-null request with a LoadCallback. That callback hands
 * the first ad in the KNData list to the caller, reports NO_FILL when there is none, or maps a
 * failed response's code and message to an error.
 */
package com.kwai.network.ad

import app.constants.AdErrorCode
import app.ads.base.BidParams
import com.kuaishou.commercial.utility.ioc.ServiceManager
import com.kwai.network.ad.HttpClient.HttpCallback
import com.kwai.network.ad.HttpClient.HttpRequest
import com.kwai.network.ad.HttpClient.HttpResult.HttpResponse
import com.kwai.network.framework.adCommon.model.KNAdInfo
import com.kwai.network.framework.adCommon.model.KNData
import com.kwai.network.framework.adRequest.info.Impression

object AdRequestHelper {

    fun getRequestKey(adRequest: BidParams): String {
        // Looks up the param whose key is this request's own hashCode as text; a missing or null
        // value yields an empty string, while a non-String value fails the cast with
        // ClassCastException.
        return adRequest.params.get(adRequest.hashCode().toString()) as String? ?: ""
    }

    fun loadAd(
        request: HttpRequest?,
        callback: AdLoadCallback<KNAdInfo>,
        onError: (AdErrorCode) -> Unit,){

        // A null request, such as buildParams returns after a bad floor, ends here without calling
        // callback or onError; buildParams has already reported that case.
        if (request==null)return
        // If no HttpClient service is registered, the safe call skips the request and neither
        // callback ever fires.
        ServiceManager.get(HttpClient::class.java)?.request(request, LoadCallback(callback,onError, KNData::class.java))
    }

    /**
     * @return null if bid floor invalid
     */
    fun buildParams(
        id: String?,
        adRequest: BidParams,
        isReward: Boolean,
        onError: (AdErrorCode) -> Unit
    ): HttpRequest? {
        val impression = Impression()
        impression.impressionId = adRequest.type
        (adRequest.params.get("bidfloorcur") as String?)?.let {
            // An empty currency leaves the Impression's default in place.
            if (it.isNotEmpty()) {
                impression.bidFloorCur = it
            }
        }
        (adRequest.params.get("bidfloor") as String?)?.let{bidfloor->
            if (bidfloor.isNotEmpty()){
                // For example, "1.5" gives 1.5. "abc" throws NumberFormatException, so the floor
                // becomes 0.0, BID_FLOOR_ERROR is reported, and the non-local return exits
                // buildParams with null. An empty bidfloor skips parsing entirely.
                runCatching {
                    impression.bidFloor = bidfloor.toDouble()
                }.onFailure {
                    impression.bidFloor = 0.0
                    onError.invoke(AdErrorCode.BID_FLOOR_ERROR)
                    return null
                }
            }
        }
        val imp = listOf(impression)

        // LinkedHashMap keeps the common parameters in insertion order; an adType coming from them
        // is overwritten in place.
        val result: MutableMap<String, Any> = LinkedHashMap()
        result.putAll(ParamsHelper.buildCommon(imp,id,adRequest))
        result["adType"] = if (isReward) "KN_REWARD_VIDEO" else "KN_INTERSTITIAL"
        return RequestParamsImpl().apply {
            source = RequestSource.DEFAULT
            result.forEach {
                // Entries with an empty key are dropped rather than copied into the request.
                if (!it.key.isNullOrEmpty()) {
                    params[it.key] = it.value
                }
            }
        }
    }

    internal class LoadCallback(
        private val callback: AdLoadCallback<KNAdInfo>,
        private val onError: (AdErrorCode) -> Unit,
        dataClass: Class<*>,
    ): HttpCallback(dataClass){
        override fun onSuccess(request: HttpRequest?, data: Any?, response: HttpResponse) {
            handleData(data as KNData?,response)
        }

        override fun onFailure(
            request: HttpRequest?,
            cause: Exception?,
            response: HttpResponse
        ) {
            AdLog.e("InterstitialRewardAdNet", "onFailure httpResponse:${response.code} ${response.message}")
            // The HTTP status code and message are translated into the error given to onError.
            onError(ErrorMapper.map(response.code, response.message))
        }

        private fun handleData(
            knData: KNData?,
            httpResponse: HttpResponse,
        ) {
            knData?.adInfoList?.run()
            {
                // Only the first ad in the list is used. A null KNData, a null list or an empty
                // list all fall through to NO_FILL.
                firstOrNull()?.let { result ->
                    ServiceManager.get(AdHandler::class.java)?.handle(
                        result,
                        "knAdInfo"
                    ) { ext ->
                        ext.put("campaignId", result.campaignId)
                        ext.put("unitId", result.unitId)
                        ext.put("creativeId", result.creativeId)
                        ext.put("sourceType", result.sourceType)
                    }
                    // The return right after onLoad keeps a loaded ad from also reporting NO_FILL.
                    callback.onLoad(result)
                    return
                }
            }
            // No data
            onError(AdErrorCode.NO_FILL)
        }
    }
}
