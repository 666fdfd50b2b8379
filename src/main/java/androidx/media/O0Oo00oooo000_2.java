package androidx.media;

import android.text.TextUtils;

import util.HashUtils;

/**
 * Value type over one string and two ints. equals and hashCode both use all three fields, so equal
 * instances always hash alike.
 */
public class O0Oo00oooo000_2 implements o00ooO_2 {
    public String OOO0;
    public int OOoO0o0ooO0Oo;
    public int OooOo0O0Oo0O;

    public O0Oo00oooo000_2(String str, int code, int code2) {
        this.OOO0 = str;
        this.OOoO0o0ooO0Oo = code;
        this.OooOo0O0Oo0O = code2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof O0Oo00oooo000_2)) {
            return false;
        }
        O0Oo00oooo000_2 other = (O0Oo00oooo000_2) obj;
        // TextUtils.equals treats two null strings as equal, so instances whose string is null can
        // still match.
        return TextUtils.equals(this.OOO0, other.OOO0) && this.OOoO0o0ooO0Oo == other.OOoO0o0ooO0Oo && this.OooOo0O0Oo0O == other.OooOo0O0Oo0O;
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(this.OOO0, this.OOoO0o0ooO0Oo, this.OooOo0O0Oo0O);
    }
}
