package com.albemex.drama.data

/** VIP state of the user as the server reports it (vkeep). */
enum class VipEnum { NON, EXPIRED, AUTO, NON_AUTOMATIC_RENEWAL }
