package net.galsalio

import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.ByteReadChannel

// Returns a copy of this call whose response body is [content].
fun HttpClientCall.wrapContent(content: ByteReadChannel): HttpClientCall {
    // The receiver's O00o0o() result becomes the new call's client; the rest is rebuilt from this
    // call.
    return ReplacedHttpClientCall(this@wrapContent.O00o0o(), content, this)
}
