/*
 * Declares a key-value pair with an ElementKey key and an untyped Object value.
 */
package app.collect;

public interface MapEntry extends androidx.compose.ui.o00ooO_2.OOoO0o0ooO0Oo_2 {
    ElementKey getKey();

    Object getValue();
}
