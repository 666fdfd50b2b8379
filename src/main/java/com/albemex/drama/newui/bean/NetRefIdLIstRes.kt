/*
 * Nullable response tree whose ddriv holds an eclim list of possibly null IdEclim, each with an
 * esecur string and a FdarPlayBean list.
 */
package com.albemex.drama.newui.bean

import java.io.Serializable

class NetRefIdLIstRes(
    var sconce: Int?,
    var mchart: String?,
    var ddriv: IdBean?
): Serializable {
    class IdBean(
        var eclim: MutableList<IdEclim?>?
    ): Serializable  {
        override fun toString(): String {
            return "IdBean(eclim=$eclim)"
        }
    }

    class IdEclim(
        var esecur: String?,
        var ptitl: MutableList<NetAllVideoLIstRes.FdarPlayBean>?
    ): Serializable {
        override fun toString(): String {
            return "IdEclim(esecur=$esecur, ptitl=$ptitl)"
        }
    }
    /**
     * Embeds ddriv's toString, which embeds each IdEclim's, so one call prints every level down to
     * IdEclim's fields.
     */
    override fun toString(): String {
        return "NetRefIdLIstRes(sconce=$sconce, mchart=$mchart, ddriv=$ddriv)"
    }
}
