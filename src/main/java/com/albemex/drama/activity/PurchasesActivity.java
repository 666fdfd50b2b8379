/*
 * Shows a list of coin recharge products, starts a purchase for the one clicked, and sends
 * completed purchases to the server for verification. initData observes the view model's product
 * list and passes the product ids to BillingManager. A click records analytics, then asks the view
 * model to create an order; its transaction id goes into BillingManager.transactionIds before the
 * purchase flow is launched. Purchase outcomes come back as PurchaseEvent over EventBus, which is
 * registered in onCreate and unregistered in onDestroy. A verify event sends the purchase to the
 * server, and the returned balance updates CoinManager and the coin label.
 */
package com.albemex.drama.activity;

import analytics.EventTracker;

import viewmodel.PurchasesViewModel;

import databinding.PurchasesBinding;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.blankj.utilcode.util.ToastUtils;
import com.anythink.expressad.activity.OOoO0o0ooO0Oo_2;
import com.albemex.drama.R;
import com.albemex.drama.activity.base.MvvmBaseLiveDataActivity;
import com.albemex.drama.bean.CoinBalanceResult;
import com.albemex.drama.bean.KeyValueParam;
import com.albemex.drama.bean.OrderResult;
import com.albemex.drama.bean.RechargeProductResult;
import com.albemex.drama.utils.CoinCache;
import com.albemex.drama.utils.CoinManager;
import com.albemex.drama.utils.LanguageSettings;

import java.util.ArrayList;
import java.util.List;

import listener.OnRechargeClickListener;

import decoration.PurchaseItemDecoration;

import adapter.PurchasesAdapter;

import billing.BillingManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.PurchaseEvent;

public class PurchasesActivity extends MvvmBaseLiveDataActivity<PurchasesBinding, PurchasesViewModel> implements OnRechargeClickListener {
    /**
     * Created only on the first initData call and reused after that; this activity is also passed
     * in as its recharge click listener.
     */
    public PurchasesAdapter adapter;
    /**
     * Rebuilt from each non-empty product result, and cleared first so that repeated loads do not
     * pile up duplicate ids.
     */
    public final List<String> productIds = new ArrayList<>();
    @Override
    public void initData() {
        // Stays visible until onProductsLoaded hides it, which happens in both of its branches.
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.backButton.setOnClickListener(this::onBackClicked);

        if (adapter == null) {
            adapter = new PurchasesAdapter(this, this);
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new PurchaseItemDecoration());
        binding.recyclerView.setAdapter(adapter);

        // Shows the locally held balance right away; onCoinsLoaded replaces it after a purchase is
        // verified.
        binding.coinsText.setText(String.format("%d", CoinManager.getCoins()));
        viewModel.getProducts(this).observe(this, result -> this.onProductsLoaded((RechargeProductResult) result));
        EventTracker.trackEvent("recharge", "function_action", "recharge_show");
    }

    private void onProductsLoaded(RechargeProductResult result) {
        // On a null result, a missing detail or an empty list, only the loading view is hidden,
        // and the adapter and productIds keep their earlier contents.
        if(result == null || result.detail == null || result.detail.size() == 0) {
            binding.loadingView.setVisibility(View.GONE);
        } else {
            productIds.clear();
            for (RechargeProductResult.Product product : result.detail) {
                productIds.add(product.product_id);
            }
            adapter.setItems(result.detail);
            // onTransactionResult later looks up BillingManager.productDetails by these same
            // product_id values.
            BillingManager.queryProducts(productIds);
            binding.loadingView.setVisibility(View.GONE);
        }
    }

    private void onCoinsLoaded(CoinBalanceResult coinBalanceResult) {
        if (coinBalanceResult != null && coinBalanceResult.detail != null) {
            // The order matters: the flag is set, CoinCache is cleared and the new total is stored
            // before the label reads the value back from CoinManager.
            LanguageSettings.setCoinsUpdated(true);
            CoinCache.clear();
            CoinManager.setCoins(coinBalanceResult.detail.total_coin);
            binding.coinsText.setText(String.format("%d", CoinManager.getCoins()));
        } else {
            // Reached when the verification result or its detail is null; the stored balance is
            // left unchanged.
            ToastUtils.o000oo(getString(R.string.account_coins));
        }
    }

