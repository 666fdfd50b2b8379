/*
 * Serializable mirror of a ShortPlay's fields, built from one and convertible back to one.
 */
package com.albemex.drama.newui.bean

import com.bytedance.sdk.shortplay.api.ShortPlay
import java.io.Serializable

class SaveNotifyBean (
    var id: Long?,
    var title: String?,
    var total: Int?,
    var progressState: Int?,
    var desc: String?,
    var coverImage: String?,
    var language: String?
) : Serializable {

    constructor(bean:ShortPlay): this(
    bean.id, bean.title, bean.total, bean.progressState, bean.desc, bean.coverImage, bean.language)

    /**
     * Null id, total and progressState become 0, while title, desc, coverImage and language pass
     * through as possibly null.
     */
    fun getPlayBean(): ShortPlay {
        return ShortPlay(
            id ?: 0L,
            title,
            total ?: 0,
            progressState ?: 0,
            desc,
            coverImage,
            language
        )
    }
}
