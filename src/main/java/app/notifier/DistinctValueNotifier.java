package app.notifier;

import com.smaato.sdk.core.util.notifier.OOO0_2;

/**
 * A notifier that discards the new value if it's equal to the existing value
 */
public class DistinctValueNotifier extends OOO0_2 {

  public DistinctValueNotifier(Object obj) {
    super(obj);
  }

  @Override
  public void newValue(final Object value) {
    // A null value throws NullPointerException here; values equal to the current one are dropped.
    if (!value.equals(this.getValue())) {
      super.newValue(value);
    }
  }
}
