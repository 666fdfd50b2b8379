package com.albemex.drama.newui.weight.luluPrice

object LuLuPriceManagerUtils {
    /** The characters a price's digits roll through. */
    fun characterLists(): String = "0123456789"
}
