/*
 * Creates a KwaiAdLoader from a config passed as Any; anything other than a KwaiRequestConfig
 * fails the cast with ClassCastException.
 */
package com.kwai.network.ad

import adfactory.AdLoaderFactory
import adsdk.AdLoader
import requestconfig.KwaiRequestConfig

class KwaiAdLoaderFactory : AdLoaderFactory {
    override fun createKwaiAdLoaderInstance(kwaiRequestConfig: Any): AdLoader {
        val requestConfig = kwaiRequestConfig as KwaiRequestConfig
        return KwaiAdLoader(requestConfig)
    }
}
