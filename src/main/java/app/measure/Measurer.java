/*
 * Abstract base type that declares no members, so only subclasses can be instantiated.
 */
package app.measure;

public abstract class Measurer {
}
