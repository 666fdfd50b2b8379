/*
 * Marker interface adding nothing beyond what BaseType declares.
 */
package app.subtitle;

import app.common.BaseType;

public interface SubtitleType extends BaseType {
}