    @Override
    public void onRechargeClick(RechargeProductResult.Product product) {
        // A null product is ignored, so no analytics event is sent and no order is created.
        if (product == null) return;
        // 点击充值
        String productId = product.product_id;
        // The click event carries the action, the product id as "grade", and the current
        // BillingManager.source.
        List<KeyValueParam> mapEvent = new ArrayList<>();
        mapEvent.add(new KeyValueParam("function_action", "click_recharge"));
        mapEvent.add(new KeyValueParam("grade", productId));
        mapEvent.add(new KeyValueParam("ssource", BillingManager.source));
        EventTracker.trackEventWithParams("recharge", mapEvent);
        Adjust.trackEvent(new AdjustEvent("al0gzp"));

        // Each click creates a new order request and attaches a new observer to it.
        viewModel.createOrder(this, product.product_id).observe(this, result -> this.onTransactionResult(product, (OrderResult) result));
    }

    private void onTransactionResult(RechargeProductResult.Product product, OrderResult result) {
        // When there is no order, or its transaction id is null or empty, nothing is stored and no
        // purchase flow starts.
        if (result == null || result.detail == null)  return;
        if (TextUtils.isEmpty(result.detail.transaction_id)) return;
        // Keyed by product id, so a later order for the same product overwrites this entry.
        BillingManager.transactionIds.put(product.product_id, result.detail.transaction_id);
        BillingManager.launchPurchaseFlow(this, BillingManager.productDetails.get(product.product_id));
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchases;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The transparent status bar and the layout flags below let the content draw underneath
        // the status bar.
        window.setStatusBarColor(Color.TRANSPARENT);
        // Runs only on API level 28 and above, and writes the adjusted attributes back to the
        // window.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            OOoO0o0ooO0Oo_2.OOO0(lp, 1);
            getWindow().setAttributes(lp);
        }
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        // OR-ing the flags keeps any visibility flags that are already set.
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flags);

        // Must be paired with the unregister call in onDestroy, so that events are not delivered
        // to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Event types: 1 refresh list, 2 verify purchase, 3 cancelled, 4 failed
    @Subscribe
    public void onPurchasesEvent(PurchaseEvent event) {
        // Any type other than 1 to 4 is ignored.
        if (event.type == 1) {
            // Posted to the UI thread because a plain @Subscribe method runs on whichever thread
            // posted the event.
            runOnUiThread(this::refreshAdapter);
        } else if (event.type == 2) {
            // The server's balance result comes back through verifyPurchase to onCoinsLoaded.
            verifyPurchase(event.productId, event.transactionId, event.purchaseToken);
        } else if (event.type == 3) {
            ToastUtils.o000oo("Cancel purchase");

            List<KeyValueParam> mapEvent = new ArrayList<>();
            mapEvent.add(new KeyValueParam("function_status", "recharge_cancel"));
            mapEvent.add(new KeyValueParam("grade", event.productId));
            mapEvent.add(new KeyValueParam("ssource", BillingManager.source));
            EventTracker.trackEventWithParams("recharge", mapEvent);
        } else if (event.type == 4) {
            ToastUtils.o000oo("Purchase error!");

            List<KeyValueParam> mapEvent = new ArrayList<>();
            mapEvent.add(new KeyValueParam("function_status", "recharge_failed"));
            mapEvent.add(new KeyValueParam("grade", event.productId));
            mapEvent.add(new KeyValueParam("ssource", BillingManager.source));
            // The failure event adds the error message to the same parameters that the cancel
            // event sends.
            mapEvent.add(new KeyValueParam("recharge_error", event.errorMessage));
            EventTracker.trackEventWithParams("recharge", mapEvent);

            Adjust.trackEvent(new AdjustEvent("khpcwi"));
        }
    }

    private void refreshAdapter() {
        adapter.refresh();
    }

    public final void verifyPurchase(String productId, String transactionId, String purchaseToken) {
        // Each call attaches a new observer to its own verification request.
        viewModel.verifyPurchase(this, productId, transactionId, purchaseToken).observe(this, result -> this.onCoinsLoaded((CoinBalanceResult) result));
    }
}
