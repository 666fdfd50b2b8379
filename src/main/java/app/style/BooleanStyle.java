/*
 * Boolean style base whose priority starts as UNSET; collectKeys adds nothing to the set.
 */
package app.style;

import java.util.HashSet;

public abstract class BooleanStyle extends ViewStyle {
    public int priority;

    public BooleanStyle() {
        priority = ViewStyle.UNSET;
    }

    public void collectKeys(HashSet set) {
    }
}
