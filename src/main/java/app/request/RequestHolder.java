/*
 * Marker interface that only extends the request contract, adding no members.
 */
package app.request;

import app.common.RequestContract;

public interface RequestHolder extends RequestContract {
}
