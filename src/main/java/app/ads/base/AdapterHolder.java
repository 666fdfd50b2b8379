/*
 * Base class that stores one adapter handle, fixed at construction, for subclasses to expose.
 */
package app.ads.base;

import app.adapter.AdapterHandle;

public abstract class AdapterHolder {
    public final AdapterHandle handle;

    public AdapterHolder(AdapterHandle handle) {
        this.handle = handle;
    }

    public AdapterHandle getHandle() {
        return handle;
    }
}
