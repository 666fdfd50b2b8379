/*
 * Holds a flat, immutable record of mostly Long and String values, with one Boolean and one nested
 * Smom; no field has a default, so callers must supply all of them.
 */
package com.albemex.drama.newui.bean

data class NewUserInfBean(
    val cabu: Long,
    val cspea: Long,
    val dnail: String,
    val dslip: String,
    val eopp: Long,
    val fbonu: Long,
    val iemplo: Boolean,
    val itac: String,
    val lweat: Long,
    val lwhil: Long,
    val pgood: Long,
    val pinter: Long,
    val ppla: String,
    val psus: Long,
    val sdesi: Long,
    val sgrass: Long,
    val smom: Smom,
    val snews: String,
    val stre: String,
    val uchart: Long,
    val umea: String,
    val vkeep: String,
)
