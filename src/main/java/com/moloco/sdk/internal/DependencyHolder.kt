/*
 * Builds one ServiceRegistry from the network module's request sender on first access and returns
 * it under two types.
 */
package com.moloco.sdk.internal

import com.moloco.sdk.service_locator.ServiceLocator

/**
 * Holds the lazily created ServiceRegistry instance.
 */
private val registryLazy: Lazy<ServiceRegistry> = lazy {
    ServiceRegistry(ServiceLocator.NetworkModule.getRequestSender())
}

internal fun serviceRegistry(): ServiceRegistry = registryLazy.value

internal fun serviceApi(): ServiceApi {
    // Returns the same shared instance as serviceRegistry(), typed as ServiceApi.
    return serviceRegistry()
}
