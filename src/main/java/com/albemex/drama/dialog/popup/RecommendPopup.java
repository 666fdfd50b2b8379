/*
 * Shows a full-screen carousel of dramas and opens the chosen one in FellowActivity. O00oo0o sets
 * up the pager with a DramaPagerAdapter built from the stored activity, starts it on index 2 and
 * logs a drama_recommend show event. The close icon logs close. Watch now maps the current index
 * to a fixed drama ID, starts FellowActivity, calls oO0O0OOo0O and logs click with that ID. The
 * handler maps by index only, so reordering the adapter's pages changes which ID each page opens.
 */
package com.albemex.drama.dialog.popup;

import analytics.Analytics;

import pager.DramaPagerAdapter;
import pager.DepthPageTransformer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albemex.drama.R;
import com.albemex.drama.activity.FellowActivity;
import com.albemex.drama.bean.KeyValueParam;
import com.albemex.drama.view.FlipViewPager;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.List;

public class RecommendPopup extends FullScreenPopupView {
    public FlipViewPager viewPager;
    public ImageView closeButton;
    public TextView watchNowButton;

    /**
     * This serves both as the adapter's argument and as the context for the Intent and
     * startActivity. The one-argument constructor leaves it null, so use the two-argument one.
     */
    public Activity activity;

    public RecommendPopup(Context context) {
        super(context);
    }

    public RecommendPopup(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void O00oo0o() {
        super.O00oo0o();
        viewPager = OO0O.findViewById(R.id.viewpager);
        viewPager.setPageTransformer(false, new DepthPageTransformer());
        viewPager.setAdapter(new DramaPagerAdapter(activity));
        viewPager.setAnimationEnabled(true);
        // Up to three pages on each side of the current one stay built; from index 2 that covers
        // indices 0 to 5.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setFadeEnabled(true);
        viewPager.setFadeFactor(0.8f);
        // Opening on index 2 means an untouched pager sends SHORT_PLAY_ID 101006.
        viewPager.setCurrentItem(2);
        watchNowButton = OO0O.findViewById(R.id.watch_now);
        closeButton = OO0O.findViewById(R.id.iv_dialog_close);
        List<KeyValueParam> params = new ArrayList<>();
        params.add(new KeyValueParam("action", "show"));
        Analytics.track("drama_recommend", params);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oO0O0OOo0O();
                List<KeyValueParam> params = new ArrayList<>();
                params.add(new KeyValueParam("action", "close"));
                Analytics.track("drama_recommend", params);
            }
        });
        watchNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<KeyValueParam> params = new ArrayList<>();
                Intent intent = new Intent(activity, FellowActivity.class);
                int index = viewPager.getCurrentItem();
                // Only indices 0 to 4 have an ID. Any other index still starts FellowActivity, but
                // with no SHORT_PLAY_ID extra, and logs click without a drama_id.
                switch (index) {
                    case 0:
                        intent.putExtra("SHORT_PLAY_ID", 101001L);
                        params.add(new KeyValueParam("drama_id", "101001"));
                        break;
                    case 1:
                        intent.putExtra("SHORT_PLAY_ID", 101005L);
                        params.add(new KeyValueParam("drama_id", "101005"));
                        break;
                    case 2:
                        intent.putExtra("SHORT_PLAY_ID", 101006L);
                        params.add(new KeyValueParam("drama_id", "101006"));
                        break;
                    case 3:
                        intent.putExtra("SHORT_PLAY_ID", 101013L);
                        params.add(new KeyValueParam("drama_id", "101013"));
                        break;
                    case 4:
                        intent.putExtra("SHORT_PLAY_ID", 101026L);
                        params.add(new KeyValueParam("drama_id", "101026"));
                        break;
                }
                intent.putExtra("notify_from", 9);
                // With CLEAR_TOP and SINGLE_TOP, an existing FellowActivity in the task comes
                // forward, activities above it are cleared, and it gets the intent through
                // onNewIntent instead of being recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                oO0O0OOo0O();
                // The action is added after drama_id, so a click event lists drama_id first and
                // then action.
                params.add(new KeyValueParam("action", "click"));
                Analytics.track("drama_recommend", params);
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_recommend;
    }
}
