package com.albemex.drama.newui.bean

/** The two subscription lengths; model is the plan's title, txt its duration. */
enum class BuyMemberType(val model: String, val txt: String) {
    WEEK("Weekly VIP", "7 days"),
    MONTH("Monthly VIP", "30 days"),
}
