package com.moloco.sdk.internal.services.init

/** The kind of failure that InitState.Failed carries; nothing reads its members. */
internal class InitFailureType
