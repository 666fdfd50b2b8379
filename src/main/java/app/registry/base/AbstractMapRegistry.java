package app.registry.base;

/**
 * Declares no members of its own, so all behavior comes from BaseRegistry.
 */
public abstract class AbstractMapRegistry extends BaseRegistry {
}
