package com.albemex.drama.newui.page

import com.albemex.drama.newui.bean.LocalCacheRecordBean

class RecordTimeComparatorB: Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        val o1 = (a as Pair<*, *>)
        val o2 = (b as Pair<*, *>)
        return compareValues(
            (o1.first as LocalCacheRecordBean).time,
            (o2.first as LocalCacheRecordBean).time
        )
    }

}
