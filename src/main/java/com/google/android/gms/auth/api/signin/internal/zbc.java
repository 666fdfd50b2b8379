/*
 * Background loader that starts sign-in on each given API client and then waits for the started
 * ones. The background load counts clients whose maybeSignIn accepted this listener and waits for
 * that many semaphore permits, one released by each onComplete. Starting a load drains leftover
 * permits first, so completions from an earlier run are not counted.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import loaders.TaskLoader;

public final class zbc extends TaskLoader implements SignInConnectionListener {
    private final Set zbb;
    private final Semaphore zba = new Semaphore(0);

    public zbc(Context context, Set clients) {
        super(context);
        this.zbb = clients;
    }

    @Override
    public final Object loadInBackground() {
        int required = 0;
        for (final GoogleApiClient client : (Set<GoogleApiClient>) zbb) {
            if (client.maybeSignIn(this)) {
                required++;
            }
        }
        // Wait up to five seconds for every started sign-in to complete.
        try {
            zba.tryAcquire(required, 5L, TimeUnit.SECONDS);
        } catch (final InterruptedException ex) {
            // Restoring the interrupt flag lets callers see the interruption, and the load still
            // returns null.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public final void onComplete() {
        zba.release();
    }

    @Override
    public final void onStartLoading() {
        zba.drainPermits();
        forceLoad();
    }
}
