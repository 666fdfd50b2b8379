/*
 * Shows a home screen with a banner of recommended dramas and a two-column grid of all dramas, and
 * opens FellowActivity when either is tapped. initViews checks connectivity, sets up both adapters
 * and calls LLLoadShortPlay, which starts the banner and grid loads. PSSDK results are posted
 * through a main-looper handler before they touch adapters or views. mHasInitView records whether
 * setup got past the connectivity check, so onResume can run it again. A LanguageChangeEvent sets
 * the PSSDK content language, reloads both lists and re-reads the titles.
 */
package com.albemex.drama.fragment;

import event.LanguageChangeEvent;

import analytics.Analytics;

import viewmodel.HomeViewModel;

import databinding.FragmentHomeBinding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.bytedance.sdk.shortplay.api.PSSDK;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.albemex.drama.R;
import com.albemex.drama.activity.FellowActivity;
import com.albemex.drama.bean.HotDramaResponse;
import com.albemex.drama.fragment.base.MvvmLazyLiveDataFragment;
import com.albemex.drama.utils.CacheUtil;
import com.albemex.drama.utils.LanguageSettings;
import com.albemex.drama.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

import adapter.AllDramasAdapter;
import adapter.BannerAdapter;

import listener.DramaClickListener;

import decoration.GridSpacingDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends MvvmLazyLiveDataFragment<FragmentHomeBinding, HomeViewModel> implements DramaClickListener {
    private BannerAdapter mBannerAdapter;
    private AllDramasAdapter mAllDramasAdapter;
    /**
     * Set true only when initViews passes the connectivity check; while it stays false, onResume
     * calls initViews again.
     */
    private boolean mHasInitView = false;
    /**
     * Bound to the main looper so that PSSDK success callbacks update adapters and views on the
     * main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts three loads whose results arrive independently. Cached ids feed the banner at once.
     * The view model's hot list feeds the banner again and refreshes that cache. A page-1 request
     * for up to 500 dramas, with null filter arguments, feeds the grid. Failures of both PSSDK
     * requests are ignored, so whatever is already shown stays.
     */
    private void LLLoadShortPlay() {
        // 先使用本地缓存的推荐剧加载
        List<Long> dramaIds = CacheUtil.getCachedDramaIds();
        // An empty cache sends no request, since loadDramas would ask for a page of zero items.
        if (dramaIds.size() > 0) {
            loadDramas(dramaIds);
        }
        // A null response, or one with a null detail list, leaves the banner as the cached ids
        // left it.
        mViewModel.getHotDramas(this).observe(getViewLifecycleOwner(), hotDramaResponse -> {
            if (hotDramaResponse == null) {
                return;
            }
            if (hotDramaResponse.detail != null) {
                // Ids keep the order of the detail list, so the banner and the saved cache follow
                // the hot-list order.
                List<Long> ids = new ArrayList<>();
                for (HotDramaResponse.HotDramaDetail item : hotDramaResponse.detail) {
                    // A non-numeric drama_uuid makes that response update neither the
                    // cache nor the banner.
                    try {
                        ids.add(Long.parseLong(item.drama_uuid));
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                // 本地缓存推荐剧id列表
                CacheUtil.saveDramaIdList(ids);
                loadDramas(ids);
            }
        });
        // Only the request is issued from the shared executor; its result comes back to the main
        // thread through mHandler.
        ThreadPoolManager.getExecutor().submit(()-> {
            PSSDK.requestFeedListByCategoryIds(null, null, 1, 500, new PSSDK.FeedListResultListener() {
                @Override
                public void onSuccess(PSSDK.FeedListLoadResult<com.bytedance.sdk.shortplay.api.ShortPlay> feedListLoadResult) {
                    mHandler.post(() -> initAllShortPlay(feedListLoadResult));
                }

                @Override
                public void onFail(PSSDK.ErrorInfo errorInfo) {
                }
            });
        });
    }

    /**
     * Replaces the grid items, then caches every drama id as one comma-joined string with a
     * trailing comma. For example, ids 11 and 12 give "11,12,".
     */
    private void initAllShortPlay(PSSDK.FeedListLoadResult<ShortPlay> feedListLoadResult) {
        mAllDramasAdapter.setItems(feedListLoadResult.dataList);
        StringBuilder stringBuilder = new StringBuilder();
        for (ShortPlay shortPlay : feedListLoadResult.dataList) {
            stringBuilder.append(shortPlay.id).append(",");
        }
        // 本地缓存全部剧集的id
        CacheUtil.saveDramaIds(stringBuilder.toString());
    }

    private void initBanner(PSSDK.FeedListLoadResult<ShortPlay> feedListLoadResult) {
        mDataBinding.bannerView.setItems(feedListLoadResult.dataList);
    }

    /**
     * When offline, it shows the no-network view, clears that view's own click listener and wires
     * the retry button to call this method again. mHasInitView stays false, so onResume also
     * retries. When online, the banner adapter is created once and reused. The grid adapter,
     * layout manager and spacing decoration are set again on each call.
     */
    private void initViews() {
        boolean isConnected = NetworkUtils.OooOo0O0Oo0O();
        if (!isConnected) {
            mDataBinding.noNetworkView.setVisibility(View.VISIBLE);
            mDataBinding.noNetworkView.setOnClickListener(null);
            mDataBinding.retryButton.setOnClickListener((v) -> initViews());
            mHasInitView = false;
            return;
        }
        mHasInitView = true;
        mDataBinding.noNetworkView.setVisibility(View.GONE);
        // 初始化轮播图
        if (mBannerAdapter == null) {
            mBannerAdapter = new BannerAdapter(getContext(), this);
        }
        mDataBinding.bannerView.setAdapter(mBannerAdapter).start();
        // 初始化所有短剧
        mAllDramasAdapter = new AllDramasAdapter(getContext(), this);
        mDataBinding.dramaList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mDataBinding.dramaList.addItemDecoration(new GridSpacingDecoration());
        mDataBinding.dramaList.setAdapter(mAllDramasAdapter);
        // 加载短剧
        LLLoadShortPlay();
    }

    /**
     * Requests page 1 with exactly ids.size() items for the given ids and shows the result in the
     * banner. For example, three cached ids request a page of 3.
     */
    private void loadDramas(List<Long> ids) {
        PSSDK.requestFeedListByCategoryIds(null, ids, 1, ids.size(), new PSSDK.FeedListResultListener() {
            @Override
            public void onSuccess(PSSDK.FeedListLoadResult<com.bytedance.sdk.shortplay.api.ShortPlay> feedListLoadResult) {
                mHandler.post(()-> initBanner(feedListLoadResult));
            }

            @Override
            public void onFail(PSSDK.ErrorInfo errorInfo) {
            }
        });
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private void refreshLanguage() {
        mDataBinding.hotTitle.setText(getString(R.string.home_hot));
        mDataBinding.allTitle.setText(getString(R.string.home_all));
    }

    @Override
    public int getLayoutId() {
        return com.albemex.drama.R.layout.fragment_home;
    }

    /**
     * A from value of 0 is logged as a hot click and 1 as an all click; other values are not
     * logged. The player is opened at sub-index 1. notify_from maps 0 to 2 and every other value
     * to 3.
     */
    @Override
    public void onClick(int from, int position, ShortPlay drama) {
        if (drama == null) {
            return;
        }
        if (from == 0) {
            Analytics.trackEvent("home", "drama_action", "drama_hot_click", "" + drama.id);
        } else if (from == 1) {
            Analytics.trackEvent("home", "drama_action", "drama_all_click", "" + drama.id);
        }
        Intent intent = new Intent(getContext(), FellowActivity.class);
        intent.putExtra("SHORT_PLAY_ID", drama.id);
        intent.putExtra("SHORT_PLAY_SUB_INDEX", 1);
        intent.putExtra("notify_from", from == 0 ? 2 : 3);
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Paired with the register in onViewCreated, so language events reach this fragment only
        // while its view exists.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDataBinding.bannerView.onDestroy();
    }

    /**
     * Maps the stored language index 0 to 5 to a PSSDK content language code. Any other index
     * falls back to en.
     */
    @Subscribe
    public void onLanguageEvent(LanguageChangeEvent event) {
        int lang = LanguageSettings.getLanguage();
        switch (lang) {
            case 0:
                PSSDK.setContentLanguage("zh_hans");
                break;
            case 1:
                PSSDK.setContentLanguage("zh_hant");
                break;
            case 2:
                PSSDK.setContentLanguage("en");
                break;
            case 3:
                PSSDK.setContentLanguage("vi");
                break;
            case 4:
                PSSDK.setContentLanguage("th");
                break;
            case 5:
                PSSDK.setContentLanguage("in");
                break;
            default:
                PSSDK.setContentLanguage("en");
                break;
        }
        LLLoadShortPlay();
        refreshLanguage();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDataBinding.bannerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLanguage();
        // Repeats setup after an earlier attempt found no network.
        if(!mHasInitView) {
            initViews();
        }
        mDataBinding.bannerView.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before initViews, so a language event can arrive even if the offline branch
        // returns early.
        EventBus.getDefault().register(this);
        initViews();
    }
}
