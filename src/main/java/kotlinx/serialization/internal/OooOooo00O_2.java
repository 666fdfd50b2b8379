/*
 * Single-method interface mapping one OooOo0O0Oo0O_2 type to the serialization one.
 */
package kotlinx.serialization.internal;

public interface OooOooo00O_2 {
       kotlinx.serialization.OooOo0O0Oo0O_2 OOO0(OOoo0O0OOoOo.OooOo0O0Oo0O_2 type);
}
