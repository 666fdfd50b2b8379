/*
 * A single shared Retrofit client for the drama backend. Each public method builds a JSON body or
 * query values from the user held in DataManager and GlobalStorage, enqueues one ServerApi call,
 * and reports back through a callback that gets false or null on any failure. A reply counts as
 * success only when its body parsed and its code is 0. reportDeviceInfo, loginWithToken and
 * loginByDevice store the returned user through saveUserInfo, and later calls read id and
 * gp_userid back from DataManager, so those ids are blank or "null" until a user has been loaded.
 */
package com.albemex.drama.newui

import android.os.Build
import com.google.gson.Gson
import com.albemex.drama.newui.bean.AddCoinByAdBean
import com.albemex.drama.newui.bean.BaseApiBean
import com.albemex.drama.newui.bean.PayProductBean
import com.albemex.drama.newui.bean.RechargeOrderBean
import com.albemex.drama.newui.bean.UnlockListBean
import com.albemex.drama.newui.bean.UserInfoBean
import adconfig.AdPlacementConfig
import httplogging.HttpLogging
import httplogging.LogLevel
import lazyutil.LazyFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DramaApiClient {

    /**
     * The Retrofit converter below builds its own Gson, so this instance serves only the toJson
     * calls that write into GlobalStorage.
     */
    private val gsonLazy = LazyFactory.lazy { createGson() }
    val gson: Gson get() = gsonLazy.value

    /**
     * The base URL is read once, when the object is first touched, so a later change in
     * AdPlacementConfig does not reach this client.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(AdPlacementConfig.getBaseUrl())
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        // Answers reach the callers on the main thread, as Retrofit does on a device.
        .callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
        .client(
            OkHttpClient().newBuilder()
                .addInterceptor(
                    HttpLogging.Builder()
                        .setLevel(LogLevel.NONE)
                        .setMaxLength(4)
                        .setTag("FunDramaApi")
                        .setName("FunDramaApi")
                        .build()
                )
                .addInterceptor { chain -> addJsonHeader(chain) }
                .build()
        )
        .build()

    /**
     * Created at object initialisation; every method in this object goes through this one proxy
     * and so shares the client and interceptors above.
     */
    val service: ServerApi = retrofit.create(ServerApi::class.java)

    private fun createGson(): Gson = Gson()

    /**
     * Bodies here are built with toRequestBody() and no media type, so this header is what marks
     * them as JSON. header() replaces rather than adds, so a request never carries two
     * Content-Type values; GET calls get it too.
     */
    private fun addJsonHeader(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
            .newBuilder()
            .header("Content-Type", "application/json")
            .build()
        return chain.proceed(request)
    }

    fun deleteAccount(onResult: (Boolean) -> Unit) {
        val json = JSONObject()
        // With no user loaded, gp_userid is sent as an empty string rather than omitted.
        val gpUserId = (DataManager.userInfoLiveData.value as? UserInfoBean)?.gp_userid.orEmpty()
        json.put("gp_userid", gpUserId)
        val body = json.toString().toRequestBody()
        val call = service.deleteUser(body)
        call.enqueue(
            object : Callback<BaseApiBean<Unit>> {
                override fun onResponse(call: Call<BaseApiBean<Unit>>, response: Response<BaseApiBean<Unit>>) {
                    val apiResponse = response.body()
                    // Retrofit leaves body() null on a non-2xx status, so HTTP errors, parse
                    // failures and a non-zero code all report false.
                    onResult(apiResponse != null && apiResponse.code == 0)
                }

                override fun onFailure(call: Call<BaseApiBean<Unit>>, t: Throwable) {
                    onResult(false)
                }
            }
        )
    }

    fun fetchUnlockList(onResult: (List<UnlockListBean>?) -> Unit) {
        val id = (DataManager.userInfoLiveData.value as? UserInfoBean)?.id
        // If no user is loaded, id is null and the path gets the literal string "null".
        val call = service.getUnlockList(id.toString())
        call.enqueue(
            object : Callback<BaseApiBean<List<UnlockListBean>>> {
                override fun onResponse(call: Call<BaseApiBean<List<UnlockListBean>>>, response: Response<BaseApiBean<List<UnlockListBean>>>) {
                    val apiResponse = response.body()
                    // A code of 0 with a missing detail is treated like an error, so callers never
                    // receive an empty success they cannot tell from a failure.
                    if (apiResponse != null && apiResponse.code == 0 && apiResponse.detail != null) {
                        onResult(apiResponse.detail)
                    } else {
                        onResult(null)
                    }
                }

                override fun onFailure(call: Call<BaseApiBean<List<UnlockListBean>>>, t: Throwable) {
                    onResult(null)
                }
            }
        )
    }

    /**
     * Registers the device and gets back a user record; the body holds only device fields, no user
     * id.
     */
    fun reportDeviceInfo(onResult: (UserInfoBean?) -> Unit) {
        val json = JSONObject()
        json.put("dev_id", GlobalStorage.devId)
        json.put("os_ver", Build.VERSION.RELEASE)
        json.put("app_ver", com.blankj.utilcode.util.AppUtils.getAppVersionName())
        json.put("device_model", Build.MODEL)
        json.put("device_brand", Build.BRAND)
        val body = json.toString().toRequestBody()
        service.initUser(body).enqueue(
            object : Callback<BaseApiBean<UserInfoBean>> {
                override fun onResponse(call: Call<BaseApiBean<UserInfoBean>>, response: Response<BaseApiBean<UserInfoBean>>) {
                    val apiResponse = response.body()
                    val userInfo = apiResponse?.detail
                    // A user without an id is rejected, since the other calls key on that id.
                    if (apiResponse == null || apiResponse.code != 0 || userInfo?.id == null) {
                        onResult(null)
                    } else {
                        // Set only on this path; the two login methods store the user without
                        // touching this flag.
                        GlobalStorage.isUserInfoInit = true
                        saveUserInfo(userInfo)
                        onResult(userInfo)
                    }
                }

                override fun onFailure(call: Call<BaseApiBean<UserInfoBean>>, t: Throwable) {
                    onResult(null)
                }
            }
        )
    }

    /**
     * videoEntry maps to type 0, anything else to type 1.
     */
    fun earnCoinByAd(videoEntry: Boolean, onResult: (Int?) -> Unit) {
        val json = JSONObject()
        // toString() on a null id gives "null", which is sent as the gamer_id.
        val gamerId = (DataManager.userInfoLiveData.value as? UserInfoBean)?.id.toString()
        json.put("gamer_id", gamerId)
        json.put("type", if (videoEntry) 0 else 1)
        val body = json.toString().toRequestBody()
        service.earnCoinByAd(body).enqueue(
            object : Callback<BaseApiBean<AddCoinByAdBean>> {
                override fun onResponse(call: Call<BaseApiBean<AddCoinByAdBean>>, response: Response<BaseApiBean<AddCoinByAdBean>>) {
                    val apiResponse = response.body()
                    val coinInfo = apiResponse?.detail
                    if (apiResponse != null && apiResponse.code == 0 && coinInfo != null) {
                        // countLiveData holds (coin, ad_coin), as saveUserInfo sets it. Only the
                        // second part is replaced by total: (120, 30) with total 45 becomes (120,
                        // 45). If the pair was never set, no update happens.
                        val currentCoins = DataManager.countLiveData.value
                        if (currentCoins != null) {
                            // postValue is used here although callbacks already run on the main
                            // thread; the new pair is applied on a later main-loop pass, not by
                            // the time onResult below runs.
                            DataManager.countLiveData.postValue(Pair(currentCoins.first, coinInfo.total))
                        }
                    }
                    // Runs on every response. The caller gets earn only when code is 0 and the
                    // detail parsed, and null otherwise.
                    onResult(if (apiResponse != null && apiResponse.code == 0) coinInfo?.earn else null)
                }

                override fun onFailure(call: Call<BaseApiBean<AddCoinByAdBean>>, t: Throwable) {
                    onResult(null)
                }
            }
        )
    }

    /**
     * Sends the same device fields as reportDeviceInfo plus the login token.
     */
    fun loginWithToken(loginToken: String, onResult: (UserInfoBean?) -> Unit) {
        val json = JSONObject()
        json.put("token", loginToken)
        json.put("dev_id", GlobalStorage.devId)
        json.put("os_ver", Build.VERSION.RELEASE)
        json.put("app_ver", com.blankj.utilcode.util.AppUtils.getAppVersionName())
        json.put("device_model", Build.MODEL)
        json.put("device_brand", Build.BRAND)
        val body = json.toString().toRequestBody()
        service.loginWithGooglePlay(body).enqueue(
            object : Callback<BaseApiBean<UserInfoBean>> {
                override fun onResponse(call: Call<BaseApiBean<UserInfoBean>>, response: Response<BaseApiBean<UserInfoBean>>) {
                    val apiResponse = response.body()
                    val userInfo = apiResponse?.detail
                    // Same acceptance rule as reportDeviceInfo: a parsed body, code 0 and a user
                    // with an id.
                    if (apiResponse == null || apiResponse.code != 0 || userInfo?.id == null) {
                        onResult(null)
                    } else {
                        saveUserInfo(userInfo)
                        onResult(userInfo)
                    }
                }

                override fun onFailure(call: Call<BaseApiBean<UserInfoBean>>, t: Throwable) {
                    onResult(null)
                }
            }
        )
    }

    /**
     * Writes the JSON copy first, then the coin pair, then the user, so observers of
     * userInfoLiveData see coins already updated. LiveData.value must be set on the main thread,
     * which the main-thread callback executor provides for the callers here.
     */
    fun saveUserInfo(bean: UserInfoBean) {
        GlobalStorage.setUserInfoJson(gson.toJson(bean))
        // The pair is (coin, ad_coin); earnCoinByAd later overwrites only the second part.
        DataManager.countLiveData.value = Pair(bean.coin, bean.ad_coin)
        DataManager.userInfoLiveData.value = bean
    }

    fun fetchRechargeOrders(onResult: (List<RechargeOrderBean>?) -> Unit) {
        val devId = GlobalStorage.devId.toString()
        // An empty gp_userid is sent when no user is loaded.
        val gpUserId = (DataManager.userInfoLiveData.value as? UserInfoBean)?.gp_userid.orEmpty()
        service.getRechargeOrders(devId, gpUserId).enqueue(
            object : Callback<BaseApiBean<List<RechargeOrderBean>>> {
                override fun onResponse(call: Call<BaseApiBean<List<RechargeOrderBean>>>, response: Response<BaseApiBean<List<RechargeOrderBean>>>) {
                    val apiResponse = response.body()
                    if (apiResponse != null && apiResponse.code == 0 && apiResponse.detail != null) {
                        onResult(apiResponse.detail)
                    } else {
                        onResult(null)
                    }
                }

                override fun onFailure(call: Call<BaseApiBean<List<RechargeOrderBean>>>, t: Throwable) {
                    onResult(null)
                }
            }
        )
    }

    fun fetchPayProducts(onResult: (List<PayProductBean>?) -> Unit) {
        // Both query values are fixed, so every call asks for the same product list.
        service.getPayProducts(0, "com.albemex.drama.video").enqueue(
            object : Callback<BaseApiBean<List<PayProductBean>>> {
                override fun onResponse(call: Call<BaseApiBean<List<PayProductBean>>>, response: Response<BaseApiBean<List<PayProductBean>>>) {
                    val apiResponse = response.body()
                    val productList = apiResponse?.detail
                    // An empty list is treated as failure, so the cached products and
                    // PurchaseHelper keep whatever they last held.
                    if (apiResponse == null || apiResponse.code != 0 || productList.isNullOrEmpty()) {
                        onResult(null)
                    } else {
                        // The JSON copy is written before the in-memory list, so storage and
                        // memory hold the same list once this branch ends.
                        GlobalStorage.payProductJson = gson.toJson(productList)
                        // clear() then addAll() replaces the shared list in place, keeping the
                        // same list object for anyone holding it.
                        DataManager.getPayProductList().clear()
                        DataManager.getPayProductList().addAll(productList)
                        // Product ids are collected in the server's order and handed over only
                        // after the shared list is refreshed.
                        val skuIds = ArrayList<String>()
                        for (bean in productList) {
                            skuIds.add(bean.product_id)
                        }
                        PurchaseHelper.onProductListLoaded(skuIds)
                        onResult(productList)
                    }
                }

                override fun onFailure(call: Call<BaseApiBean<List<PayProductBean>>>, t: Throwable) {
                    onResult(null)
                }
            }
        )
    }

    fun loginByDevice(onResult: (UserInfoBean?) -> Unit) {
        // A missing dev id is sent as an empty string here. fetchRechargeOrders sends "null"
        // instead, because it calls toString().
        val devId = GlobalStorage.devId ?: ""
        // Same empty-string fallback as devId above when no user is loaded.
        val gpUserId = (DataManager.userInfoLiveData.value as? UserInfoBean)?.gp_userid ?: ""
        service.getUserInfo(devId, gpUserId).enqueue(
            object : Callback<BaseApiBean<UserInfoBean>> {
                override fun onResponse(call: Call<BaseApiBean<UserInfoBean>>, response: Response<BaseApiBean<UserInfoBean>>) {
                    val apiResponse = response.body()
                    val userInfo = apiResponse?.detail
                    // On failure the stored user is left as it was; only success replaces it
                    // through saveUserInfo.
                    if (apiResponse == null || apiResponse.code != 0 || userInfo?.id == null) {
                        onResult(null)
                    } else {
                        saveUserInfo(userInfo)
                        onResult(userInfo)
                    }
                }

                override fun onFailure(call: Call<BaseApiBean<UserInfoBean>>, t: Throwable) {
                    onResult(null)
                }
            }
        )
    }
}
