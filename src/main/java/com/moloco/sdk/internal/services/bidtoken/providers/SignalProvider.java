/*
 * Contract shared by the providers that CompositeSignalProvider.Factory chains together: a name, a
 * value, an invoke action and a check for whether a refresh is needed.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

public interface SignalProvider {
    String getName();

    Object getValue();

    void invoke();

    boolean needsRefresh();
}
