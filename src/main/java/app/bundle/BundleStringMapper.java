/*
 * Contract that turns a default ID plus a Bundle into a string.
 */
package app.bundle;

import android.os.Bundle;

public interface BundleStringMapper {
    String transform(String defaultID, Bundle bundle);
}
