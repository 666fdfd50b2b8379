/*
 * Declares an abstract Collector subtype that adds no members of its own.
 */
package app.analytics.internal;

public abstract class BaseCollector extends Collector {
    }
