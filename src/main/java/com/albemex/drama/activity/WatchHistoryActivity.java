/*
 * Lists the dramas the user has watched, grouped under day headers, and opens the player for a
 * tapped entry. initData picks a source: logged-in users get the server history through the view
 * model's LiveData, others get the local watch log, loaded from storage when empty and sorted
 * newest first. Either path turns its records' drama ids into ShortPlay objects with one PSSDK
 * feed request, then builds a list that mixes header items and entry items. It hands the list to
 * the adapter on the UI thread and swaps the loading view for the list, or for the empty view when
 * there is no data or the request fails.
 */
package com.albemex.drama.activity;

import analytics.Analytics;

import viewmodel.WatchHistoryViewModel;

import bindings.WatchHistoryBinding;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.anythink.expressad.activity.OOoO0o0ooO0Oo_2;
import com.bytedance.sdk.shortplay.api.PSSDK;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.albemex.drama.R;
import com.albemex.drama.activity.base.MvvmBaseLiveDataActivity;
import com.albemex.drama.bean.LocalHistoryItem;
import com.albemex.drama.bean.WatchHistoryResponse;
import com.albemex.drama.utils.ClickGuard;
import com.albemex.drama.utils.CoinManager;
import com.albemex.drama.utils.LocalStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapters.HistoryAdapter;

import listeners.OnHistoryPlayListener;

import decoration.SpacingItemDecoration;

/**
 * The activity is passed to HistoryAdapter as its OnHistoryPlayListener, so taps on an entry
 * arrive in onPlayClick.
 */
public class WatchHistoryActivity extends MvvmBaseLiveDataActivity<WatchHistoryBinding, WatchHistoryViewModel> implements OnHistoryPlayListener {

    /**
     * Created on the first initData call and reused if initData runs again.
     */
    public HistoryAdapter adapter;

    /**
     * Sorts newest first: for ts 200 against 100 it returns -1, so 200 comes first. Equal
     * timestamps return 0, and since Collections.sort is stable, those entries keep their existing
     * relative order.
     */
    public static int compareByTimestampDesc(LocalHistoryItem item0, LocalHistoryItem item1) {
        if (item0.ts > item1.ts) {
            return -1; // first has higher timestamp, so it comes first
        } else {
            return item0.ts < item1.ts ? 1 : 0; // first has lower timestamp comes later; equal timestamps compare as equal
        }
    }

