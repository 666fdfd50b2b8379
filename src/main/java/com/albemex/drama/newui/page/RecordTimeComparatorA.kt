package com.albemex.drama.newui.page

import com.albemex.drama.newui.bean.LocalCacheRecordBean

class RecordTimeComparatorA : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val o1: Pair<*, *> = a as Pair<*, *>
        val o2: Pair<*, *> = b as Pair<*, *>
        return compareValues(
            (o1.first as LocalCacheRecordBean).time,
            (o2.first as LocalCacheRecordBean).time
        )
    }
}
