package kotlinx.serialization.json.internal;

public final class O0Oo00oooo000_2 {
    /**
     * Built once in the static block; both tables are shared and filled only there.
     */
    public static final O0Oo00oooo000_2 OOO0;
    // Escape letter -> character it stands for
    public static final char[] OOoO0o0ooO0Oo = new char[117];
    // Character -> token type
    public static final byte[] OooOo0O0Oo0O = new byte[126];

    public final void OooOo0O0Oo0O(char c, byte type) {
        O00o0o(c, type);
    }

    public final void OOO0(char from, char to) {
        OOoO0o0ooO0Oo(from, to);
    }

    public final void OOOOOo0o0o() {
        int i = 0;
        // All codes 0..32 are marked 127 first; whitespace is then overwritten to 3, so this order
        // matters.
        while (i < 33) {
            O00o0o(i, (byte) 127);
            i++;
        }
        O00o0o('\t', (byte) 3);
        O00o0o('\n', (byte) 3);
        O00o0o('\r', (byte) 3);
        O00o0o(' ', (byte) 3);
        OooOo0O0Oo0O(',', (byte) 4);
        OooOo0O0Oo0O(':', (byte) 5);
        OooOo0O0Oo0O('{', (byte) 6);
        OooOo0O0Oo0O('}', (byte) 7);
        OooOo0O0Oo0O('[', (byte) 8);
        OooOo0O0Oo0O(']', (byte) 9);
        OooOo0O0Oo0O('\"', (byte) 1);
        OooOo0O0Oo0O('\\', (byte) 2);
    }

    public final void o00ooO() {
        int i = 0;
        while (i < 32) {
            OOoO0o0ooO0Oo(i, 'u');
            i++;
        }
        OOoO0o0ooO0Oo(8, 'b');
        OOoO0o0ooO0Oo(9, 't');
        OOoO0o0ooO0Oo(10, 'n');
        OOoO0o0ooO0Oo(12, 'f');
        OOoO0o0ooO0Oo(13, 'r');
        OOO0('/', '/');
        OOO0('\"', '\"');
        OOO0('\\', '\\');
    }

    /**
     * The table has 126 entries; the last mapped char is '}' (125), so callers must keep indexes
     * below 126.
     */
    public final void O00o0o(int i, byte b) {
        OooOo0O0Oo0O[i] = b;
    }

    public final void OOoO0o0ooO0Oo(int i, char c) {
        // 'u' is never stored, and the 117-entry table ends just before it. 'n' maps to 10, so
        // "\n" decodes to a newline.
        if (c != 'u') {
            OOoO0o0ooO0Oo[c] = (char) i;
        }
    }

    static {
        O0Oo00oooo000_2 tables = new O0Oo00oooo000_2();
        OOO0 = tables;
        // The two fills write separate arrays, so their order does not matter.
        tables.o00ooO();
        tables.OOOOOo0o0o();
    }
}
