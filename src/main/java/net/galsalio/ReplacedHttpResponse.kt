/*
 * Forwards every member to origin except two: OooOo0O0Oo0O returns the new body channel and
 * o0O0O0ooo returns the replacement call.
 */
package net.galsalio

import io.ktor.client.call.HttpClientCall
import io.ktor.client.statement.HttpResponse
import io.ktor.http.OO0Ooo0O0O0o0_2
import io.ktor.http.o0Oo_2
import io.ktor.http.o0o0O00O0_2
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext

class ReplacedHttpResponse(
    private val call: HttpClientCall,
    private val content: ByteReadChannel,
    private val origin: HttpResponse
) : HttpResponse() {
    /**
     * Copied once when the response is built, unlike DelegatingHttpCall, which reads the context
     * through a getter on every access.
     */
    override val coroutineContext: CoroutineContext = origin.coroutineContext

    override fun O00o0o(): Ooo0oOoo00o.OOoO0o0ooO0Oo_2 {
        return origin.O00o0o()
    }

    override fun OOOOOo0o0o(): Ooo0oOoo00o.OOoO0o0ooO0Oo_2 {
        return origin.OOOOOo0o0o()
    }

    override fun OOoO0o0ooO0Oo(): OO0Ooo0O0O0o0_2 {
        return origin.OOoO0o0ooO0Oo()
    }

    /**
     * Returns the same channel object on every call, so all callers read from one shared stream.
     */
    override fun OooOo0O0Oo0O(): ByteReadChannel {
        return content
    }

    override fun Ooooo0O0ooOo0(): o0o0O00O0_2 {
        return origin.Ooooo0O0ooOo0()
    }

    override fun o00ooO(): o0Oo_2 {
        return origin.o00ooO()
    }

    override fun o0O0O0ooo(): HttpClientCall {
        return call
    }
}
