package ads;

import android.app.Activity;

/** 广告展示器。 */
public interface AdPresenter {

    /** 在 Activity 上展示广告。 */
    void show(Activity activity);
}
