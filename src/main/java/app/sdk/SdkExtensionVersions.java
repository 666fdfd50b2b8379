/*
 * Reports AdServices extension versions and returns 0 where the running API level cannot supply
 * one. Each getter checks Build.VERSION.SDK_INT before calling into a nested helper, so
 * SdkExtensions is reached only on the levels that helper targets.
 */
package app.sdk;

import android.os.Build;
import android.os.ext.SdkExtensions;

import androidx.annotation.DoNotInline;

/**
 * Responsible for providing the current AdServices version of the device
 */
public final class SdkExtensionVersions {
  public static final SdkExtensionVersions INSTANCE = new SdkExtensionVersions();

  public final int getLegacyAdServicesVersion() {
      // Only API 31 and 32 count as legacy; on 30 or on 33 and above this returns 0.
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2) {
          return Extension31Helper.INSTANCE.getVersion31();
      } else {
          return 0;
      }
  }

  public final int getAdServicesVersion() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // From API 33 on, the version of extension 1000000 is read.
        return Extension1000000Helper.INSTANCE.getVersion();
    } else {
      return 0;
    }
  }

  /**
   * The SdkExtensions call sits in its own class marked DoNotInline, so it is not inlined into the
   * caller's version-checked branch.
   */
  public static final class Extension1000000Helper {
      public static final Extension1000000Helper INSTANCE = new Extension1000000Helper();

      @DoNotInline
      public final int getVersion() {
          return SdkExtensions.getExtensionVersion(1000000);
      }
  }

  public static final class Extension31Helper {
      public static final Extension31Helper INSTANCE = new Extension31Helper();

      @DoNotInline
      public final int getVersion31() {
        // VERSION_CODES.S equals 31, so this queries extension 31.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
      }
  }
}
