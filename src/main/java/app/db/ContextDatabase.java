package app.db;

import android.content.Context;

/** Concrete database created from a Context. */
public final class ContextDatabase extends DatabaseBase {
  /**
   * Final and adds nothing; all behavior comes from DatabaseBase.
   */
  public ContextDatabase(Context context) { super(context); }
}
