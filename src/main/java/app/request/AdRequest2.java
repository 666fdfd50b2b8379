/*
 * Represents a request that keeps an adapter handle, through the inherited holder, and an optional
 * request listener. The nested builder gathers the adapter and listener, builds the request with a
 * null listener and then assigns the builder's listener. A builder with no listener set therefore
 * yields a request whose listener stays null.
 */
package app.request;

import app.adapter.AdapterHandle;
import app.ads.base.AdapterHolder;
import app.events.RequestListener;

public class AdRequest2 extends AdapterHolder {
    public RequestListener listener;

    public static class Builder {

        public final AdapterHandle adapter;

        public RequestListener listener = null;

        public Builder(AdapterHandle adapterHandle) {
            this.adapter = adapterHandle;
        }

        public Builder setListener(RequestListener requestListener) {
            this.listener = requestListener;
            return this;
        }

        public AdRequest2 build() {
            AdRequest2 adRequest2 = new AdRequest2(this.adapter, (byte) 0);
            AdRequest2.assignListener(adRequest2, this.listener);
            return adRequest2;
        }
    }

    public AdRequest2(AdapterHandle adapterHandle) {
        super(adapterHandle);
        this.listener = null;
    }

    // Used by the Builder; the extra parameter only tells the constructors apart.
    public AdRequest2(AdapterHandle adapterHandle, byte b) {
        this(adapterHandle);
    }

    /**
     * Sets a request's listener from outside the instance and returns that same listener.
     */
    public static RequestListener assignListener(AdRequest2 adRequest2, RequestListener requestListener) {
        adRequest2.listener = requestListener;
        return requestListener;
    }

    public RequestListener getListener() {
        return this.listener;
    }
}
