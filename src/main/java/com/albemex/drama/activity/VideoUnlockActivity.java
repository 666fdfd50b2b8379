/*
 * Lists the user's unlock entries. initData wires the close button, the adapter and the
 * RecyclerView, shows the loading state, then observes the view model's LiveData. Each emission
 * hides loading and shows either the empty view or the list. onCreate makes the status bar
 * transparent and lays content behind it.
 */
package com.albemex.drama.activity;

import viewmodel.VideoUnlockViewModel;

import databinding.VideoUnlockBinding;

import decoration.SpaceItemDecoration;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.anythink.expressad.activity.OOoO0o0ooO0Oo_2;
import com.albemex.drama.R;
import com.albemex.drama.activity.base.MvvmBaseLiveDataActivity;
import com.albemex.drama.bean.UnlockResponse;

import adapter.UnlockAdapter;

public class VideoUnlockActivity extends MvvmBaseLiveDataActivity<VideoUnlockBinding, VideoUnlockViewModel> {

    public UnlockAdapter adapter;

    @Override
    public void initData() {
        // Close button click
        binding.closeButton.setOnClickListener(v -> onCloseClick(v));

        // Init adapter
        if (adapter == null) {
            // Created only once, so a repeated initData keeps the same adapter and its data.
            adapter = new UnlockAdapter(this);
        }

        // Setup RecyclerView
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration());
        binding.recyclerView.setAdapter(adapter);

        // Show loading view
        binding.emptyView.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.VISIBLE);

        // Load data
        viewModel.getUnlockLiveData(this).observe(this, response -> {
            // LiveData yields untyped values, so each emission is cast to UnlockResponse.
            showUnlockList((UnlockResponse) response);
        });
    }

    private void showUnlockList(UnlockResponse response) {
        binding.loadingView.setVisibility(View.GONE);

        // A null response, a null detail list or an empty one all show the empty view; in that
        // case the adapter keeps whatever it showed before.
        if (response == null || response.detail == null || response.detail.size() == 0) {
            // Empty view
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            // List view
            adapter.setData(response.detail);
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void onCloseClick(View rootView) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_unlock;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            OOoO0o0ooO0Oo_2.OOO0(lp, 1);
            getWindow().setAttributes(lp);
        }
        // Lays out content behind the status bar
        int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        // ORs the flags into the current visibility so flags that are already set are kept.
        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
