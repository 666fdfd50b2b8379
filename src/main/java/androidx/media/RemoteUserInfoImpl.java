package androidx.media;

/**
 * The information about a remote user (package name, pid, uid) that RemoteUserInfoImplBase holds.
 */
public interface RemoteUserInfoImpl {
}
