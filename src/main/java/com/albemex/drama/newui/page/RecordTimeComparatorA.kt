package com.albemex.drama.newui.page

import com.albemex.drama.newui.bean.LocalCacheRecordBean

class RecordTimeComparatorA : Comparator<Any> {
    override fun compare(p0: Any, p1: Any): Int {
        val o1: Pair<*, *> = p0 as Pair<*, *>
        val o2: Pair<*, *> = p1 as Pair<*, *>
        return compareValues(
            (o1.first as LocalCacheRecordBean).time,
            (o2.first as LocalCacheRecordBean).time
        )
    }
}
