package com.albemex.drama.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Executors for start-up work off the main thread (install referrer, identity). */
class AppExecutors private constructor() {
    private val background: ExecutorService = Executors.newSingleThreadExecutor()

    fun backgroundExecutor(): ExecutorService = background

    companion object {
        val instance: AppExecutors by lazy { AppExecutors() }
    }
}
