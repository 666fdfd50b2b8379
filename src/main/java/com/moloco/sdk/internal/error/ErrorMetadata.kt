/*
 * Carries optional error context, where mtid is null unless it is given.
 */
package com.moloco.sdk.internal.error

data class ErrorMetadata(
    val mtid: String? = null,
)
