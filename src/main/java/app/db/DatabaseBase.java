package app.db;

import android.content.Context;

/** Base of ContextDatabase, built from a Context; nothing calls more of it. */
public class DatabaseBase {
    public DatabaseBase(Context context) {
    }
}
