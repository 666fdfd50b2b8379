package app.adapter;

/**
 * The ad network adapter a request is made for; the request classes only carry it along.
 */
public interface AdapterHandle {
}
