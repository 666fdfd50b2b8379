/*
 * Wraps an existing request so that every member answers from origin, except o0O0O0ooo, which
 * returns the supplied call instead of origin's call.
 */
package net.galsalio

import io.ktor.client.call.HttpClientCall
import io.ktor.http.HttpMethod
import io.ktor.http.OO0Ooo0O0O0o0_2
import io.ktor.http.Url
import kotlin.coroutines.CoroutineContext
import o00OOo0.OOoO0o0ooO0Oo_2

// Request that forwards everything to [origin] but reports [wrappedCall] as its call.
class DelegatingHttpCall(private val wrappedCall: HttpClientCall, private val origin: OOoO0o0ooO0Oo_2) : OOoO0o0ooO0Oo_2 {
    /**
     * Read through a getter on each access, so it always reflects origin's current context.
     */
    override val coroutineContext: CoroutineContext
        get() = origin.coroutineContext
    override val method: HttpMethod
        get() = origin.method
    override val url: Url
        get() = origin.url

    /**
     * This is the only member not forwarded, so the request leads back to wrappedCall rather than
     * to origin's call.
     */
    override fun o0O0O0ooo(): HttpClientCall {
        return wrappedCall
    }

    override fun OOoO0o0ooO0Oo(): OO0Ooo0O0O0o0_2 {
        return origin.OOoO0o0ooO0Oo()
    }

    override fun oOoOO0(): io.ktor.util.OOoO0o0ooO0Oo_2 {
        return origin.oOoOO0()
    }
}
