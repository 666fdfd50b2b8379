/*
 * Mutable holder of four strings, each with a default, so it can be built without arguments.
 */
package com.albemex.drama.newui.bean

data class DramaAmConfig(
    var hot_aoa: String = "",
    var cold_aoa: String = "",
    var unlock_drama: String = "",
    var drama_back: String = "",
)
