/*
 * Builds a call that keeps the original request and response metadata but serves a new body
 * channel.
 */
package net.galsalio

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.ByteReadChannel

class ReplacedHttpClientCall(
    client: HttpClient,
    content: ByteReadChannel,
    originCall: HttpClientCall
) : HttpClientCall(client) {

    /**
     * Both the request and the response receive this call, so code that navigates back from either
     * one reaches the replacement, not originCall.
     */
    init {
        o00OOO(DelegatingHttpCall(this@ReplacedHttpClientCall, originCall.OOOOOo0o0o()))
        OO0OoO000(
            ReplacedHttpResponse(
                this@ReplacedHttpClientCall,
                content,
                originCall.o00ooO()
            )
        )
    }
}
