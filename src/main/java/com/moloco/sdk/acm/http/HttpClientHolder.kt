/*
 * Stores the HTTP client and API URL from the first initialize call, then builds one
 * RequestExecutor from them on the first getConfig call, which later calls reuse.
 */
package com.moloco.sdk.acm.http

import io.ktor.client.HttpClient

internal object HttpClientHolder {

  private lateinit var httpClient: HttpClient
  private lateinit var apiUrl: String

  // Only the first call takes effect; later calls are ignored.
  fun initialize(httpClient: HttpClient, apiUrl: String) {
    if (!this::httpClient.isInitialized) {
      this.httpClient = httpClient
      this.apiUrl = apiUrl
    }
  }

  fun getConfig(): MetricsRequestApi = configLazy.value

  /**
   * Call initialize before the first getConfig, or reading the unset lateinit fields here throws.
   */
  private val configLazy: Lazy<MetricsRequestApi> = lazy(
    initializer = {
      RequestExecutor(
        httpClient = httpClient,
        apiUrl = apiUrl
      )
    }
  )
}
