/*
 * Immutable value for one indexed entry with a cover image, a number and playing and locked flags.
 */
package com.albemex.drama.newui.bean

data class PageDramaIndexBean(
    val coverImg: String,
    val indexNumber: Int,
    val isPlaying: Boolean,
    val isLocked: Boolean
)
