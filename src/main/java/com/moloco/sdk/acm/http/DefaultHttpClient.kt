/*
 * Builds one Ktor HttpClient lazily on first access and hands that same instance to every caller
 * of getSharedClient.
 */
package com.moloco.sdk.acm.http

import io.ktor.client.HttpClient
import io.ktor.client.plugins.O0o0O0oooo_2
import io.ktor.client.plugins.OOOOoOoo0_2

/**
 * create http client
 *
 * - both plugins are installed with their default settings
 */
internal abstract class DefaultHttpClient {
    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first calls still create only
         * one client.
         */
        private val clientLazy = lazy(
            initializer = { HttpClient(
                {
                    install(OOOOoOoo0_2)
                    install(O0o0O0oooo_2)
                }
            ) },
        )

        private fun getClient(): HttpClient = clientLazy.value

        fun getSharedClient(): HttpClient = getClient()
    }
}
