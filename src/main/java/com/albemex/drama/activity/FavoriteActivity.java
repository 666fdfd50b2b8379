/*
 * Lists the user's favorited dramas. On each resume, loadFavorites picks a source of drama ids:
 * the presenter's "favor" feed for a logged-in user, or the entries of LocalStorage.favoriteLog
 * marked is_favor when logged out or when the server list is empty. requestFeedList turns those
 * ids into ShortPlay objects through PSSDK and hands them to the adapter on the UI thread in
 * requested order. The loading, empty and list views are switched to match each outcome. Item
 * callbacks either remove a favorite, locally or through the presenter, or open the drama in
 * FellowActivity.
 */
package com.albemex.drama.activity;

import analytics.Analytics;
import viewmodel.FavoritePresenter;
import databinding.FavoriteBinding;
import sync.FavoriteSync;
import adapter.FavoriteAdapter;
import listener.OnFavoriteItemListener;
import decoration.SpaceItemDecoration;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.sdk.shortplay.api.PSSDK;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.google.gson.Gson;
import com.albemex.drama.R;
import com.albemex.drama.activity.base.MvvmBaseLiveDataActivity;
import com.albemex.drama.bean.FavoriteDrama;
import com.albemex.drama.bean.FavoriteListResponse;
import com.albemex.drama.utils.LocalStorage;
import com.albemex.drama.utils.UserCache;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends MvvmBaseLiveDataActivity<FavoriteBinding, FavoritePresenter> implements OnFavoriteItemListener {

    /**
     * Created once in initData, with this activity as its item listener.
     */
    public FavoriteAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //透明状态栏
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        //布局延伸到状态栏下方
        int flag = getWindow().getDecorView().getSystemUiVisibility();
        flag |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(flag);

        Analytics.logEvent("favorites", "favorites_show", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    public void initData() {
        binding.backButton.setOnClickListener(this::onBackClick);
        if (adapter == null) {
            adapter = new FavoriteAdapter(this, this);
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new SpaceItemDecoration());
        binding.recyclerView.setAdapter(adapter);

        //初始化三个关键 View 的状态
        binding.recyclerView.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on other screens appear when returning here.
        loadFavorites();
    }

    public final void loadFavorites() {
        if (UserCache.isLogin()) {
            viewModel.requestFeed(this, "favor")
                    .observe(this, this::handleFavoriteResponse);
        } else {
            if (LocalStorage.favoriteLog.size() == 0) {
                LocalStorage.loadFavoriteLog();
            }
            // Shows the empty view when no local entry has is_favor set; otherwise the list is
            // shown at once and filled from the local ids.
            if (LocalStorage.favoriteLog != null && !hasFavoredEntry()) {
                binding.emptyView.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.GONE);
                binding.loadingView.setVisibility(View.GONE);
            } else {
                binding.emptyView.setVisibility(View.GONE);
                binding.recyclerView.setVisibility(View.VISIBLE);
                binding.loadingView.setVisibility(View.GONE);
                requestFeedList(null);
            }
        }
    }

    private void handleFavoriteResponse(FavoriteListResponse favoriteList) {
        if (favoriteList != null && favoriteList.detail != null && favoriteList.detail.size() != 0) {
            List<Long> shortPlayIds = new ArrayList<>();
            for (FavoriteListResponse.Detail feed : favoriteList.detail) {
                // drama_uuid is parsed as a long; a non-numeric value throws
                // NumberFormatException.
                shortPlayIds.add(Long.parseLong(feed.drama_uuid));
            }
            // The list view becomes visible before the PSSDK result arrives.
            requestFeedList(shortPlayIds);
            binding.loadingView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            return;
        }

        // 服务端无收藏时回退到本地记录
        if (LocalStorage.favoriteLog.size() == 0) {
            LocalStorage.loadFavoriteLog();
        }
        if (LocalStorage.favoriteLog.size() > 0) {
            // Each local entry's id and is_favor flag is passed to FavoriteSync before the list is
            // built from the same log.
            syncFavoriteStates();
            requestFeedList(null);
            binding.loadingView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        } else {
            binding.recyclerView.setVisibility(View.GONE);
            binding.loadingView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true at the first entry with is_favor set; an empty log gives false.
     */
    private boolean hasFavoredEntry() {
        for (FavoriteDrama drama : LocalStorage.favoriteLog) {
            if (drama.is_favor) {
                return true;
            }
        }
        return false;
    }

    public final void syncFavoriteStates() {
        for (FavoriteDrama drama : LocalStorage.favoriteLog) {
            FavoriteSync.syncFavorite(this, null, drama.drama_id, drama.is_favor);
        }
    }

    /**
     * With null, the ids come from local entries marked is_favor; otherwise the given ids are
     * copied into a new list.
     */
    public final void requestFeedList(List<Long> shortPlayIds) {
        List<Long> ids = new ArrayList<>();
        if (shortPlayIds == null) {
            for (FavoriteDrama drama : LocalStorage.favoriteLog) {
                if (drama.is_favor) {
                    ids.add(drama.drama_id);
                }
            }
        } else {
            ids.addAll(shortPlayIds);
        }
        PSSDK.requestFeedListByCategoryIds(null, ids, 1, ids.size(), new PSSDK.FeedListResultListener() {
            @Override
            public void onSuccess(PSSDK.FeedListLoadResult result) {
                // 按请求的 id 顺序排列结果
                List<ShortPlay> data = new ArrayList<>();
                // Example: ids [7, 3] with results [3, 7] give [7, 3]; an id missing from the
                // result is skipped, and an id listed twice adds its drama twice.
                for (Long id : ids) {
                    for (ShortPlay shortPlay : result.dataList) {
                        if (id == shortPlay.id) {
                            data.add(shortPlay);
                        }
                    }
                }
                // The adapter is updated through runOnUiThread, not directly from this callback.
                dispatchFavoriteList(data);
            }

            @Override
            public void onFail(PSSDK.ErrorInfo errorInfo) {
                // On failure nothing is loaded; the empty view appears only if the adapter already
                // holds no items.
                runOnUiThread(FavoriteActivity.this::updateEmptyState);
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onItemClick(ShortPlay shortPlay, int action) {
        if (shortPlay == null) {
            return;
        }
        // -1 表示取消收藏，其余为打开剧集
        if (action == -1) {
            if (!UserCache.isLogin()) {
                // Removes only the first local entry with this id, then saves the whole log as
                // JSON and calls toggleFavorite with the id.
                for (int i = 0; i < LocalStorage.favoriteLog.size(); i++) {
                    if (LocalStorage.favoriteLog.get(i).drama_id == shortPlay.id) {
                        LocalStorage.favoriteLog.remove(i);
                        break;
                    }
                }
                String favoriteLogCache = new Gson().toJson(LocalStorage.favoriteLog);
                LocalStorage.saveFavoriteLog(favoriteLogCache);
                LocalStorage.toggleFavorite(shortPlay.id);
                if (adapter != null) {
                    adapter.remove(shortPlay);
                }
            } else {
                // The presenter call's result is not observed; the item leaves the adapter at
                // once.
                viewModel.setFavorite(this, shortPlay.id, false);
                if (adapter != null) {
                    adapter.remove(shortPlay);
                }
            }
            // Switches to the empty view if this removal left the adapter with no items.
            runOnUiThread(this::updateEmptyState);
        } else {
            Analytics.logEvent("favorites", "click_drama_id", shortPlay.id + "");
            Intent intent = new Intent(this, FellowActivity.class);
            intent.putExtra("SHORT_PLAY_ID", shortPlay.id);
            intent.putExtra("notify_from", 6);
            startActivity(intent);
            // Finishing after the launch keeps this screen off the back stack, so going back from
            // the drama does not return here.
            finish();
        }
    }

    private void updateEmptyState() {
        // Only ever switches to the empty state; a non-empty adapter leaves the views as they are.
        if (adapter != null && adapter.getDataCount() <= 0) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Can be called from any thread, since the adapter update is always posted to the UI thread.
     */
    public final void dispatchFavoriteList(List<ShortPlay> data) {
        runOnUiThread(() -> updateAdapter(data));
    }

    private void updateAdapter(List<ShortPlay> data) {
        adapter.setData(data);
    }
}
