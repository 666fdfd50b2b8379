/*
 * Exposes a list of items, a count and a list of extras.
 */
package app.analytics.internal;

import java.util.List;

public interface RecordSource {
    List getItems();

    int getCount();

    List getExtras();
}
