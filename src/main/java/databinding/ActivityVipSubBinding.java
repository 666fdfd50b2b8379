/*
 * View binding for the VIP subscription screen, built with plain findViewById calls. The private
 * constructor finds the header views on the ConstraintLayout root and wraps the
 * active-subscription include and the two product includes in the nested Active and Product
 * holders. The static inflate overloads are the only way to create it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.albemex.drama.R;
import com.albemex.drama.newui.weight.luluPrice.PriceStreamCView;

/**
 * Binding of activity_vip_sub: the header, the active-subscription block (include_vip_active) and
 * the week and month product blocks (include_vip_product).
 */
public final class ActivityVipSubBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final ImageView closeButton;
    @NonNull public final TextView restoreButton;
    @NonNull public final ImageView imageVip;
    @NonNull public final TextView titleText;
    @NonNull public final TextView vipStatusText;
    /**
     * These three are holders, not views; reach each include's own view through its root field.
     */
    @NonNull public final Active subscribeBlock;
    @NonNull public final Product weekBlock;
    @NonNull public final Product monthBlock;

    /**
     * Expects the inflated activity_vip_sub root, and each findViewById searches the whole tree
     * below it.
     */
    private ActivityVipSubBinding(@NonNull ConstraintLayout root) {
        rootView = root;
        closeButton = root.findViewById(R.id.close_button);
        restoreButton = root.findViewById(R.id.restore_button);
        imageVip = root.findViewById(R.id.image_vip);
        titleText = root.findViewById(R.id.title_text);
        vipStatusText = root.findViewById(R.id.vip_status_text);
        subscribeBlock = new Active(root.findViewById(R.id.subscribe_block));
        // Week and month get separate Product holders over different include roots, so their
        // identical child ids resolve to distinct views.
        weekBlock = new Product(root.findViewById(R.id.week_block));
        monthBlock = new Product(root.findViewById(R.id.month_block));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    @NonNull
    public static ActivityVipSubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVipSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so that the root, not the parent, is returned, then
        // adds it by hand. Passing true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_vip_sub, parent, false);
        if (attachToParent) parent.addView(root);
        // The cast assumes the layout's root element is a ConstraintLayout.
        return new ActivityVipSubBinding((ConstraintLayout) root);
    }

    /** include_vip_active. */
    public static final class Active {
        @NonNull public final View root;
        @NonNull public final TextView activeTitle;
        @NonNull public final TextView activerights2;
        @NonNull public final TextView expireText;

        /**
         * Looks up only within the include's root, so the same ids used elsewhere on the screen do
         * not interfere.
         */
        Active(@NonNull View root) {
            this.root = root;
            activeTitle = root.findViewById(R.id.active_title);
            activerights2 = root.findViewById(R.id.activerights2);
            expireText = root.findViewById(R.id.expire_text);
        }

        @NonNull
        public View getRoot() { return root; }
    }

    /** include_vip_product. */
    public static final class Product {
        @NonNull public final View root;
        @NonNull public final ImageView image;
        @NonNull public final TextView title;
        @NonNull public final TextView tvNewOffer;
        @NonNull public final PriceStreamCView priceView;
        @NonNull public final TextView originalPrice;
        @NonNull public final TextView description;
        @NonNull public final Button purchaseButton;

        /**
         * Each of the seven children is found under this block's root. The price_view id must
         * resolve to a PriceStreamCView, or the assignment throws ClassCastException.
         */
        Product(@NonNull View root) {
            this.root = root;
            image = root.findViewById(R.id.image);
            title = root.findViewById(R.id.title);
            tvNewOffer = root.findViewById(R.id.tv_new_offer);
            priceView = root.findViewById(R.id.price_view);
            originalPrice = root.findViewById(R.id.original_price);
            description = root.findViewById(R.id.description);
            purchaseButton = root.findViewById(R.id.purchase_button);
        }

        @NonNull
        public View getRoot() { return root; }
    }
}
