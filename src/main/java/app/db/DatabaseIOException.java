/*
 * Lets SQLException failures travel through IOException-based signatures, keeping the SQL error as
 * the cause, with an optional message.
 */
package app.db;

import android.database.SQLException;

import java.io.IOException;

/** Wraps SQL exceptions as IOExceptions. */
public final class DatabaseIOException extends IOException {
  public DatabaseIOException(SQLException error) {
    super(error);
  }

  public DatabaseIOException(SQLException error, String message) {
    super(message, error);
  }
}
