/*
 * Sends a purchase to the pay server as JSON and hands the parsed user info, or null, back on the
 * main thread. verify starts from userJson (the device and Play user ids) and adds the purchase
 * fields and extras. post then sends the body through OkHttp asynchronously. Both the network
 * reply and its parsing run on OkHttp's thread, and main passes only the result to the caller's
 * code.
 */
package com.albemex.drama.newui

import adconfig.AdPlacementConfig
import android.os.Handler
import android.os.Looper
import com.albemex.drama.newui.bean.BaseApiBean
import com.albemex.drama.newui.bean.NewUserInfBean
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The server's check of a Google Play purchase token; the answer carries the user's coins and VIP
 * state after the purchase.
 */
object PurchaseVerifier {

    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())

    fun verify(
        productId: String,
        purchaseToken: String,
        accountId: String,
        platform: String,
        extras: Map<String, String>,
        type: String = "subs",
        callback: (NewUserInfBean?, Long, String) -> Unit
    ) {
        val json = userJson()
        json.put("product_id", productId)
        json.put("purchase_token", purchaseToken)
        json.put("account_id", accountId)
        json.put("platform", platform)
        json.put("type", type)
        // Extras are put last, so an extra whose key matches one of the fields above replaces that
        // field.
        extras.forEach { (k, v) -> json.put(k, v) }
        // The Long handed to callback is the answer's lweat, or 0 when no verified detail came
        // back.
        post("api/pay/v1/google/verify/", json) { bean, msg -> callback(bean, bean?.lweat ?: 0L, msg) }
    }

    fun userJson(): JSONObject = JSONObject()
        .put("dev_id", GlobalStorage.devId.orEmpty())
        .put("gp_userid", DataManager.userInfoLiveData.value?.gp_userid.orEmpty())

    /** Posts to the pay server; the answer reaches onResult on the main thread. */
    fun post(path: String, json: JSONObject, onResult: (NewUserInfBean?, String) -> Unit) {
        val request = Request.Builder().url(AdPlacementConfig.getBaseUrl() + path)
            .post(json.toString().toRequestBody("application/json".toMediaType())).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { onResult(null, e.message ?: "") }
            }

            override fun onResponse(call: Call, response: Response) {
                val type = object : TypeToken<BaseApiBean<NewUserInfBean>>() {}.type
                val bean = try {
                    DramaApiClient.gson.fromJson<BaseApiBean<NewUserInfBean>>(response.body?.string(), type)
                } catch (e: Exception) {
                    null
                }
                // A non-zero code, a missing body or one that fails to parse all give a null
                // detail. The message is the server's msg, or empty when parsing failed.
                val detail = if (bean?.code == 0) bean.detail else null
                main.post { onResult(detail, bean?.msg ?: "") }
            }
        })
    }
}
