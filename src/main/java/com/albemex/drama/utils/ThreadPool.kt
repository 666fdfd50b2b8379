package com.albemex.drama.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The process-wide pool that event reports are sent on. */
object ThreadPool {
    private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

    fun executor(): ExecutorService = executor
}
