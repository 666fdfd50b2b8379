/*
 * Immutable pair of a string and a boolean; the constructor takes the flag first.
 */
package app.pair;

public final class FlaggedString {
    public final String value;
    public final boolean flag;

    public FlaggedString(boolean flag, String value) {
        this.value = value;
        this.flag = flag;
    }
}
