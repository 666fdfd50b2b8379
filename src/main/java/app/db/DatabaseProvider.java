package app.db;

import android.database.sqlite.SQLiteDatabase;

/** Provides readable and writable SQLite databases. */
public interface DatabaseProvider {
  /**
   * Neither method declares a checked exception.
   */
  SQLiteDatabase getWritableDatabase();
  SQLiteDatabase getReadableDatabase();
}
