/*
 * Chooses the server base URL and declares Retrofit endpoints under /api/sshow that return raw
 * response bodies. getHost checks a JVM system property first. If it is absent, getHost picks the
 * staging host for one package name and the production host for any other.
 */
package com.albemex.drama.newui

import com.albemex.drama.application.App
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

abstract class ApiHosts {

    companion object HostSelector {
        private val testHost = "https://staging-server.example"
        private val prodHost = "https://server.example"

        fun getHost(): String {
            // A set drama.server.url system property overrides both hosts and skips the package
            // check.
            System.getProperty("drama.server.url")?.let { return it }
            if (App.context.packageName == "com.video.lulu") {
                return testHost
            } else {
                return prodHost
            }
        }
    }

    /**
     * Paths start with a slash, so Retrofit resolves them against the host root and drops any path
     * in the base URL.
     */
    interface ShowApi {

        /**
         * Each call returns a nullable Call of raw ResponseBody, so callers parse the body
         * themselves. fetchStuff sends all ten arguments under the same query name erace, and
         * Retrofit repeats that parameter in argument order.
         */
        @GET("/api/sshow/pwindo")
        fun fetchPwindow(
            @Query("lhomew") pwaist: String,
            @Query("pgirl") pgene: Int,
            @Query("pwave") pcut: Int,
            @Query("gupper") gpolite: Boolean,
        ): Call<ResponseBody>?

        @GET("/api/sshow/gexi")
        fun fetchGexi(
            @Query("dshame") dseal: String,
            @Query("gdum") gfront: Boolean,
        ): Call<ResponseBody>?

        @GET("/api/sshow/gstuff")
        fun fetchStuff(
            @Query("erace") apot: String, @Query("erace") aexp: String,
            @Query("erace") aflag: String, @Query("erace") aspeed: String,
            @Query("erace") astop: String, @Query("erace") apause: String,
            @Query("erace") aroot: String, @Query("erace") aslot: String,
            @Query("erace") atop: String, @Query("erace") aleft: String,
        ): Call<ResponseBody>?
    }

}
