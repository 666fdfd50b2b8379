/*
 * Serialization failure typed as IllegalArgumentException, so its handlers catch it too;
 * constructors forward message and cause unchanged.
 */
package kotlinx.serialization;

public class SerializationException extends IllegalArgumentException {
       public SerializationException() {
    }

       public SerializationException(String str) {
        super(str);
    }

       public SerializationException(String str, Throwable th) {
        super(str, th);
    }

       public SerializationException(Throwable th) {
        super(th);
    }
}
