/*
 * Orders ShortPlay items by where their id appears in the given id list; ids not in the list sort
 * first.
 */
package com.albemex.drama.newui

import com.bytedance.sdk.shortplay.api.ShortPlay

class IdIndexComparator(private val list: ArrayList<Long>) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        val i1 = list.indexOf((o1 as ShortPlay).id)
        val i2 = list.indexOf((o2 as ShortPlay).id)
        return compareValues(i1, i2)
    }
}
