/*
 * Immutable pair of a name and an integer count, set once by the constructor.
 */
package util;

public final class NamedCount {
    public final String name;
    public final int count;
    public NamedCount(String name, int count) { this.name = name; this.count = count; }
}
