/*
 * Callback with one no-argument method, called once an ad has loaded.
 */
package ads;

public interface AdLoadListener {
    void onAdLoaded();
}
