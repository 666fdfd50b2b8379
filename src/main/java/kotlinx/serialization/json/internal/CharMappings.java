/*
 * Fills two static lookup tables for a JSON lexer once, from the static initializer through
 * INSTANCE: ESCAPE_2_CHAR maps the letter after a backslash to the character it stands for, and
 * CHAR_TO_TOKEN gives characters 0-125 a token class.
 */
package kotlinx.serialization.json.internal;

public final class CharMappings {
    public static final CharMappings INSTANCE;
    // Escape letter -> character it stands for
    public static final char[] ESCAPE_2_CHAR = new char[117];
    // Character -> token type
    public static final byte[] CHAR_TO_TOKEN = new byte[126];

    public final void initC2TCChar(char c, byte type) {
        initC2TC(c, type);
    }

    public final void initC2ESCChar(char from, char to) {
        initC2ESC(from, to);
    }

    public final void initCharToToken() {
        int i = 0;
        // Characters 0-32 first get class 127; the whitespace ones are then overwritten with 3.
        while (i < 33) {
            initC2TC(i, (byte) 127);
            i++;
        }
        initC2TC('\t', (byte) 3);
        initC2TC('\n', (byte) 3);
        initC2TC('\r', (byte) 3);
        initC2TC(' ', (byte) 3);
        initC2TCChar(',', (byte) 4);
        initC2TCChar(':', (byte) 5);
        initC2TCChar('{', (byte) 6);
        initC2TCChar('}', (byte) 7);
        initC2TCChar('[', (byte) 8);
        initC2TCChar(']', (byte) 9);
        initC2TCChar('\"', (byte) 1);
        initC2TCChar('\\', (byte) 2);
    }

    public final void initEscape() {
        int i = 0;
        while (i < 32) {
            initC2ESC(i, 'u');
            i++;
        }
        initC2ESC(8, 'b');
        initC2ESC(9, 't');
        initC2ESC(10, 'n');
        initC2ESC(12, 'f');
        initC2ESC(13, 'r');
        initC2ESCChar('/', '/');
        initC2ESCChar('\"', '\"');
        initC2ESCChar('\\', '\\');
    }

    public final void initC2TC(int i, byte b) {
        CHAR_TO_TOKEN[i] = b;
    }

    public final void initC2ESC(int i, char c) {
        // Stores the pair inverted, e.g. (10, 'n') sets ESCAPE_2_CHAR['n'] = '\n'; 'u' is skipped,
        // as it indexes 117, one past the array's end.
        if (c != 'u') {
            ESCAPE_2_CHAR[c] = (char) i;
        }
    }

    static {
        CharMappings tables = new CharMappings();
        INSTANCE = tables;
        tables.initEscape();
        tables.initCharToToken();
    }
}
