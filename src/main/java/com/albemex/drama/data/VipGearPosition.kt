package com.albemex.drama.data

/** The subscription gears; the names equal the products' productType. */
enum class VipGearPosition { week, month, week_cheaper, month_cheaper }
