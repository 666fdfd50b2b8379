/*
 * Deletes a key's .dat cache file inside a directory path; does nothing for an empty directory
 * string.
 */
package app.analytics.internal;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public class CacheFiles {
    public final ArrayList files = new ArrayList();

    public final void deleteCachedFile(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        File file = new File(PrefUtils.startBuilder(str).append(File.separator).append(str2).append(".dat").toString());
        // A file that does not exist is skipped.
        if (file.exists()) {
            file.delete();
        }
    }
}
