package com.moloco.sdk.internal.services

/** The network type of NetworkInfoSignal; nothing reads its members. */
internal class NetworkType
