/*
 * Store of work values keyed by string, supporting put, remove and a presence check.
 */
package app.work.store;

import androidx.work.Oo0oo_2;

public interface WorkSpecStore {
    void putWork(String str, Oo0oo_2 value);

    void remove(String str);

    boolean hasWork(String str);
}
