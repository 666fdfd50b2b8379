package app.registry.base;

/**
 * Declares no members of its own, so all behavior comes from AbstractRegistryBase.
 */
public abstract class AbstractMapRegistry extends AbstractRegistryBase {
}
