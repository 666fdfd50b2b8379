/*
 * Pairs one string with a list of Smi entries in an immutable holder.
 */
package com.albemex.drama.newui.bean

data class ProductListBeanItem(
    val mple: String,
    val smis: List<Smi>
)
