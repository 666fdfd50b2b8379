/*
 * Looks up this application's meta-data bundle through the PackageManager and, when a key name is
 * set, copies that string into the given JSON under "appkey"; any failure is logged and addAppKey
 * still reports true.
 */
package app.analytics.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.bytedance.applog.log.LoggerImpl;

import org.json.JSONObject;

public class AppKeyProvider extends BaseLoader {
	public final Context context;

	public AppKeyProvider(Context context) {
		super(true, false);
		this.context = context;
	}

	@Override
	public String getKeyName() {
		return "AppKey";
	}

	@Override
	public boolean addAppKey(JSONObject json) {
		String packageName = context.getPackageName();
		try {
			BaseBundle metaData = context.getPackageManager()
					.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				// The meta-data key is empty, so no value is read.
				String strKey = "";
				boolean needReplace = !TextUtils.isEmpty(strKey);
				if (needReplace) {
					String value = metaData.getString(strKey);
					json.put("appkey", value);
				}
			}
		} catch (Throwable throwable) {
			// A missing package or any other error is only logged, since the method returns true
			// either way.
			LoggerImpl.global().error("Load app key failed.", throwable, new Object[0]);
		}
		return true;
	}
}
