package di;

/**
 * Unchecked, so DI failures propagate without throws clauses on callers.
 */
public final class DiException extends RuntimeException {

    /**
     * Constructor without a cause.
     *
     * @param message The exception description
     */
    public DiException(String message) {
        super(message);
    }


    /**
     * Constructor with cause.
     *
     * @param message The exception description
     * @param cause   The exception cause
     */
    public DiException(String message, Exception cause) {
        super(message, cause);
    }
}
