/*
 * Shows the user's coin balance and avatar on a screen drawn under a transparent status bar, and
 * sends its buttons to the purchase, recharge-history and unlock-record screens. onCreate inflates
 * the layout into binding, adjusts the window, then calls setupViews to wire the click handlers
 * and fill the balance and avatar. onResume writes the balance again, so a balance changed on
 * another screen shows when the user comes back. The balance and user info are read from
 * CoinManager rather than held here.
 */
package com.albemex.drama.activity;

import analytics.Analytics;

import bindings.OnFavoriteItemListener;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.anythink.expressad.activity.OOoO0o0ooO0Oo_2;
import com.bumptech.glide.Glide;
import com.albemex.drama.R;
import com.albemex.drama.bean.AccountCancelResponse;
import com.albemex.drama.utils.CoinManager;

public class WalletActivity extends AppCompatActivity {
    
    /**
     * Set in onCreate by DataBindingUtil before any view is touched, and null until then.
     */
    public OnFavoriteItemListener binding;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_wallet);
        
        // Set status bar color to transparent
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Only on API 28 and later: the window attributes are read, passed to the helper with 1,
        // and written back, because changes to the attributes object take effect only through
        // setAttributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            OOoO0o0ooO0Oo_2.OOO0(lp, 1);
            getWindow().setAttributes(lp);
        }
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        // OR-ing keeps any flags already set; LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content
        // extend behind the status bar without the layout jumping when the bars show or hide.
        flags |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(flags);
        
        // Setup views
        setupViews();
        
        // Analytics
        Analytics.logEvent("wallet", "wallet_show", "");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Refresh coin balance when returning to this activity
        binding.coinsText.setText(String.format("%d", CoinManager.getCoins()));
    }
    
    /**
     * Called from onCreate; the balance set here is written again by onResume, which runs right
     * after onCreate, so on first launch the text is set twice.
     */
    public final void setupViews() {
        // Back button
        binding.backButton.setOnClickListener(this::onBackClick);
        
        // Purchases button
        binding.purchasesButton.setOnClickListener(this::onPurchasesClick);
        
        // Recharge history button
        binding.rechargeHistoryButton.setOnClickListener(this::onRechargeHistoryClick);
        
        // Unlock records button
        binding.unlockRecordsButton.setOnClickListener(this::onUnlockRecordsClick);
        
        // Set coin balance
        binding.coinsText.setText(String.format("%d", CoinManager.getCoins()));
        
        // Load user avatar using Glide
        AccountCancelResponse.UserInfo userInfo = CoinManager.getUserInfo();
        // Falls back to the launcher icon when there is no user info or the avatar URL is null or
        // empty, so the image view never stays blank.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.avatar)) {
            Glide.with(this)
                    .load(userInfo.avatar)
                    .into(binding.avatarImage);
        } else {
            // Default avatar
            binding.avatarImage.setImageResource(R.mipmap.ic_launcher);
        }
    }
    
    private void onBackClick(View view) {
        finish();
    }
    
    private void onPurchasesClick(View view) {
        // Marks "wallet" in the shared static entrySource before the purchase screen starts.
        billing.PurchaseState.entrySource = "wallet";
        Intent intent = new Intent(this, PurchasesActivity.class);
        startActivity(intent);
    }
    
    private void onRechargeHistoryClick(View view) {
        Analytics.logEvent("wallet", "click_recharge_history", "");
        Intent intent = new Intent(this, com.albemex.drama.activity.PurchasesRecordActivity.class);
        startActivity(intent);
    }
    
    private void onUnlockRecordsClick(View view) {
        Analytics.logEvent("wallet", "click_unlock_records", "");
        Intent intent = new Intent(this, VideoUnlockActivity.class);
        startActivity(intent);
    }
}
