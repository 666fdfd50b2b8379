/*
 * Caches PackageManager lookups in two concurrent maps keyed by the application context's hash
 * code and a package name, and reads this app's version name or code from the cached package info,
 * falling back to "" or 0.
 */
package app.analytics.internal;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class PackageUtils {
	public static final Map existsCache = new ConcurrentHashMap();
	public static final Map infoCache = new ConcurrentHashMap();

	public static String getVersionName(Context context) {
		PackageInfo packageInfo = getPackageInfo2(context, context.getPackageName(), 0);
		return packageInfo != null ? packageInfo.versionName : "";
	}

	public static int getVersionCode(Context context) {
		PackageInfo packageInfo = getPackageInfo2(context, context.getPackageName(), 0);
		if (packageInfo != null) {
			return packageInfo.versionCode;
		}
		return 0;
	}

	public static PackageInfo getPackageInfo2(Context context, String packageName, int pm) {
		Context c = context.getApplicationContext();
		if (c != null) {
			context = c;
		}
		String identify = pm + ":" + context.hashCode() + "@" + packageName;
		synchronized (infoCache) {
			// A failed lookup stores nothing, so it is retried on the next call and this call
			// returns null.
			if (!infoCache.containsKey(identify)) {
				try {
					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, pm);
					infoCache.put(identify, packageInfo);
				} catch (Throwable ignored) {
				}
			}
			return (PackageInfo) infoCache.get(identify);
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		Context applicationContext = context.getApplicationContext();
		if (applicationContext != null) {
			context = applicationContext;
		}
		String identify = context.hashCode() + "@" + packageName;
		synchronized (existsCache) {
			if (!existsCache.containsKey(identify)) {
				boolean result = false;
				try {
					PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 16384);
					if (packageInfo != null) {
						result = true;
					}
				} catch (Throwable ignored) {
				}
				// Both true and false are cached, so the answer for a context and package never
				// changes after the first call.
				existsCache.put(identify, result);
			}
			return Boolean.TRUE.equals(existsCache.get(identify));
		}
	}
}
