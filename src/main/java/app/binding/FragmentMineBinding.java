/*
 * Declares the views of the "mine" fragment layout as final fields on a ViewDataBinding subclass.
 * These cover the avatar, profile and stats areas, per-section layouts with icons and count texts,
 * the login and edit buttons, and the version, level, VIP and sign texts. Instances come from the
 * inflate overloads, which go through the data binding library's inflateInternal with the
 * fragment_mine layout, or from subclasses calling the constructor. The three-argument inflate
 * supplies the default component, while the four-argument one lets the caller choose it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.albemex.drama.R;

public abstract class FragmentMineBinding extends ViewDataBinding {
    public final ShapeableImageView avatarImage;
    public final ConstraintLayout profileLayout;
    public final androidx.appcompat.widget.AppCompatButton editButton;
    public final TextView nickNameText;
    public final ImageView messageIcon;
    public final ImageView walletIcon;
    public final ImageView vipIcon;
    public final ImageView couponIcon;
    public final ImageView followIcon;
    public final LinearLayout statsLayout;
    public final ConstraintLayout followLayout;
    public final ConstraintLayout fansLayout;
    public final ConstraintLayout likeLayout;
    public final ConstraintLayout historyLayout;
    public final ConstraintLayout orderLayout;
    public final ConstraintLayout feedbackLayout;
    public final TextView followCountText;
    public final ImageView fansCountIcon;
    public final TextView fansCountText;
    public final ImageView likeCountIcon;
    public final ImageView historyIcon;
    public final TextView levelText;
    public final ConstraintLayout couponLayout;
    public final TextView likeCountText;
    /**
     * settingsIcon is declared among the later fields but is the fifth view parameter of the
     * constructor, right after nickNameText. Field order here does not match argument order.
     */
    public final ImageView settingsIcon;
    public final TextView versionText;
    public final TextView historyCountText;
    public final TextView orderCountText;
    public final TextView couponCountText;
    public final AppCompatButton loginButton;
    public final TextView feedbackCountText;
    public final TextView vipText;
    public final TextView signText;

    /**
     * Takes 33 views after the three ViewDataBinding arguments, matched only by position. Several
     * views of the same type sit next to each other, such as fansCountIcon, likeCountIcon and
     * historyIcon. Swapping two of them still compiles but binds the wrong view.
     */
    public FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ShapeableImageView avatarImage, ConstraintLayout profileLayout,
            AppCompatButton editButton, TextView nickNameText, ImageView settingsIcon,
            ImageView messageIcon, ImageView walletIcon, ImageView vipIcon,
            ImageView couponIcon, ImageView followIcon, LinearLayout statsLayout,
            ConstraintLayout followLayout, ConstraintLayout fansLayout, ConstraintLayout likeLayout,
            ConstraintLayout historyLayout, ConstraintLayout orderLayout,
            ConstraintLayout feedbackLayout, TextView followCountText,
            ImageView fansCountIcon, ImageView likeCountIcon, ImageView historyIcon,
            ConstraintLayout couponLayout, TextView fansCountText, TextView likeCountText,
            AppCompatButton loginButton, TextView historyCountText, TextView orderCountText,
            TextView couponCountText, TextView feedbackCountText, TextView vipText,
            TextView levelText, TextView versionText, TextView signText) {
        // Hands the component, root and local field count to ViewDataBinding before any view field
        // is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.profileLayout = profileLayout;
        this.editButton = editButton;
        this.nickNameText = nickNameText;
        this.settingsIcon = settingsIcon;
        this.messageIcon = messageIcon;
        this.walletIcon = walletIcon;
        this.vipIcon = vipIcon;
        this.couponIcon = couponIcon;
        this.followIcon = followIcon;
        this.statsLayout = statsLayout;
        this.followLayout = followLayout;
        this.fansLayout = fansLayout;
        this.likeLayout = likeLayout;
        this.historyLayout = historyLayout;
        this.orderLayout = orderLayout;
        this.feedbackLayout = feedbackLayout;
        this.followCountText = followCountText;
        this.fansCountIcon = fansCountIcon;
        this.likeCountIcon = likeCountIcon;
        this.historyIcon = historyIcon;
        this.couponLayout = couponLayout;
        this.fansCountText = fansCountText;
        this.likeCountText = likeCountText;
        this.loginButton = loginButton;
        this.historyCountText = historyCountText;
        this.orderCountText = orderCountText;
        this.couponCountText = couponCountText;
        this.feedbackCountText = feedbackCountText;
        this.vipText = vipText;
        this.levelText = levelText;
        this.versionText = versionText;
        this.signText = signText;
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // The default component is looked up and passed on.
        return FragmentMineBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // Unlike the login binding, root and attachToRoot are forwarded here, so the inflater can
        // take layout params from root and attach the view when asked. The explicit type argument
        // makes inflateInternal return a FragmentMineBinding.
        return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
    }
}
