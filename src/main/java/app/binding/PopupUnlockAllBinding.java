/*
 * Typed access to the root of the popup_unlock_all layout and its eight required child views. bind
 * looks each child up by id in order and either returns a complete binding or throws, naming the
 * first id not found. inflate creates the layout, attaches it if asked, and delegates to bind.
 * Field names do not always match the ids: the view with id anim_bg is stored in animView.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.albemex.drama.R;

public final class PopupUnlockAllBinding {

    public final LottieAnimationView animView;

    public final ImageView btnClose;

    public final ImageView btnPay;

    public final CardView cardContent;

    public final CardView cardNewPrice;

    public final CardView cardOldPrice;

    public final ConstraintLayout rootView;

    public final TextView tvTitle1;

    public final TextView tvTitle2;

    /**
     * The parameter order must match the order in which bind passes the views. The three CardViews
     * share one type, and so do the two TextViews, so swapping any of them would still compile but
     * would bind the wrong views.
     */
    public PopupUnlockAllBinding(ConstraintLayout root, LottieAnimationView animView, ImageView btnClose, ImageView btnPay, CardView cardContent, CardView cardNewPrice, CardView cardOldPrice, TextView tvTitle1, TextView tvTitle2) {
        this.rootView = root;
        this.animView = animView;
        this.btnClose = btnClose;
        this.btnPay = btnPay;
        this.cardContent = cardContent;
        this.cardNewPrice = cardNewPrice;
        this.cardOldPrice = cardOldPrice;
        this.tvTitle1 = tvTitle1;
        this.tvTitle2 = tvTitle2;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PopupUnlockAllBinding bind(View rootView) {
        String name;
        // i tracks the id under lookup. For example, if card_new_price is missing, card_old_price
        // and the later ids are never looked up, and the message names card_new_price.
        int i = R.id.anim_bg;
        LottieAnimationView animBg = (LottieAnimationView) ViewBindings.findChildViewById(rootView, i);
        if (animBg != null) {
            i = R.id.btn_close;
            ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (btnClose != null) {
                i = R.id.btn_pay;
                ImageView btnPay = (ImageView) ViewBindings.findChildViewById(rootView, i);
                if (btnPay != null) {
                    i = R.id.card_content;
                    CardView cardContent = (CardView) ViewBindings.findChildViewById(rootView, i);
                    if (cardContent != null) {
                        i = R.id.card_new_price;
                        CardView cardNewPrice = (CardView) ViewBindings.findChildViewById(rootView, i);
                        if (cardNewPrice != null) {
                            i = R.id.card_old_price;
                            CardView cardOldPrice = (CardView) ViewBindings.findChildViewById(rootView, i);
                            if (cardOldPrice != null) {
                                i = R.id.tv_title_1;
                                TextView tvTitle1 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (tvTitle1 != null) {
                                    i = R.id.tv_title_2;
                                    TextView tvTitle2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                                    if (tvTitle2 != null) {
                                        // The root is cast only after all eight lookups succeed,
                                        // so missing children are reported before a root of the
                                        // wrong type.
                                        return new PopupUnlockAllBinding((ConstraintLayout) rootView, animBg, btnClose, btnPay, cardContent, cardNewPrice, cardOldPrice, tvTitle1, tvTitle2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        name = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * parent must be non-null when attachToParent is true. inflate receives false, so the result
     * is the popup's root, which bind expects.
     */
    public static PopupUnlockAllBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.popup_unlock_all, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
