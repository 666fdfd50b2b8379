/*
 * Declares one accessor that returns a message string.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors;

public interface ErrorMessageProvider {

    String getMessage();
}
