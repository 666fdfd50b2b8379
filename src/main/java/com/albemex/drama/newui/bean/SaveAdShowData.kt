/*
 * Serializable holder for a count, a total and a send type, all nullable and mutable.
 */
package com.albemex.drama.newui.bean

import java.io.Serializable

class SaveAdShowData(num: Int?, allRec: Double?, sendType: String?) : Serializable {
    var num: Int? = null
    var allRec: Double? = null
    var sendType: String? = null

    /**
     * The constructor parameters are plain arguments rather than properties, so init copies them
     * into the var fields.
     */
    init {
        this.num = num
        this.allRec = allRec
        this.sendType = sendType
    }

    override fun toString(): String {
        return "SaveAdShowData(" +
                "num=" + num +
                ", allRec=" + allRec +
                ", sendType=" + sendType +
                ")"
    }
}
