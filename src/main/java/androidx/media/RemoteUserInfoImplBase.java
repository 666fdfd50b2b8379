/*
 * Holds a remote user's package name, pid and uid, and gives value equality over all three fields,
 * so two instances with the same fields are equal and hash alike.
 */
package androidx.media;

import android.text.TextUtils;

import util.HashUtils;

public class RemoteUserInfoImplBase implements RemoteUserInfoImpl {
    public String mPackageName;
    public int mPid;
    public int mUid;

    public RemoteUserInfoImplBase(String packageName, int pid, int uid) {
        this.mPackageName = packageName;
        this.mPid = pid;
        this.mUid = uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteUserInfoImplBase)) {
            return false;
        }
        RemoteUserInfoImplBase other = (RemoteUserInfoImplBase) obj;
        // TextUtils.equals counts two null package names as equal.
        return TextUtils.equals(this.mPackageName, other.mPackageName) && this.mPid == other.mPid && this.mUid == other.mUid;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hashes.
        return HashUtils.hash(this.mPackageName, this.mPid, this.mUid);
    }
}
