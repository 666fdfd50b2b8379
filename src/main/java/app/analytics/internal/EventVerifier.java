/*
 * Declares no members of its own beyond those of VerifyCallback.
 */
package app.analytics.internal;

public interface EventVerifier extends VerifyCallback {
}
