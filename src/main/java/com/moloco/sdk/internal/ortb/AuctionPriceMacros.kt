package com.moloco.sdk.internal.ortb

import com.moloco.sdk.internal.ortb.model.OrtbBid
import com.moloco.sdk.internal.ortb.model.OrtbResponse

/**
 * Matches the ${AUCTION_PRICE} macro, which is replaced with the bid price
 * in both the `adm` (ad markup) field and the `burl` (billing notice URL) field.
 */
internal val AUCTION_PRICE_REGEX = """\$\{AUCTION_PRICE\}""".toRegex()

/**
 * Returns a new [OrtbResponse] with ${AUCTION_PRICE} replaced by the bid price
 * in every bid's [OrtbBid.adm] and [OrtbBid.burl].
 */
internal fun OrtbResponse.withAuctionPrice(): OrtbResponse {
    return copy(
        bidGroups = bidGroups.map { group ->
            group.copy(bids = group.bids.map { bid ->
                val price = bid.price
                // A null burl stays null, so only fields that are present are rewritten.
                bid.copy(adm = bid.adm.replaceAuctionPrice(price), burl = bid.burl?.replaceAuctionPrice(price))
            })
        }
    )
}

internal fun String.replaceAuctionPrice(price: Float?): String {
    // A null price strips the macro to an empty string, and a Float price renders like "1.5".
    return replace(AUCTION_PRICE_REGEX, price?.toString() ?: "")
}
