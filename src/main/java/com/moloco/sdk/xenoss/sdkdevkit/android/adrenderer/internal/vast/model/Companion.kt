package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

/** A companion ad of CreativeType.CompanionsCreative; nothing reads its members. */
internal class Companion
