package com.albemex.drama.newui.page

import com.bytedance.sdk.shortplay.api.PSSDK

class FeedListCallback(private val function: (t: MutableList<Any?>?) -> Unit, private val list: MutableList<Any?>): PSSDK.FeedListResultListener {
    override fun onFail(errorInfo: PSSDK.ErrorInfo) {
        function(list)
    }

    override fun onSuccess(result: PSSDK.FeedListLoadResult?) {
        result?.run {
            val newList = dataList
            if (!newList.isNullOrEmpty()) {
                list.addAll(newList)
            }
        }
        function(list)
    }
}
