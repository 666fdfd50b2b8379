/*
 * An immutable pair of dramaId and time, compared by value as a data class.
 */
package com.albemex.drama.newui.bean

data class LocalFavoriteBean(
    val dramaId: Long,
    val time: Long
)
