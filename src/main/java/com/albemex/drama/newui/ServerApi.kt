/*
 * Declares the Retrofit endpoints for user info, unlock and recharge history, pay products,
 * account deletion, Google Play login, ad coin rewards and user setup, each wrapping its result in
 * BaseApiBean.
 */
package com.albemex.drama.newui

import com.albemex.drama.newui.bean.AddCoinByAdBean
import com.albemex.drama.newui.bean.BaseApiBean
import com.albemex.drama.newui.bean.PayProductBean
import com.albemex.drama.newui.bean.RechargeOrderBean
import com.albemex.drama.newui.bean.UnlockListBean
import com.albemex.drama.newui.bean.UserInfoBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path, unlike
 * ApiHosts.ShowApi. The POST endpoints take a prebuilt RequestBody, so callers choose the
 * encoding. getUserInfo and getRechargeOrders send the gamer ID as gp_userid, while getUnlockList
 * sends it as gamer_id.
 */
interface ServerApi {

    // 获取用户信息
    @GET("api/users/v1/info/")
    fun getUserInfo(
        @Query("dev_id") devId: String,
        @Query("gp_userid") gamerId: String,
    ): Call<BaseApiBean<UserInfoBean>>

    // 获取解锁记录
    @GET("api/users/v2/unlocklist/")
    fun getUnlockList(@Query("gamer_id") gamerId: String): Call<BaseApiBean<List<UnlockListBean>>>

    // 获取充值记录
    @GET("api/pay/v1/list/")
    fun getRechargeOrders(
        @Query("dev_id") devId: String,
        @Query("gp_userid") gamerId: String,
    ): Call<BaseApiBean<List<RechargeOrderBean>>>

    // 获取商品列表
    @GET("api/pay/v1/product/")
    fun getPayProducts(
        @Query("source") source: Int,
        @Query("app_ver") appVer: String,
    ): Call<BaseApiBean<List<PayProductBean>>>

    // 注销用户
    @POST("api/users/v1/del/")
    fun deleteUser(@Body body: RequestBody): Call<BaseApiBean<Unit>>

    // Gp登录
    @POST("api/users/v1/gp/login/")
    fun loginWithGooglePlay(@Body body: RequestBody): Call<BaseApiBean<UserInfoBean>>

    // 接口领取金币
    @POST("api/users/v1/adcoin/earn/")
    fun earnCoinByAd(@Body body: RequestBody): Call<BaseApiBean<AddCoinByAdBean>>

    // 初始化用户
    @POST("api/users/v1/init/")
    fun initUser(@Body body: RequestBody): Call<BaseApiBean<UserInfoBean>>
}
