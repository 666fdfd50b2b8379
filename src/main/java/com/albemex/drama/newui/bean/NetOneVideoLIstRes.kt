/*
 * Nullable response tree: ddriv splits into btra fields and an eclim list whose entries reuse
 * NetAllVideoLIstRes.FdarPlayBean in ptitl.
 */
package com.albemex.drama.newui.bean

class NetOneVideoLIstRes(
    var ddriv: OneDdrivBean?
) {
    class OneDdrivBean(
        var btra: BtraBean?,//外部信息
        var eclim: MutableList<EclimPlayBean>?//选集
    )
    class BtraBean(
        var lhomew: String?,
        var nsin: String?,
        var eshe: Int?,
        var dentra: String?,
        var ptear: String?
    )
    class EclimPlayBean(
        var erev: Int?,
        var ptitl: MutableList<NetAllVideoLIstRes.FdarPlayBean>?
    )
}
