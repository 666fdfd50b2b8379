/*
 * Loads drama catalogue data over HTTP using a Retrofit service built on an OkHttp client, whose
 * interceptor adds device and timing headers to every request. Each public fetch method starts an
 * IO coroutine, enqueues its Retrofit call and passes the parsed Gson bean to a callback supplied
 * by the caller. Every response body goes through decodeResponseBody, which Base64-decodes it and
 * XORs it with a key read from a response header before Gson parses the resulting JSON. Failures
 * in the network, HTTP status, decoding and parsing stages are reported through EventTracker and
 * become null results rather than exceptions. Lookups by numeric drama id first map it to a string
 * id via DataManager.getDramaTitle.
 */
package com.albemex.drama.newui

import android.util.Base64
import com.blankj.utilcode.util.DeviceUtils
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.google.gson.Gson
import com.albemex.drama.application.App
import com.albemex.drama.newui.ApiHosts.HostSelector
import com.albemex.drama.newui.bean.NetAllVideoLIstRes
import com.albemex.drama.newui.bean.NetOneVideoLIstRes
import com.albemex.drama.newui.bean.NetRefIdLIstRes
import com.albemex.drama.newui.page.NewWelcomeActivity
import analytics.EventTracker
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class DramaRepository {

    /**
     * Shared by the Retrofit service below. Every request passes through addRequestHeaders, and
     * connect, read and write each time out after 30 seconds.
     */
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain -> addRequestHeaders(chain) }
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Built once per repository, using the host HostSelector returns at construction, so only a
     * new DramaRepository picks up a different host.
     */
    private val api: ApiHosts.ShowApi = Retrofit.Builder()
        .baseUrl(HostSelector.getHost())
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiHosts.ShowApi::class.java)

    /**
     * Rebuilds each outgoing request with five headers: the app package name, the Android ID, two
     * separately read System.currentTimeMillis values and a fixed source label. header() replaces
     * any header of the same name that is already set.
     */
    private fun addRequestHeaders(chain: Interceptor.Chain): okhttp3.Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
            .header("X-Proad", App.getInstance().getPackageName())
            .header("X-Dmine-Iraw", DeviceUtils.getAndroidID())
            .header("X-Rcat-Iraw", System.currentTimeMillis().toString())
            .header("X-Dcup-Iraw", System.currentTimeMillis().toString())
            .header("X-Pwalk", "PANGLE")
        return chain.proceed(requestBuilder.build())
    }

    /**
     * Reports through retFun as (result, code, message): (list, 0, "") on success, otherwise
     * (null, -1, reason), where reason is the throwable message, "empty response" or "json error".
     */
    fun fetchVideoList(retFun: (NetAllVideoLIstRes?, Int, String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // The language argument comes from getLanguageParam, for example "ja,en". If the call
            // is null, nothing is enqueued and retFun is never invoked.
            val response = api.fetchPwindow(getLanguageParam(), 1, 300, true)
            response?.enqueue(object : Callback<ResponseBody> {
                // Only network-level failures arrive here and are logged with err_code -1. HTTP
                // error statuses reach onResponse instead and are logged inside
                // decodeResponseBody.
                override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                    // 上报请求失败
                    val eventParams = HashMap<String, String>();
                    eventParams.put("action", "err");
                    eventParams.put("scene", "home");
                    eventParams.put("ssource", "lumin");
                    eventParams.put("url", "/api/sshow/pwindo");
                    eventParams.put("err_code", "-1");
                    eventParams.put("err_msg", throwable.message.toString());
                    EventTracker.logWithExtras("drama_err",eventParams);

                    retFun(null, -1, throwable.message.toString())
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // typeIndex 0 makes decodeResponseBody label its error events with scene home
                    // and the pwindo url.
                    val content = decodeResponseBody(0,response)
                    try {
                        val netVideoRes = Gson().fromJson(
                            content, NetAllVideoLIstRes::class.java
                        )
                        // Covers every decode failure path, including HTTP errors, a missing or
                        // non-numeric key header and bad Base64, since each of these leaves
                        // content empty.
                        if (netVideoRes == null) {
                            retFun(null, -1, "empty response")
                            return
                        }
                        // Passes the decoded JSON text, not the parsed object.
                        UiHelper.requireMessage(content.toString())
                        retFun(netVideoRes, 0, "")
                    } catch (e: Exception) {

                        // 上报json拆解失败
                        val eventParams = HashMap<String, String>();
                        eventParams.put("action", "err");
                        eventParams.put("scene", "home");
                        eventParams.put("ssource", "lumin");
                        eventParams.put("url", "/api/sshow/pwindo");
                        eventParams.put("err_code", "-1");
                        eventParams.put("err_msg", e.message.toString());
                        EventTracker.logWithExtras("drama_err",eventParams);

                        // Gson syntax or type-mismatch errors land here; the event carries the
                        // exception message while the callback gets only "json error".
                        retFun(null, -1, "json error")
                    }
                }
            })
        }
    }

    /**
     * Looks up the string id and requests the drama through requestOneVideo only when that id is
     * non-empty. With no id, the request event is still logged but retFun is never invoked.
     */
    fun loadDramaIfMissing(dramaId: Long, retFun: (NetOneVideoLIstRes?) -> Unit) {
        val ywId = DataManager.getDramaTitle(dramaId)

        // 开始请求
        EventTracker.logPair("drama_request", Pair("custom", ywId))

        if (ywId.isNotEmpty()) {
            // The Main dispatcher only starts the call, because requestOneVideo moves the work to
            // an IO coroutine itself.
            GlobalScope.launch(Dispatchers.Main) {
                requestOneVideo(dramaId, ywId, retFun)
            }
        }
    }
    /**
     * Works like loadDramaIfMissing when a string id is known, but requests through
     * requestDeeplinkVideo, which reports failures as deep-link events. With no id, it asks
     * DataManager for the feed list and continues in handleMissingDrama.
     */
    fun resolveDramaById(dramaId: Long, retFun: (NetOneVideoLIstRes?) -> Unit) {
        val ywId = DataManager.getDramaTitle(dramaId)

        EventTracker.logPair("drama_request", Pair("custom", ywId))

        if (ywId.isEmpty()) {
            UiHelper.requireMessage("ywId is Empty")
            DataManager.getFeedListAsync { videoList ->
                handleMissingDrama(dramaId, retFun, videoList)
            }
            val deepLinkParams = HashMap<String, String>();
            deepLinkParams.put("action", "deeplink_play");
            deepLinkParams.put("result", "fail");
            deepLinkParams.put("err_msg", "no_drama");
            deepLinkParams.put("drama_id", dramaId.toString());
            // drama_source is chosen from the decimal digits of the id: 1902 contains a 9 and gets
            // the first label, while 1234 gets the second. The same rule appears in
            // handleMissingDrama, requestDeeplinkVideo and decodeResponseBody.
            if (dramaId.toString().contains("9")){
                deepLinkParams.put("drama_source", "lumin");
            }else{
                deepLinkParams.put("drama_source", "pangle");
            }
            // This failure event is sent right after the feed request starts, before its result is
            // known, and only when the app was opened through a deep link.
            if (NewWelcomeActivity.isDeepLinkLaunch()) {
                EventTracker.logWithExtras("deep_link",deepLinkParams);
            }
        } else {
            // 请求剧集数据
            GlobalScope.launch(Dispatchers.Main) {
                UiHelper.requireMessage(ywId)
                requestDeeplinkVideo(dramaId, ywId, retFun)
            }
        }
    }

    /**
     * Sends up to ten ids as separate positional arguments. Ids past the tenth are dropped and
     * missing positions are sent as empty strings, so a three-item list fills slots 0–2 and leaves
     * slots 3–9 empty. retFun gets null on network failure, decode failure or bad JSON.
     */
    fun fetchVideosByJids(jidList: List<String>, retFun: (NetRefIdLIstRes?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val call = api.fetchStuff(
                getJidAt(0,jidList),
                getJidAt(1,jidList),
                getJidAt(2,jidList),
                getJidAt(3,jidList),
                getJidAt(4,jidList),
                getJidAt(5,jidList),
                getJidAt(6,jidList),
                getJidAt(7,jidList),
                getJidAt(8,jidList),
                getJidAt(9,jidList)
            )
            // 切回主线程
            withContext(Dispatchers.Main) {
                // enqueue is called on the main thread, and the callback then runs on Retrofit's
                // callback executor.
                call?.enqueue(object : Callback<ResponseBody> {
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        retFun(null)
                    }

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // typeIndex 2 falls to the else branches of decodeResponseBody, so errors
                        // are logged with scene other and the gstuff url.
                        val responseString = decodeResponseBody(2,response)
                        try {
                            val netVideoRes = Gson().fromJson(responseString, NetRefIdLIstRes::class.java)
                            retFun(netVideoRes)
                        } catch (e: Exception) {
                            retFun(null)
                        }
                    }
                })
            }
        }
    }

    /**
     * Runs once the feed list arrives. It reads the string id again and starts
     * requestDeeplinkVideo with whatever that lookup returns; if the id is still empty, it also
     * logs a drama event carrying the id and source label.
     */
    private fun handleMissingDrama(videoId: Long, retFun: (NetOneVideoLIstRes?) -> Unit, videoList: Collection<ShortPlay>?) {
        val ywId = DataManager.getDramaTitle(videoId)
        GlobalScope.launch(Dispatchers.Main) {
            requestDeeplinkVideo(videoId, ywId, retFun)
        }

        if (ywId.isEmpty()) {
            val eventParams = HashMap<String, String>();
            eventParams.put("drama_id", videoId.toString());
            EventTracker.logPair("drama",Pair("action", "api no this drama"));
            if (videoId.toString().contains("9")) {
                eventParams.put("drama_source", "lumin");
            } else {
                eventParams.put("drama_source", "pangle");
            }
            eventParams.put("err", "api no this drama");
            EventTracker.logWithExtras("drama", eventParams)
        }
    }

    /**
     * Unlike requestOneVideo, reports each network or JSON failure twice: a deep_link event (only
     * for deep-link launches) and a drama_err event with scene drama and the gexi url. retFun then
     * gets null; an empty decode result also reaches retFun as null through Gson.
     */
    private fun requestDeeplinkVideo(videoId: Long, ywId: String, retFun: (NetOneVideoLIstRes?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = api.fetchGexi(ywId, true)
            response?.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {
                    val deepLinkParams = HashMap<String, String>();
                    deepLinkParams.put("action", "deeplink_play");
                    deepLinkParams.put("result", "fail");
                    deepLinkParams.put("err_msg", throwable.message.toString());
                    deepLinkParams.put("drama_id", videoId.toString());
                    if (videoId.toString().contains("9")) {
                        deepLinkParams.put("drama_source", "lumin");
                    } else {
                        deepLinkParams.put("drama_source", "pangle");
                    }
                    if (NewWelcomeActivity.isDeepLinkLaunch()) {
                        EventTracker.logWithExtras("deep_link", deepLinkParams);
                    }

                    val eventParams = HashMap<String, String>();
                    // 事件 1: API 请求失败 (网络错误)
                    eventParams["action"] = "err";
                    eventParams["scene"] = "drama";
                    eventParams["ssource"] = "lumin";
                    eventParams["url"] = "/api/sshow/gexi";
                    eventParams["err_code"] = "-1";
                    eventParams["err_msg"] = throwable.message.toString()
                    EventTracker.logWithExtras("drama_err", eventParams)

                    retFun(null)
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // The numeric id goes in as decodeResponseBody's third argument so that its
                    // deep-link error event can carry it.
                    val content = decodeResponseBody(1,response, videoId.toString())
                    try {
                        val netVideoRes = Gson().fromJson(
                            content, NetOneVideoLIstRes::class.java
                        )
                        retFun(netVideoRes)
                    } catch (e: Exception) {
                        val deepLinkParams = HashMap<String, String>();
                        deepLinkParams.put("action", "deeplink_play");
                        deepLinkParams.put("result", "fail");
                        // Here err_msg holds the decoded body text itself rather than the
                        // exception message.
                        deepLinkParams.put("err_msg", content);
                        deepLinkParams.put("drama_id", videoId.toString());
                        if (videoId.toString().contains("9")) {
                            deepLinkParams.put("drama_source", "lumin");
                        } else {
                            deepLinkParams.put("drama_source", "pangle");
                        }
                        if (NewWelcomeActivity.isDeepLinkLaunch()) {
                            EventTracker.logWithExtras("deep_link", deepLinkParams);
                        }

                        // 事件 3: JSON 解析失败
                        val eventParams = HashMap<String, String>();
                        eventParams["action"] = "err";
                        eventParams["scene"] = "drama";
                        eventParams["ssource"] = "lumin";
                        eventParams["url"] = "/api/sshow/gexi";
                        eventParams["err_code"] = "-1";
                        eventParams["err_msg"] = e.message.toString()
                        EventTracker.logWithExtras("drama_err", eventParams)

                        retFun(null)
                    }
                }
            })
        }
    }

    /**
     * Makes the same request and decoding as requestDeeplinkVideo but logs nothing of its own; any
     * failure simply calls retFun(null).
     */
    private fun requestOneVideo(videoId: Long, ywId: String, retFun: (NetOneVideoLIstRes?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = api.fetchGexi(ywId, true)
            response?.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    retFun(null)
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val content = decodeResponseBody(1,response, videoId.toString())
                    try {
                        val netVideoRes = Gson().fromJson(
                            content, NetOneVideoLIstRes::class.java
                        )
                        retFun(netVideoRes)
                    } catch (e: Exception) {
                        retFun(null)
                    }
                }
            })
        }
    }

    /**
     * Maps the system locale to the app's language index: 0 for Chinese in mainland China (zh-CN),
     * 1 for any other Chinese locale such as zh-TW, and 2 for every unlisted language. Both "id"
     * and "in" map to 5 because Java locales may report Indonesian under the legacy "in" code.
     */
    fun getLanguageIndex(): Int {
        val locale = Locale.getDefault()
        return when (locale.language) {
            "zh" -> if (locale.country == Locale.CHINA.country) 0 else 1
            "vi" -> 3
            "th" -> 4
            "id", "in" -> 5
            "ja" -> 6
            "ko" -> 7
            "pt" -> 8
            "es" -> 9
            "ar" -> 10
            "ru" -> 11
            "bn" -> 12
            "fr" -> 13
            else -> 2
        }
    }

    // 语言单选
    fun getLanguageParam(): String {
        // A value of -1 means no explicit choice, so the system locale decides. For example, -1 on
        // a ja-JP device gives index 6 and then "ja,en".
        var  languIndex = GlobalStorage.appLanguageEnum
        if (languIndex == -1){
            languIndex = getLanguageIndex()
        }
        // Every non-English choice returns its code followed by en. Index 2 and any value outside
        // 0–13 return just en.
        when (languIndex) {
            0 -> return "zh-hans,en"
            1 -> return "zh-hant,en"
            3 -> return "vi,en"
            4 -> return "th,en"
            5 -> return "id,en"
            6 -> return "ja,en"
            7 -> return "ko,en"
            8 -> return "pt,en"
            9 -> return "es,en"
            10 -> return "ar,en"
            11 -> return "ru,en"
            12 -> return "bn,en"
            13 -> return "fr,en"
            else -> return "en"
        }
    }

    /**
     * Turns a Retrofit response into plain JSON text and returns an empty string on any failure
     * instead of throwing. typeIndex selects the scene and url labels for error events (0
     * home/pwindo, 1 drama/gexi, anything else other/gstuff). ywId is used only in the deep-link
     * event sent when an exception is caught.
     */
    fun decodeResponseBody(typeIndex: Int, response: Response<ResponseBody>?, ywId: String = ""): String {
        try {
            if(response != null){
                // An unsuccessful status is logged but does not return early. Retrofit leaves
                // body() null for such responses, so the empty-body check below then returns "".
                if (!response.isSuccessful) {
                    val eventParams = HashMap<String, String>()
                    // 事件 1: API 请求失败 (HTTP 错误)
                    eventParams["action"] = "err"
                    when (typeIndex) {
                        0 -> eventParams["scene"] = "home"
                        1 -> eventParams["scene"] = "drama"
                        else -> eventParams["scene"] = "other"
                    }
                    eventParams["ssource"] = "lumin"
                    // 根据接口类型设置 url
                    when (typeIndex) {
                        0 -> eventParams["url"] = "/api/sshow/pwindo"
                        1 -> eventParams["url"] = "/api/sshow/gexi"
                        else -> eventParams["url"] = "/api/sshow/gstuff"
                    }
                    eventParams["err_code"] = response.code().toString()
                    // string() reads and consumes the error body, so it can only be read once.
                    eventParams["err_msg"] = response.errorBody()?.string() ?: ""
                    eventParams["status_code"] = response.code().toString()
                    EventTracker.logWithExtras("drama_err", eventParams)
                }
            }

            // Base64.decode below throws IllegalArgumentException on malformed input, and the
            // catch turns that into an err_code -2 event.
            val encodedContent = response?.body()?.string()
            // Gson returns null for an empty string, so callers can get a null result instead of
            // an exception. fetchVideoList then reports code -1 with a null list.
            if (encodedContent.isNullOrEmpty()) return ""

            // 1. Base64 解码
            val encryptedBytes = Base64.decode(encodedContent, Base64.DEFAULT)

            // 2. 从 Response Header 获取 X-Edire-Kfuel
            val headers = response.headers()
            // A missing header, or one that does not parse as a Long, returns "" without logging
            // anything, because these paths do not go through the catch.
            val keyFuel = headers.get("X-Edire-Kfuel") ?: return ""

            // 3. 将 keyFuel 字符串转为 Long
            val fuelLong = keyFuel.toLongOrNull() ?: return ""

            // 4. 使用 fuelLong 构建 8 字节小端序 XOR Key
            val keyBytes = ByteBuffer.allocate(8)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putLong(fuelLong)
                .array()

            // 5. 执行循环异或解密
            val decryptedBytes = ByteArray(encryptedBytes.size)
            // The Long is written as eight little-endian bytes and applied cyclically. A header of
            // 258 gives key bytes 02 01 00 00 00 00 00 00, so byte 0 is XORed with 02, byte 1 with
            // 01, bytes 2–7 stay unchanged, and byte 9 again uses key byte 1.
            for (i in encryptedBytes.indices) {
                val keyIndex = i % keyBytes.size
                // Both operands are widened to Int and the result is truncated back to a byte, so
                // negative byte values come out with the same bit pattern.
                decryptedBytes[i] = (encryptedBytes[i].toInt() xor keyBytes[keyIndex].toInt()).toByte()
            }

            // 6. 返回解密后的字符串
            return String(decryptedBytes, Charsets.UTF_8)
        }catch (e: Exception) {
            // Any exception in the steps above ends here, including a failing error-body read. The
            // catch sends a deep_link event when the launch came from a deep link, then a
            // drama_err event with err_code and status_code -2, and returns an empty string.
            val deepLinkParams = HashMap<String, String>();
            deepLinkParams.put("action", "deeplink_play");
            deepLinkParams.put("result", "fail");
            deepLinkParams.put("err_msg", "no_drama_local_list");
            deepLinkParams.put("drama_id", ywId);
            if (ywId.contains("9")){
                deepLinkParams.put("drama_source", "lumin");
            }else{
                deepLinkParams.put("drama_source", "pangle");
            }
            if (NewWelcomeActivity.isDeepLinkLaunch()) {
                EventTracker.logWithExtras("deep_link",deepLinkParams);
            }
            // 事件 2: 解码失败
            val eventParams = HashMap<String, String>()
            eventParams["action"] = "err"
            when (typeIndex) {
                0 -> eventParams["scene"] = "home"
                1 -> eventParams["scene"] = "drama"
                else -> eventParams["scene"] = "other"
            }
            eventParams["ssource"] = "lumin"
            // 根据接口类型设置 url
            when (typeIndex) {
                0 -> eventParams["url"] = "/api/sshow/pwindo"
                1 -> eventParams["url"] = "/api/sshow/gexi"
                else -> eventParams["url"] = "/api/sshow/gstuff"
            }
            eventParams["err_code"] = "-2"
            eventParams["err_msg"] = e.message.toString()
            eventParams["status_code"] = "-2"
            EventTracker.logWithExtras("drama_err", eventParams)
            return ""
        }
    }

    /**
     * Returns the id at index, or an empty string when the list is shorter than index + 1.
     */
    private fun getJidAt(index: Int, jidList: List<String>): String {
        return jidList.getOrNull(index) ?: ""
    }

}
