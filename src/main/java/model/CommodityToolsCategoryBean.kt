package model

/**
 * What a subscription purchase was started from; the billing result is stored on it and reported.
 */
data class CommodityToolsCategoryBean(
    val subscription_module: String,
    val product_id: String,
    val currency_code: String,
    val buttonType: String,
    val drama_id: String,
    val scene: String,
    val origin: String = "",
) {
    var subResult: String = ""
    var subErrReason: String = ""
    var subErrType: String = ""

    val payScene: String get() = scene
    val dramaId: String? get() = drama_id.ifEmpty { null }
    val product: String get() = product_id
    val currency: String get() = currency_code
    val eventName: String get() = subscription_module
}
