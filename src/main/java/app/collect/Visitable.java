/*
 * Declares the one entry point through which a Visitor is handed to an element.
 */
package app.collect;

public interface Visitable extends androidx.compose.ui.o00ooO_2.OOoO0o0ooO0Oo_2 {
    void accept(Visitor visitor);
}
