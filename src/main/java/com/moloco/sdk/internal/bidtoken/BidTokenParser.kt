/*
 * Reads a bid token's expiry from the JWT payload it embeds, on the bid-token IO context, and
 * returns success or failure instead of throwing.
 */
package com.moloco.sdk.internal.bidtoken

import android.util.Base64
import com.moloco.sdk.internal.ParseError
import com.moloco.sdk.internal.ParseResult
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class BidTokenParser: BidTokenProvider {
    // Reads the "exp" claim from the JWT payload that follows the first ':' of the token.
    override suspend fun fetchToken(token: String): ParseResult = withContext(BidTokenDispatchers.ioContext) {
        try {
            val parts = token.split(':')
            // For "x:a.b.c" this yields "b"; a token lacking ':' or '.' throws and ends in the
            // catch.
            val jwtPayload = parts[1].split(".")[1]
            val payload = Base64.decode(jwtPayload, Base64.DEFAULT).decodeToString()
            val json = JSONObject(payload)
            val expiry = DurationMs(json.getLong("exp"))
            ParseResult.ParseSuccess(expiry)
        } catch (e: Exception) {
            // Any exception, including a missing or non-numeric "exp", becomes a failure with code
            // -1.
            ParseResult.ParseFailure(ParseError(exception = e.toString(), errorCode = -1))
        }
    }
}
