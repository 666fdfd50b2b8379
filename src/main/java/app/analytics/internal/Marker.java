/*
 * Declares no members, so it acts only as a type tag.
 */
package app.analytics.internal;

public interface Marker {
}
