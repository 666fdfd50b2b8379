package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

/** The linear ad of CreativeType.LinearCreative; nothing reads its members. */
internal class LinearAd
