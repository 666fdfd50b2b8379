/*
 * Declares how an error message and its metadata are reported, and supplies a static helper that
 * fills in default metadata before it forwards the call.
 */
package com.moloco.sdk.internal.error;

public interface ErrorReporter {
    void reportError(String errorMessage, ErrorMetadata metadata);

    /**
     * Static helper that lets a caller leave out the metadata argument, with the mask saying which
     * arguments were left out.
     */
    abstract class DefaultImpls {
        public static void reportError(ErrorReporter reporter,
                String errorMessage, ErrorMetadata metadata, int mask, Object marker) {
            // A non-null marker makes the helper throw before it reports anything.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reportError");
            }
            // Bit 2 of the mask means the metadata argument was omitted
            if ((mask & 2) != 0) {
                // A mask of 2 or 3 swaps in fresh metadata, while a mask of 0 or 1 forwards the
                // caller's metadata unchanged, even when it is null.
                metadata = new ErrorMetadata(null, 1, null);
            }
            reporter.reportError(errorMessage, metadata);
        }
    }
}
