/*
 * Immutable pair of two values in which either side may be unset, marked by NoValue.INSTANCE
 * rather than null. withFirst and withSecond return new pairs and leave the original unchanged.
 */
package app.util;

import sentinel.NoValue;

public final class ValuePair {

    public final Object first;

    public final Object second;

    /**
     * The second side is left unset.
     */
    public ValuePair(Object obj) {
        this(obj, NoValue.INSTANCE);
    }

    public final Object component1() {
        return this.first;
    }

    public final Object component2() {
        return this.second;
    }

    // A side counts as set unless it holds the NoValue marker
    public final boolean hasFirst() {
        // The comparison is by identity, so a null first value counts as set.
        return this.first != NoValue.INSTANCE;
    }

    public final boolean hasSecond() {
        return this.second != NoValue.INSTANCE;
    }

    public ValuePair() {
        this(NoValue.INSTANCE, NoValue.INSTANCE);
    }

    public final ValuePair withFirst(Object obj) {
        return new ValuePair(obj, this.second);
    }

    public final ValuePair withSecond(Object obj) {
        return new ValuePair(this.first, obj);
    }

    public ValuePair(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }
}
