package sentinel;

/**
 * Marks a value that was never set, so that a stored null still counts as set.
 */
public final class NoValue {
    public static final NoValue INSTANCE = new NoValue();

    private NoValue() {
    }
}
