package androidx.media;

/**
 * The information about a remote user (package name, pid, uid) that O0Oo00oooo000_2 holds.
 */
public interface o00ooO_2 {
}
