/*
 * Five ad formats, kept separate from ads.AdFormat, which holds only NATIVE.
 */
package com.albemex.drama.model

/**
 * 广告类型
 */
enum class AdFormat {
    SPLASH, INTERSTITIAL, INTERSTITIAL_SPLASH, NATIVE, BANNER
}
