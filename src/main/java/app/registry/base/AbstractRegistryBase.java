/*
 * Empty abstract base with no members; AbstractMapRegistry extends it.
 */
package app.registry.base;

public abstract class AbstractRegistryBase {
}
