package app.analytics.internal;

/** Base of EventVerifier; nothing calls a member of it. */
public interface VerifyCallback {
}
