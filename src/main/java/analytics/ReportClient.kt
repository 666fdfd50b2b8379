/*
 * Turns a map into JSON and posts it synchronously to a collector endpoint; reportAsync moves that
 * blocking call onto a ThreadPool executor so callers don't wait on the network. The OkHttp client
 * is built lazily on first use.
 */
package analytics

import com.blankj.utilcode.util.GsonUtils
import com.albemex.drama.utils.ThreadPool
import lazyutil.LazyFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object ReportClient {
    private val client: Lazy<OkHttpClient> = LazyFactory.lazy {
        buildClient()
    }

    private fun buildClient(): OkHttpClient {
        return OkHttpClient.Builder().build()
    }

    fun postReport(map: Map<String, Any?>, key: String?) {
        val json = GsonUtils.toJson(map)
        val body = json.toRequestBody()
        // The base URL comes from the drama.server.url system property, or else the default, and
        // the fixed path is appended to it, so a configured URL needs a trailing slash.
        val builder: Request.Builder = Request.Builder()
            .url((System.getProperty("drama.server.url") ?: "https://collector.example/") + "woodlot/barb")
            .post(body)
        val request = builder.build()
        try {
            val response = client.value.newCall(request).execute()
            if (response.isSuccessful) {
                response.body?.string()
            } else {
                response.body?.string()
            }
        } catch (e: Exception) {
            // Reporting failures are ignored.
        }
    }

    fun reportAsync(key: String?, map: Map<String, Any?>) {
        ThreadPool.executor().submit {
            postReport(map, key)
        }
    }
}
