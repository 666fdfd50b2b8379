/*
 * Holds an effective value and raw behavior strings, which parseBehaviors turns into typed items.
 */
package com.albemex.drama.newui.bean

data class BehaviorConfig(
    val effective: Int,
    val behavior: List<String>
) {
    data class BehaviorItem(
        val count: Int,
        val probability: Double,
        val code: String
    )

    /**
     * Each entry must be "count,probability,code". For example, "3,0.5,x" gives BehaviorItem(3,
     * 0.5, "x"), while fewer parts or non-numeric values throw.
     */
    fun parseBehaviors(): List<BehaviorItem> {
        return behavior.map {
            val parts = it.split(",")
            BehaviorItem(parts[0].toInt(), parts[1].toDouble(), parts[2])
        }
    }
}
