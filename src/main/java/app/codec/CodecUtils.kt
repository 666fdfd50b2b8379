/*
 * Converts strings to and from UTF-8 bytes, and creates a new reentrant lock.
 */
package app.codec

import java.util.concurrent.locks.ReentrantLock

fun String.toBytes(): ByteArray {
    return this.toByteArray(Charsets.UTF_8)
}

fun ByteArray.fromBytes(): String {
    return String(this, Charsets.UTF_8)
}

fun createLock(): ReentrantLock {
    return ReentrantLock()
}
