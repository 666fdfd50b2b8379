/*
 * Shows the user's purchase records, keeping only entries that earned coins. initData puts the
 * screen into a loading state, sets up the list and observes the view model's records. showRecords
 * then shows either the list or the empty view. onCreate makes the status bar transparent and lets
 * the layout extend underneath it.
 */
package com.albemex.drama.activity;

import viewmodel.RecordViewModel;

import databinding.PurchasesRecordBinding;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.anythink.expressad.activity.OOoO0o0ooO0Oo_2;
import com.albemex.drama.R;
import com.albemex.drama.activity.base.MvvmBaseLiveDataActivity;
import com.albemex.drama.bean.RecordsResult;

import java.util.ArrayList;
import java.util.List;

import adapter.RecordsAdapter;

import decoration.RecordItemDecoration;

public class PurchasesRecordActivity extends MvvmBaseLiveDataActivity<PurchasesRecordBinding, RecordViewModel> {
    public RecordsAdapter adapter;

    @Override
    public void initData() {
        // At the start only the loading view is visible; showRecords decides which of the list and
        // the empty view appears.
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.emptyView.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.backButton.setOnClickListener(this::onBackClicked);

        // Created only once, so a repeated initData call reuses the same adapter.
        if (adapter == null) {
            adapter = new RecordsAdapter(this);
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new RecordItemDecoration());
        binding.recyclerView.setAdapter(adapter);

        viewModel.getRecords(this).observe(this, result -> this.showRecords((RecordsResult) result));
    }

    private void showRecords(RecordsResult result) {
        // A null result, a missing detail or an empty list shows the empty view. If entries exist
        // but none has a positive earn_coin, the list is shown with no rows instead.
        if(result != null && result.detail != null && result.detail.size() != 0) {
            // Only entries that earned coins are shown
            List<RecordsResult.Entry> list = new ArrayList<>();
            for (RecordsResult.Entry item : result.detail) {
                // Only strictly positive values pass: entries with earn_coin values 0, 5 and -2
                // leave a single row, the one with 5.
                if (item.earn_coin > 0) {
                    list.add(item);
                }
            }
            adapter.setItems(list);

            binding.loadingView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        } else {
            binding.loadingView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchases_record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // Runs only on API level 28 and above, and sets the adjusted attributes back on the
        // window.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            OOoO0o0ooO0Oo_2.OOO0(lp, 1);
            getWindow().setAttributes(lp);
        }
        // OR-ing keeps existing visibility flags while adding stable, full-screen layout.
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
