/*
 * Sends in-house bid requests and result reports through one shared Retrofit client, whose
 * interceptor adds app, device and settings headers to every call. requestApiCancel builds a JSON
 * body from the bidder token, screen size, build, locale and SIM carrier data, then posts it for a
 * placement. It passes the parsed BidBean or null, with a status text, to the caller's callback
 * and logs the outcome. sendApiResult posts a payload and an event name for a placement and
 * returns nothing to the caller.
 */
package com.albemex.drama.biding

import httplogging.HttpLogging
import httplogging.LogLevel
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.facebook.ads.BidderTokenProvider
import com.google.gson.Gson
import com.albemex.drama.ad.FunOpenAdManager
import com.albemex.drama.application.App
import com.albemex.drama.newui.GlobalStorage
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import adconfig.AdPlacementConfig
import analytics.DisplaySettings
import analytics.DotHandoutStore
import analytics.EventTracker
import analytics.SettingsStore
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object BidingApi {
    val openPlacementId = "YOUR_OPEN_PLACEMENT_ID"
    fun getSlidePlacementId() = "YOUR_SLIDE_PLACEMENT_ID"
    val backPlacementId = "YOUR_BACK_PLACEMENT_ID"
    private const val TAG = "in_house_biding"
    /**
     * Parses the bid responses here and is created on first access.
     */
    internal val gson by lazy {
        Gson()
    }
    /**
     * Built once, when the object is first touched, so the base URL is read at that moment and
     * later changes to it are not seen.
     */
    private val retrofit: Retrofit =
        Retrofit.Builder()
            .baseUrl(AdPlacementConfig.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .client(
                OkHttpClient().newBuilder()
                    .addInterceptor(
                        HttpLogging.Builder()
                            .setLevel(LogLevel.NONE)
                            .setMaxLength(4)
                            .setTag(TAG)
                            .setName(TAG)
                            .build()
                    )
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor { chain ->
                        val request: Request = chain.request()
                        // Runs for each request, so header values are read from the stores at send
                        // time; for example, a brasilia value containing "wfi" sends criticis=1,
                        // otherwise 0.
                        val newRequest: Request = request.newBuilder()
                            .header("Content-Type", "application/json")
                            .header("worth", "com.albemex.drama.video")
                            .header( "noise", DotHandoutStore.requestId.toString())
                            .header("protecti", GlobalStorage.gaid.toString())
                            .header("definiti", GlobalStorage.gaid.toString())
                            .header("lock", SettingsStore.instance.escheat.toString())
                            .header("criticis", if (SettingsStore.instance.brasilia.contains("wfi")) "1" else "0")
                            .header("cover", "5")
                            .build()
                        chain.proceed(newRequest)
                    }
                    .build()
            )
            .build()

    private val apiService = retrofit.create( BidInterface::class.java)

    //查询sim卡运营商
    fun getCarrierName(context: Context): String {
        // Lookup order is the SIM operator name if not blank, then the network operator name, then
        // the PLMN prefix table; an exception in the first step counts as no name.
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // 优先从系统 API 获取
        val name = runCatching {
            telephonyManager.simOperatorName?.takeIf { it.isNotBlank() }
                ?: telephonyManager.networkOperatorName
        }.getOrNull()

        // 如果系统 API 获取成功且有效，直接返回
        if (!name.isNullOrBlank()) return name

        // 否则通过 SIM 卡 PLMN 代码匹配官方运营商名称
        val operatorCode = telephonyManager.simOperator ?: ""

        // Matches on the prefix of the SIM operator code; for example "46001" yields China Unicom,
        // while an unlisted or empty code yields an empty string.
        return when {
            operatorCode.startsWith("46000") ||   // 中国移动
                    operatorCode.startsWith("46002") ||   // 中国移动
                    operatorCode.startsWith("46004") ||   // 中国移动
                    operatorCode.startsWith("46007")      // 中国移动
             -> "China Mobile"

            operatorCode.startsWith("46001") ||   // 中国联通
                    operatorCode.startsWith("46006") ||   // 中国联通
                    operatorCode.startsWith("46009")      // 中国联通
             -> "China Unicom"

            operatorCode.startsWith("46003") ||   // 中国电信
                    operatorCode.startsWith("46005") ||   // 中国电信
                    operatorCode.startsWith("46011")      // 中国电信
             -> "China Telecom"
            else -> ""
        }
    }


    //获取SIM卡PLMN
    fun getSimPlmn(context: Context): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A null result or any exception falls back to an empty string, so the body field is
        // always a string.
        return runCatching { telephonyManager.simOperator ?: "" }
            .getOrDefault("")
    }

    ///请求接口
    fun requestApiCancel(
        placement: String,
        sense: String,
        action : (BidBean?, String) -> Unit,
    ){
        val jsonBody = JSONObject()
        // Bidder token from the Facebook audience SDK, sent at the top level as "mom".
        val bidderToken = BidderTokenProvider.getBidderToken(App.context)
        jsonBody.put("mom", bidderToken)
        // Body shape: mom at the top, screen size under pull, and app and device details under
        // notice.
        val deviceInfo = JSONObject()
        deviceInfo.put("lecture", DisplaySettings.screenWidth)
        deviceInfo.put("woman", DisplaySettings.screenHeight)
        jsonBody.put("pull", deviceInfo)
        val app = JSONObject()
        app.put("claim", FunOpenAdManager.userAgent)
        app.put("operatio", Build.VERSION.RELEASE.toString())
        app.put("return", Build.MODEL)
        app.put("energy", Build.MANUFACTURER)
        app.put("bottle", SettingsStore.instance.escheat)
        app.put("uncle", Locale.getDefault().language)
        app.put("force", getCarrierName(App.context))
        app.put("district", getSimPlmn(App.context))
        app.put("punch", DotHandoutStore.popwin)
        jsonBody.put("notice", app)
        val requestBody = jsonBody.toString()
        // Asynchronous: the method returns before the reply arrives, and action runs later from
        // Retrofit's callback.
        apiService.requestApiCancel(
            requestBody.toRequestBody("application/json; charset=utf-8".toMediaType()),
            placement,
        ).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Passes null with the throwable's message, which becomes the text "null" when the
                // message is absent.
                action.invoke(null, t.message.toString())
                val extras = HashMap<String, String>()
                extras["error"] = t.message.toString()
                EventTracker.logWithExtras("in_house_biding_api", extras)

            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                val body = response.body()
                val responseCode = response.code()
                val message = response.message()
                // The body stream can be read only once, so it is read here and the string is
                // reused.
                val result = body?.string()

                // 根据响应设置结果
                when (responseCode) {
                    // Only exactly 200 is parsed; any other code, including other 2xx codes, goes
                    // to the else branch.
                    200 -> {
                        try {
                            //解析数据
                            val bidBean = gson.fromJson(result, BidBean::class.java)
                            action(bidBean, "success")
                        } catch (e: Exception) {
                            val extras = HashMap<String, String>()
                            extras["error"] = e.message.toString()
                            EventTracker.logWithExtras("in_house_biding_api", extras)
                            action(null, e.message.toString())
                        }


                    }
                    else -> {
                        // For example, a 404 with the message Not Found gives "404:Not Found".
                        action(null, "$responseCode:$message")
                    }
                }
                // Logged for every response after the callback runs, so a parse failure logs
                // twice: once with error, once with code.
                val extras = HashMap<String, String>()
                extras["code"] = responseCode.toString()
                EventTracker.logWithExtras("in_house_biding_api", extras)
            }
        })


    }

    ///请求接口
    fun sendApiResult(
        payload: String,
        event: String,
        placement: String,
    ){
        // No callback is given, so the caller never learns the outcome; both failure and response
        // handlers discard the result.
        val jsonBody = JSONObject()
        jsonBody.put("let", payload)
        jsonBody.put("chance", event)
        val requestBody = jsonBody.toString()
        apiService.sendApiClick(
            requestBody.toRequestBody(),
            placement,
        ).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                val body = response.body()
                val code = response.code()
            }
        })


    }



}
