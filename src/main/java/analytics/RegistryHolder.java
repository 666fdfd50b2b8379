/*
 * Keeps a static raw HashMap; getEntries reads the field, so reassigning entries changes its
 * result.
 */
package analytics;

import java.util.HashMap;
import java.util.Map;

public final class RegistryHolder {

    public static Map entries = new HashMap();
    public static final RegistryHolder INSTANCE = new RegistryHolder();

    public final Map getEntries() {
        return entries;
    }
}
