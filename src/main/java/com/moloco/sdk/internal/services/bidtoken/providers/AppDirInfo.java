/*
 * Immutable value record of an app directory size, with equality, hashing and a string form that
 * depend only on that size.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

public final class AppDirInfo {
    public final long appDirSize;

    public AppDirInfo(long appDirSize) {
        this.appDirSize = appDirSize;
    }

    public final long getAppDirSize() {
        return this.appDirSize;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppDirInfo)) {
            return false;
        }
        AppDirInfo info = (AppDirInfo) other;
        return this.appDirSize == info.appDirSize;
    }

    @Override
    public int hashCode() {
        // Equal sizes give equal hashes, which matches equals, because both use only appDirSize.
        return Long.hashCode(this.appDirSize);
    }

    @Override
    public String toString() {
        return "AppDirInfo(appDirSize=" + this.appDirSize + ")";
    }
}
