package app.scar;

import com.google.android.gms.ads.query.QueryInfo;

/**
 * Receives the result of a QueryInfo generation for an ad unit.
 */
public interface QueryListener {
    void onQuerySuccess(String adUnitId, String query, QueryInfo queryInfo);

    void onFailure(String error);
}
