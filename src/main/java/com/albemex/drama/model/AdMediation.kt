/*
 * Three mediation networks, kept separate from ads.AdPlatform, which holds only ADMOB.
 */
package com.albemex.drama.model

/**
 * 广告平台
 */
enum class AdMediation {
    ADMOB, TT, MM
}
