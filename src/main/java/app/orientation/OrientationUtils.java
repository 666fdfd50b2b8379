/*
 * Decides whether an activity's screen orientation is fixed, either from the orientation its
 * manifest declares or from the one it currently requests. Both paths classify the orientation
 * code through the same chain of checks. Code 3 sends the question to the parent activity by the
 * same kind of check, repeating up the chain, and an activity that is not a child counts as
 * unlocked.
 */
package app.orientation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.function.Function;
import java.util.function.Supplier;

public abstract class OrientationUtils {
    /**
     * Reads the declared orientation for this activity's own component through the package
     * manager.
     */
    public static boolean isActivityOrientationLocked(Activity activity) {
        ActivityInfo activityInfo;
        try {
            activityInfo = activity.getPackageManager().getActivityInfo(new ComponentName(activity, activity.getClass()), 0);
        } catch (PackageManager.NameNotFoundException unused) {
            // An activity the package manager cannot find is treated as locked.
            return true;
        }
        return isOrientationLocked(activityInfo.screenOrientation, new Supplier() {
            @Override
            public final Object get() {
                return OrientationUtils.isParentOrientationLocked(activity);
            }
        });
    }

    public static boolean isRequestedOrientationLocked(Activity activity) {
        return isOrientationLocked(activity.getRequestedOrientation(), new Supplier() {
            @Override
            public final Object get() {
                return OrientationUtils.isParentRequestedOrientationLocked(activity);
            }
        });
    }

    public static Boolean isParentOrientationLocked(Activity activity) {
        return (Boolean) applyToParent(activity, new Function() {
            @Override
            public final Object apply(Object obj) {
                return OrientationUtils.isActivityOrientationLocked((Activity) obj);
            }
        });
    }

    public static Boolean isParentRequestedOrientationLocked(Activity activity) {
        return (Boolean) applyToParent(activity, new Function() {
            @Override
            public final Object apply(Object obj) {
                return OrientationUtils.isRequestedOrientationLocked((Activity) obj);
            }
        });
    }

    /**
     * Runs the check on the parent only for a child activity; a top-level activity returns false,
     * which ends the walk up the parent chain.
     */
    public static boolean applyToParent(Activity activity, Function function) {
        if (activity.isChild()) {
            return (Boolean) function.apply(activity.getParent());
        }
        return false;
    }

    /**
     * Shared entry point: the user-orientation test runs first and falls through to the basic
     * test.
     */
    public static boolean isOrientationLocked(int i, Supplier supplier) {
        return isLockedUserOrientation(i, supplier);
    }

    // 11, 12 and 14 are the user and locked orientations
    public static boolean isLockedUserOrientation(int i, Supplier supplier) {
        if (i != 11 && i != 12 && i != 14) {
            return isLockedBasicOrientation(i, supplier);
        }
        return true;
    }

    // 3 follows the activity behind, so the supplier decides
    public static boolean isLockedBasicOrientation(int i, Supplier supplier) {
        // Codes 0, 1 and 5 through 9 are locked; anything else, such as 4 or -1, reaches the
        // default branch and returns false.
        if (i != 0 && i != 1) {
            if (i == 3) {
                return (Boolean) supplier.get();
            }
            switch (i) {
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    break;
                default:
                    return false;
            }
        }
        return true;
    }
}
