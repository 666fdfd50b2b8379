/*
 * Loader callbacks for a sign-in activity: they create a zbc loader over all API clients and, once
 * it finishes, set the activity's result from two values read through SignInHubActivity and then
 * finish the activity.
 */
package com.google.android.gms.auth.api.signin.internal;

import loaders.BaseLoader;

import loaderhost.LoaderHost;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

final class zbw implements LoaderHost.Callbacks {
    final SignInHubActivity zba;

    @Override
    public final BaseLoader onCreateLoader(int id, Bundle args) {
        return new zbc(zba, GoogleApiClient.getAllClients());
    }

    @Override
    public final void onLoadFinished(BaseLoader loader, Object o) {
        zba.setResult(SignInHubActivity.zba(zba), SignInHubActivity.zbb(zba));
        zba.finish();
    }

    @Override
    public final void onLoaderReset(BaseLoader loader) {
    }

    public zbw(SignInHubActivity activity, zbv accessMarker) {
        zba = activity;
    }
}
