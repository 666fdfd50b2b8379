/*
 * Holds four integers that InitListener supplies as cloudConfig.
 */
package com.albemex.drama.impl

data class FunCloud(
    val fi: Int, val send: Int, val thre: Int, val fou: Int
)
