/*
 * Empty abstract ViewStyle subclass, so concrete subclasses must implement every inherited
 * abstract method.
 */
package app.style;

public abstract class FloatStyle extends ViewStyle {

}
