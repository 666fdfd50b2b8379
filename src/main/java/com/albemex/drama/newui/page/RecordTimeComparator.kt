/*
 * Orders cache records by their time field through OrderingHelper; both records must be non-null,
 * or a NullPointerException is thrown.
 */
package com.albemex.drama.newui.page

import ordering.OrderingHelper
import com.albemex.drama.newui.bean.LocalCacheRecordBean

class RecordTimeComparator : Comparator<LocalCacheRecordBean> {
    override fun compare(a: LocalCacheRecordBean?, b: LocalCacheRecordBean?): Int {
        return OrderingHelper.compareTime(a!!.time, b!!.time)
    }
}
