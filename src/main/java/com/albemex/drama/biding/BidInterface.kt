/*
 * Retrofit declarations for two POST endpoints; each sends a caller-built raw body, passes the
 * placement as the "breast" query parameter and returns the unparsed response body.
 */
package com.albemex.drama.biding

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface BidInterface {
    @POST("api/cancel")
    fun requestApiCancel(
        @Body requestBody: RequestBody,
        @Query("breast") placement: String
    ): Call<ResponseBody>

    @POST("api/click")
    fun sendApiClick(
        @Body requestBody: RequestBody,
        @Query("breast") placement: String
    ): Call<ResponseBody>
}
