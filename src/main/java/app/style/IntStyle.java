/*
 * Abstract ViewStyle subclass adding no members of its own; every inherited abstract operation
 * stays unimplemented.
 */
package app.style;

public abstract class IntStyle extends ViewStyle {

}
