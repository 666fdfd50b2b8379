package model

/** A purchase the server verified. */
data class PurchaseInfo(
    val attainPrice: String,
    val discount: String,
    val orderId: String,
    val attainTime: Long,
    val attainUserStatus: Long,
    val purchaseType: String,
)
