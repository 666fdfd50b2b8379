/*
 * Models a creative as either one linear ad or a list of companions.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

internal sealed class CreativeType {
    class LinearCreative(val linear: LinearAd) : CreativeType()
    class CompanionsCreative(val companions: List<Companion>) : CreativeType()
}
