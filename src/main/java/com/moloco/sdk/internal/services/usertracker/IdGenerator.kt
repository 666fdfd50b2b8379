package com.moloco.sdk.internal.services.usertracker

/** Makes the ids of the user tracker; RandomUuidGenerator is the one kind. */
interface IdGenerator {
    fun generate(): String
}
