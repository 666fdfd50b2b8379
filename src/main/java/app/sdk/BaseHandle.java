/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package app.sdk;

public abstract class BaseHandle {
}
