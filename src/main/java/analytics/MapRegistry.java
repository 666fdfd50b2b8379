/*
 * Shares one static raw HashMap across the process through a singleton accessor.
 */
package analytics;

import java.util.HashMap;
import java.util.Map;

public final class MapRegistry {

    public static Map entries = new HashMap();
    public static final MapRegistry INSTANCE = new MapRegistry();

    public final Map getEntries() {
        return entries;
    }
}
