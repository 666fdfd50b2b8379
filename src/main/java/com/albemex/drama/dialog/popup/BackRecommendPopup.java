/*
 * Shows a full-screen prompt with a cover image and two actions: an ad-unlock row and a close
 * icon. Both click handlers call the caller's ActionListener first, then oO0O0OOo0O, then log an
 * unlock_recommend analytics event. That event has one parameter whose value is the source string.
 * Its key tells the cases apart: page_show when O00oo0o binds the views, and page_unlock or
 * page_close on a click.
 */
package com.albemex.drama.dialog.popup;

import analytics.Analytics;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.albemex.drama.R;
import com.albemex.drama.bean.KeyValueParam;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.List;

public class BackRecommendPopup extends FullScreenPopupView {
    public String coverUrl;
    public ActionListener listener;

    /**
     * This is the value of every unlock_recommend event, so events from different callers can be
     * told apart.
     */
    public String source;

    public BackRecommendPopup(Context context, String source, String coverUrl, ActionListener listener) {
        super(context);
        this.coverUrl = coverUrl;
        this.listener = listener;
        this.source = source;
    }

    @Override
    public void O00oo0o() {
        super.O00oo0o();
        // 获取 ImageView 控件
        ImageView imageView = OO0O.findViewById(R.id.iv_cover);
        // 使用 Glide 加载图片
        Glide.with(this)
                .load(coverUrl)
                .Oo0oo(R.mipmap.id_101001)
                .into(imageView);
        new StringBuilder().append("onCreate: ").append(coverUrl);
        // This is logged each time O00oo0o binds the views, before any click.
        List<KeyValueParam> params = new ArrayList<>();
        params.add(new KeyValueParam("page_show", source));
        Analytics.track("unlock_recommend", params);

        LinearLayout smallAdUnlockView = OO0O.findViewById(R.id.ll_ad_unlock_small);
        smallAdUnlockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor must get a
                // non-null one. It is called before the event is logged.
                listener.onUnlock();
                oO0O0OOo0O();
                List<KeyValueParam> params = new ArrayList<>();
                params.add(new KeyValueParam("page_unlock", source));
                Analytics.track("unlock_recommend", params);
            }
        });

        ImageView close = OO0O.findViewById(R.id.iv_dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
                oO0O0OOo0O();
                List<KeyValueParam> params = new ArrayList<>();
                params.add(new KeyValueParam("page_close", source));
                Analytics.track("unlock_recommend", params);
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_back_recommend;
    }

    /**
     * These are the callbacks for the two controls: onUnlock for the small ad-unlock row and
     * onClose for the close icon.
     */
    public interface ActionListener {
        void onUnlock();
        void onClose();
    }
}
