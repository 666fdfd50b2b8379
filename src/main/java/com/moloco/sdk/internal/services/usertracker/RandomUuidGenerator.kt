/*
 * Produces IDs as random version-4 UUID strings, a new one each call.
 */
package com.moloco.sdk.internal.services.usertracker

import java.util.UUID

class RandomUuidGenerator : IdGenerator{
    override fun generate(): String {
        return UUID.randomUUID().toString()
    }
}
