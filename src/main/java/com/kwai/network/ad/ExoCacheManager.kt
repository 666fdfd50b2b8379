/*
 * Keeps one process-wide media3 SimpleCache in the SDK cache directory and preloads media URLs
 * into it on new threads. preload(context, url) builds a cache-backed data source over an HTTP
 * source that follows cross-protocol redirects, then starts a PreloadRunnable thread and records
 * it in threads under the URL. That thread writes the whole resource through CacheWriter and logs
 * whether isCached then sees it complete. When CacheSwitch is disabled, preload does nothing and
 * isCached returns false.
 */
package com.kwai.network.ad

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.ContentMetadata
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.util.concurrent.ConcurrentHashMap

object ExoCacheManager {
    @SuppressLint("UnsafeOptInUsageError")
    @Volatile
    private var cache: SimpleCache? = null
    /**
     * Maps each URL to the last preload thread started for it; a repeat preload replaces the
     * entry, and nothing here removes entries.
     */
    val threads = ConcurrentHashMap<String, Thread>()
    @SuppressLint("UnsafeOptInUsageError")
    @JvmStatic
    fun getCache(context: Context): SimpleCache? {
        // Double-checked locking on the volatile field ensures only one SimpleCache is built for
        // the directory, even when called from several threads.
        if (cache == null) {
            synchronized(ExoCacheManager::class.java) {
                // 104857600 bytes is 100 × 1024 × 1024, a 100 MiB limit past which least recently
                // used content is evicted.
                val evictor = LeastRecentlyUsedCacheEvictor(104857600)
                if (cache == null) {
                    cache = SimpleCache(
                        SdkUtils.getCacheDir(context),
                        evictor,
                        StandaloneDatabaseProvider(context.applicationContext)
                    )
                }
            }
        }
        return cache
    }


    @SuppressLint("UnsafeOptInUsageError")
    fun preload(dataSource: CacheDataSource, dataSpec: DataSpec) {
        runCatching {
            // cache() blocks until the whole DataSpec is read through the cache; failures are only
            // logged, never rethrown.
            CacheWriter(dataSource, dataSpec, null, null).cache()
        }.onFailure {
            AdLog.e("ExoMediaPlayerCache", "预加载有问题${it.stackTraceToString()}")
            it.printStackTrace()
        }
    }



    @SuppressLint("UnsafeOptInUsageError")
    fun isCached(
        context: Context,
        url: String
    ): Boolean {
        return if (!CacheSwitch.isEnabled()) {
            false
        } else {
            getCache(context)!!.keys.contains(url) && run {
                val cachedBytes = getCache(context)?.getCachedBytes(url, 0, -1)
                val contentLength = getCache(context)?.getContentMetadata(url)
                    ?.let { ContentMetadata.getContentLength(it) } ?: -1L
                // Counts as cached only when the cached byte count equals a known content length.
                // For example, 5000 of 5000 gives true, 3000 of 5000 gives false, and an unknown
                // length of -1 gives false.
                cachedBytes !in listOf(0L, -1L) && contentLength !in listOf(0L, -1L)
                        && cachedBytes == contentLength
            }
        }
    }


    @SuppressLint("UnsafeOptInUsageError")
    fun preload(context: Context, url: String?) {
        if (!CacheSwitch.isEnabled())return
            if (url.isNullOrBlank()) return
            // The DataSpec covers the whole resource at the URL, from position 0 to its end.
            val path = DataSpec(Uri.parse(url))
            val upstreamDataSourceFactory = DefaultDataSource.Factory(
                context, DefaultHttpDataSource.Factory()
                    .setAllowCrossProtocolRedirects(true)
            )
            val cache = getCache(context)
            cache?.let {
                val cacheDataSourceFactory = CacheDataSource.Factory()
                    .setCache(cache)
                    .setUpstreamDataSourceFactory(upstreamDataSourceFactory)
                    .createDataSource()

                // Each call starts its own unpooled thread, so repeated preloads of the same URL
                // run concurrently.
                val preloadThread = Thread(
                    PreloadRunnable(
                        cacheDataSourceFactory,
                        upstreamDataSourceFactory,
                        url,
                        path,
                        context
                    )
                )
                threads[url] = preloadThread
                preloadThread.start()
            }
    }

    class PreloadRunnable(
        private val dataSource: CacheDataSource,
        upstream: DefaultDataSource.Factory,
        private val url: String,
        private val path: DataSpec,
        private val context: Context,
    ) : Runnable {
        override fun run() {

            AdLog.d("ExoMediaPlayerCache", "执行预加载方法 ${url}")
            // Runs the blocking write on this background thread and only then checks completeness
            // for the log.
            preload(dataSource,path)
            AdLog.d(
                "ExoMediaPlayerCache",
                "预加载方法执行结束 此次是否成功 ${isCached(context,url)} $url  "
            )
        }
    }
}
