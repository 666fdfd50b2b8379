package httplogging

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that logs each call under [tag]: at BASIC the request line and status, at HEADERS
 * also the headers, at BODY also the response body (its first [maxLength] KiB). NONE logs nothing.
 */
class HttpLogging private constructor(
    private val level: LogLevel,
    private val maxLength: Int,
    private val tag: String,
    private val name: String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == LogLevel.NONE) return chain.proceed(request)
        val start = System.nanoTime()
        Log.d(tag, "$name --> ${request.method} ${request.url}")
        if (level >= LogLevel.HEADERS) Log.d(tag, request.headers.toString())
        val response = chain.proceed(request)
        val ms = (System.nanoTime() - start) / 1_000_000
        Log.d(tag, "$name <-- ${response.code} ${request.url} (${ms}ms)")
        if (level >= LogLevel.HEADERS) Log.d(tag, response.headers.toString())
        if (level == LogLevel.BODY) Log.d(tag, response.peekBody(maxLength * 1024L).string())
        return response
    }

    class Builder {
        private var level = LogLevel.BASIC
        private var maxLength = 4
        private var tag = "HttpLogging"
        private var name = ""

        fun setLevel(level: LogLevel) = apply { this.level = level }
        fun setMaxLength(kib: Int) = apply { this.maxLength = kib }
        fun setTag(tag: String) = apply { this.tag = tag }
        fun setName(name: String) = apply { this.name = name }
        fun build() = HttpLogging(level, maxLength, tag, name)
    }
}
