/*
 * Nullable nested classes model a response: ddriv holds lsumm entries, and each entry carries an
 * fdar list of FdarPlayBean. The companion helpers read only the first fdar entry.
 */
package com.albemex.drama.newui.bean

class NetAllVideoLIstRes(
    var ddriv: DdrivBean?
) {
    class DdrivBean(
        var tline: Int?,
        var lsumm: MutableList<LsummPlayBean>?
    )
    class LsummPlayBean(
        var dshame: String?,
        var sstatu: String?,
        var lhomew: String?,
        var sgui: MutableList<String>?,
        var nsin: String?,
        var eshe: Int?,
        var dentra: String?,
        var ptear: String?,
        var ebic: String?,
        var fdar: MutableList<FdarPlayBean>?
    )
    class FdarPlayBean(
        var Fman: String?,
        var Mbrie: String?,
        var Emet: Long?
    )
    companion object {
        fun getPlayMsgBeanByFbl(fdar: MutableList<FdarPlayBean>?): FdarPlayBean? {
            // A null or empty list yields null, so the index below never fails.
            if (fdar == null || fdar.size <= 0) return null;
            return fdar[0]
        }

        /**
         * Returns the first fdar entry's Emet, or 0 when data, fdar or Emet is null or fdar is
         * empty.
         */
        fun getFistDataOutTime(data: LsummPlayBean?): Long {
            if (data != null && data.fdar != null && data.fdar!!.size > 0 && data.fdar?.get(0)?.Emet != null) {
                return data.fdar?.get(0)?.Emet!!
            }
            return 0
        }
    }
}
