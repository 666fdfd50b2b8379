/*
 * Bridges the query-generation result to a QueryListener. On success it forwards the query string
 * and its QueryInfo tagged with the ad unit ID given at construction. On failure it passes the
 * error message straight through.
 */
package app.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import app.scar.QueryListener;

public class QueryInfoCallback extends QueryInfoGenerationCallback {

    public String adUnitId;
    public QueryListener listener;

    public QueryInfoCallback(String adUnitId, QueryListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        listener.onQuerySuccess(adUnitId, queryInfo.getQuery(), queryInfo);
    }

    @Override
    public void onFailure(String str) {
        listener.onFailure(str);
    }
}
