/*
 * Reports named errors with their metadata and records raw throwables for the error pipeline.
 */
package com.moloco.sdk.internal.error.api;

import com.moloco.sdk.internal.error.ErrorMetadata;

public interface ErrorApi {
    void reportError(String name, String message, ErrorMetadata metadata);

    void recordThrowable(Throwable throwable);
}