    @Override
    public void initData() {
        binding.backButton.setOnClickListener(this::onBackClick);
        if (adapter == null) {
            adapter = new HistoryAdapter(this, this);
        }
        binding.historyList.setLayoutManager(new LinearLayoutManager(this));
        binding.historyList.addItemDecoration(new SpacingItemDecoration());
        binding.historyList.setAdapter(adapter);
        // All three views are reset to the loading state before either source is queried; each
        // later branch shows exactly one of them.
        binding.historyList.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.VISIBLE);
        // Load watch history
        if (CoinManager.isLoggedIn()) {
            // The observer is bound to this activity's lifecycle, and the LiveData value is cast
            // to WatchHistoryResponse before handling.
            viewModel.fetchHistory(this, "watch").observe(this, response-> onWatchHistoryLoaded((WatchHistoryResponse) response));
        } else {
            // Storage is read only when the in-memory log is empty, so an already populated log is
            // reused as is.
            if (LocalStorage.watchLog.size() == 0) {
                LocalStorage.loadWatchLog();
            }
            // With no local entries the empty view shows at once and no feed request is sent.
            if (LocalStorage.watchLog != null && LocalStorage.watchLog.size() == 0) {
                binding.emptyView.setVisibility(View.VISIBLE);
                binding.historyList.setVisibility(View.GONE);
                binding.loadingView.setVisibility(View.GONE);
                return;
            }
            loadFeedForLocalHistory();
        }
    }

    private void onWatchHistoryLoaded(WatchHistoryResponse response) {
        // A null response, a null detail list and an empty one are all treated as no history.
        if (response == null || response.detail == null || response.detail.size() == 0) {
            binding.loadingView.setVisibility(View.GONE);
            binding.historyList.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        loadFeedForWatchedDramas(response.detail);
    }

    public final void loadFeedForWatchedDramas(List<WatchHistoryResponse.WatchHistoryItem> watchList) {
        List<Long> drama_ids = new ArrayList<>();
        for (WatchHistoryResponse.WatchHistoryItem record : watchList) {
            // Each drama_uuid must parse as a decimal long; Long.parseLong throws
            // NumberFormatException otherwise.
            drama_ids.add(Long.parseLong(record.drama_uuid));
        }
        PSSDK.requestFeedListByCategoryIds(null, drama_ids, 1, drama_ids.size(), new PSSDK.FeedListResultListener() {
            @Override
            public void onSuccess(PSSDK.FeedListLoadResult feedListLoadResult) {
                List<HistoryAdapter.Item> historyList = new ArrayList<>();
                long lastTS = 0;
                // Records are walked in server order and matched to returned dramas by id. A
                // type-1 header is added when a record's day differs from lastTS, which changes
                // only when a header is added, so each entry is compared with the latest header's
                // day. For example, two records from today and one from yesterday give header,
                // entry, entry, header, entry.
                for (WatchHistoryResponse.WatchHistoryItem record : watchList) {
                    for (ShortPlay drama : feedListLoadResult.dataList) {
                        if (Long.parseLong(record.drama_uuid) == drama.id) {
                            if (!ClickGuard.isSameDay(record.ts, lastTS)) {
                                // group item
                                historyList.add(new HistoryAdapter.Item(1, record.ts, record.episode,drama));
                                lastTS = record.ts;
                            }
                            historyList.add(new HistoryAdapter.Item(0, record.ts, record.episode,drama));
                        }
                    }
                }
                // Both setHistoryItems and showFeedList go through runOnUiThread in this order, so
                // the adapter gets its items before the list is made visible.
                setHistoryItems(WatchHistoryActivity.this, historyList);
                runOnUiThread(()->showFeedList());
            }

            private void showFeedList() {
                binding.loadingView.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.GONE);
                binding.historyList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(PSSDK.ErrorInfo errorInfo) {
                // A failed request shows the empty view; nothing retries.
                runOnUiThread(()->showNoNetState());
            }

            private void showNoNetState() {
                binding.loadingView.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.VISIBLE);
                binding.historyList.setVisibility(View.GONE);
            }
        });
    }

    public final void loadFeedForLocalHistory() {
        List<Long> drama_ids = new ArrayList<>();
        // sort by timestamp desc
        Collections.sort(LocalStorage.watchLog, WatchHistoryActivity::compareByTimestampDesc);
        for (LocalHistoryItem record : LocalStorage.watchLog) {
            drama_ids.add(record.drama_id);
        }
        PSSDK.requestFeedListByCategoryIds(null, drama_ids, 1, drama_ids.size(), new PSSDK.FeedListResultListener() {
            @Override
            public void onSuccess(PSSDK.FeedListLoadResult feedListLoadResult) {
                List<HistoryAdapter.Item> historyList = new ArrayList<>();
                long lastTS = 0;
                // Reads LocalStorage.watchLog again when the response arrives, so the items follow
                // whatever order the list has at that moment.
                for (LocalHistoryItem record : LocalStorage.watchLog) {
                    for (ShortPlay drama : feedListLoadResult.dataList) {
                        if (record.drama_id == drama.id) {
                            if (!ClickGuard.isSameDay(record.ts, lastTS)) {
                                // group item
                                historyList.add(new HistoryAdapter.Item(1, record.ts, record.episode,drama));
                                lastTS = record.ts;
                            }
                            historyList.add(new HistoryAdapter.Item(0, record.ts, record.episode,drama));
                        }
                    }
                }

                setHistoryItems(WatchHistoryActivity.this, historyList);
                runOnUiThread(()->showFeedList());
            }

            private void showFeedList() {
                binding.emptyView.setVisibility(View.GONE);
                binding.loadingView.setVisibility(View.GONE);
                binding.historyList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(PSSDK.ErrorInfo errorInfo) {
                runOnUiThread(()->showEmptyState());
            }

            private void showEmptyState() {
                binding.emptyView.setVisibility(View.VISIBLE);
                binding.loadingView.setVisibility(View.GONE);
                binding.historyList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Static entry point that only forwards to the instance method on the given activity.
     */
    public static void setHistoryItems(WatchHistoryActivity activity, List<HistoryAdapter.Item> historyList) {
        activity.updateHistoryList(historyList);
    }

    public final void updateHistoryList(List<HistoryAdapter.Item> historyList) {
        // Posts the adapter update through runOnUiThread, so setItems runs on the main thread
        // whichever thread the feed callback uses.
        runOnUiThread(()->showHistoryList(historyList));
    }

    private void showHistoryList(List<HistoryAdapter.Item> historyList) {
        adapter.setItems(historyList);
    }

    @Override
    public void onPlayClick(ShortPlay drama, int episode_index) {
        // The tapped drama's id, turned into a string by concatenation, is logged as the event
        // value.
        Analytics.logEvent(" watch_history", " click_drama_id", ""+drama.id);
        // jump to play page
        Intent intent = new Intent(this, FellowActivity.class);
        intent.putExtra("SHORT_PLAY_ID", drama.id);
        intent.putExtra("SHORT_PLAY_SUB_INDEX", episode_index);
        // Every launch from this screen passes notify_from as 8, next to the drama id and the
        // episode index the adapter reported.
        intent.putExtra("notify_from", 8);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_history;
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set status bar color to transparent
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Same window setup as the wallet screen, done after super.onCreate so the window already
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            OOoO0o0ooO0Oo_2.OOO0(lp, 1);
            getWindow().setAttributes(lp);
        }
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        flags |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(flags);
        Analytics.logEvent("watch_history", "history_show", "");
    }
}
