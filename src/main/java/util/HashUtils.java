package util;

import java.util.Arrays;

/**
 * Hash code of several values taken together.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
