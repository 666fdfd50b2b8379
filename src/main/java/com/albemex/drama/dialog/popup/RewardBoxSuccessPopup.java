/*
 * Shows a centred reward result popup in two variants chosen by type. Type 0 keeps the layout's
 * own texts and shows the icon. Any other value hides the icon and swaps in the grant title,
 * content and button texts. Each variant logs reward_prompt events with its own function_action
 * names for show, close and click. The listener gets onPromptShow when the views bind and when
 * Ooo0O runs. It gets onDismiss on close, on the non-zero variant's button and in Oooo0oooOO0o,
 * and onConfirm only from the type 0 button.
 */
package com.albemex.drama.dialog.popup;

import analytics.Analytics;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.o00ooO_2;
import com.albemex.drama.R;
import com.albemex.drama.bean.KeyValueParam;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class RewardBoxSuccessPopup extends CenterPopupView {

    public interface RewardActionListener {
        void onConfirm();
        void onPromptShow();
        void onDismiss();
    }

    /**
     * 0 selects the plain variant; every other number, such as 1, selects the variant logged with
     * prompt_double names.
     */
    public int type;
    public RewardActionListener listener;

    /**
     * This leaves listener null and type 0. O00oo0o calls the listener without a check, so this
     * form only works if listener is assigned before the views bind.
     */
    public RewardBoxSuccessPopup(Context context) {
        super(context);
    }

    public RewardBoxSuccessPopup(Context context, int type, RewardActionListener listener) {
        super(context);
        this.type = type;
        this.listener = listener;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.layout_reward_box_success_dialog;
    }

    @Override
    public int getMaxHeight() {
        return o00ooO_2.OooOo0O0Oo0O(380f);
    }

    @Override
    public int getMaxWidth() {
        return o00ooO_2.OooOo0O0Oo0O(301f);
    }

    @Override
    public int getPopupWidth() {
        return o00ooO_2.OooOo0O0Oo0O(301);
    }

    @Override
    public int getPopupHeight() {
        return o00ooO_2.OooOo0O0Oo0O(380);
    }

    @Override
    public void O00oo0o() {
        super.O00oo0o();

        ImageView ivGetIcon = o0o00.findViewById(R.id.ivGetIcon);
        ImageView ivClose = o0o00.findViewById(R.id.ivClose);
        TextView tvTitle = o0o00.findViewById(R.id.tvTitle);
        TextView tvContent = o0o00.findViewById(R.id.tvContent);
        TextView tvGetText = o0o00.findViewById(R.id.tvGetText);
        LinearLayout llGetBtn = o0o00.findViewById(R.id.llGetBtn);

        // This runs before the variant branch and is sent again from Ooo0O, so the listener may
        // receive onPromptShow more than once.
        listener.onPromptShow();

        if (type == 0) {
            ivGetIcon.setVisibility(View.VISIBLE);
            List<KeyValueParam> params = new ArrayList<>();
            params.add(new KeyValueParam("function_action", "prompt_show"));
            Analytics.track("reward_prompt", params);
        } else {
            ivGetIcon.setVisibility(View.GONE);
            tvTitle.setText(R.string.reward_grant_title);
            tvContent.setText(R.string.reward_grant_content_30);
            tvGetText.setText(R.string.reward_grant_btn_2);
            List<KeyValueParam> params = new ArrayList<>();
            params.add(new KeyValueParam("function_action", "prompt_double_show"));
            Analytics.track("reward_prompt", params);
        }

        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDismiss();
                oO0O0OOo0O();

                // The branch reads the field at click time, so changing type after binding changes
                // the logged name but not the texts already set.
                if (type == 0) {
                    List<KeyValueParam> params = new ArrayList<>();
                    params.add(new KeyValueParam("function_action", "prompt_close"));
                    Analytics.track("reward_prompt", params);
                } else {
                    List<KeyValueParam> params = new ArrayList<>();
                    params.add(new KeyValueParam("function_action", "prompt_double_close"));
                    Analytics.track("reward_prompt", params);
                }
            }
        });

        llGetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 confirms. The other variant's button only dismisses, through the same
                // onDismiss the close icon uses.
                if (type == 0) {
                    listener.onConfirm();
                    oO0O0OOo0O();
                    List<KeyValueParam> params = new ArrayList<>();
                    params.add(new KeyValueParam("function_action", "prompt_click"));
                    Analytics.track("reward_prompt", params);
                } else {
                    listener.onDismiss();
                    oO0O0OOo0O();
                    List<KeyValueParam> params = new ArrayList<>();
                    params.add(new KeyValueParam("function_action", "prompt_double_click"));
                    Analytics.track("reward_prompt", params);
                }
            }
        });
    }

    @Override
    public void Ooo0O() {
        super.Ooo0O();
        listener.onPromptShow();
    }

    @Override
    public void Oooo0oooOO0o() {
        super.Oooo0oooOO0o();
        listener.onDismiss();
    }


}
