/*
 * Declares an empty abstract base type with no fields or methods.
 */
package base;

public abstract class AbstractComponent {
}
