package kotlinx.serialization;

/**
 * An IllegalArgumentException subtype, so handlers for IllegalArgumentException also catch it.
 */
public class O0Oo00oooo000_2 extends IllegalArgumentException {
       public O0Oo00oooo000_2() {
    }

       public O0Oo00oooo000_2(String str) {
        super(str);
    }

       public O0Oo00oooo000_2(String str, Throwable th) {
        super(str, th);
    }

       public O0Oo00oooo000_2(Throwable th) {
        super(th);
    }
}
