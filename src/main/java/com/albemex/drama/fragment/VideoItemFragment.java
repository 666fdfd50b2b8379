/*
 * Shows one short play inside the feed by embedding the PSSDK detail fragment and handling its
 * page callbacks. Each play start arms a 10-second analytics event on PlayHandler. onPause cancels
 * it and marks it pending, and onResume arms it again from the start. The favorite button toggles
 * LocalStorage and then either updates the local favorite log or calls the view model, depending
 * on login state. On completion it records a watch entry the same way and opens FellowActivity.
 * UiEvents posted here drive the parent VideoFragment's overlay and dialog.
 */
package com.albemex.drama.fragment;

import event.PageVisibilityEvent;
import event.UiEvent;

import analytics.Analytics;

import databinding.FragmentVideoItemBinding;

import viewmodel.VideoItemViewModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.bytedance.sdk.shortplay.api.PSSDK;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.google.gson.Gson;
import com.albemex.drama.R;
import com.albemex.drama.activity.FellowActivity;
import com.albemex.drama.activity.MainActivity;
import com.albemex.drama.bean.FavoriteDrama;
import com.albemex.drama.bean.LocalHistoryItem;
import com.albemex.drama.fragment.base.MvvmLazyLiveDataFragment;
import com.albemex.drama.utils.CoinManager;
import com.albemex.drama.utils.LocalStorage;

import java.lang.ref.WeakReference;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoItemFragment
    extends MvvmLazyLiveDataFragment<FragmentVideoItemBinding, VideoItemViewModel>
        implements PSSDK.ShortPlayDetailPageListener
{
  /**
   * handleMessage and onResume compare against the literal 50001, so this value and those literals
   * must stay equal.
   */
  private static final int MESSAGE_DOT_10_SECONDS = 50001;
  private Context mContext;
  private PlayHandler mHandler = null;
  private ShortPlay mShortPlay;
  private ShortPlayFragment mShortPlayFragment;
  /**
   * True when a queued 10-second message was cancelled by onPause and must be sent again on
   * resume.
   */
  private boolean mDot10SecondsPending = false;
  
  /**
   * Holds the fragment weakly, so a queued delayed message does not keep a destroyed page
   * reachable; it is bound to the looper of the thread that builds it.
   */
  public static class PlayHandler
      extends Handler
  {
    private final WeakReference<VideoItemFragment> wr;
    
    public PlayHandler(VideoItemFragment fragment) {
      super(Looper.myLooper());
      wr = new WeakReference<>(fragment);
    }
    
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      VideoItemFragment fragment = wr.get();
      // Messages are dropped once the fragment is detached or its state is saved, so no event
      // fires for a page being torn down.
      if (fragment != null && !fragment.isDetached() && !fragment.isStateSaved()) {
        if (msg.what != 50001) {
          return;
        }
        fragment.dotPlay10Seconds();
      }
    }
  }
  
  /**
   * Used when the system recreates the page; onCreate then sets mShortPlay and mHandler from the
   * arguments.
   */
  public VideoItemFragment() {
  }
  
  /**
   * Sends the play id as a string.
   */
  private void dotPlay10Seconds() {
    if (this.mShortPlay != null) {
      Analytics.track("home", "discover_action", "discover_watch", this.mShortPlay.id + "");
    }
  }
  
  /**
   * Toggles first and then reads isFavorite, so every later step sees the new state. When logged
   * out, it updates or appends the local log entry for this drama and saves the whole list as
   * JSON. When logged in, it sends the new state to the view model. Then it sets the icon and
   * tracks discover_favorites or discover_favorites_close.
   */
  private void favorite( long id) {
    LocalStorage.toggleFavorite(id);
    if (!CoinManager.isLoggedIn()) {
      int pos = -1;
      // An empty in-memory log is loaded from storage first; if storage is empty too, this load
      // repeats on every toggle.
      if (LocalStorage.favoriteLog.size() <= 0) {
        LocalStorage.loadFavoriteLog();
      }
      boolean isFound = false;
      // Linear search that stops at the first entry with this drama id.
      for (int i = 0; i < LocalStorage.favoriteLog.size(); i++) {
        if (LocalStorage.favoriteLog.get(i).drama_id == this.mShortPlay.id) {
          isFound = true;
          pos = i;
          break;
        }
      }
      // E.g. toggling a non-favorite stores is_favor true with the current time.
      boolean isFavorited = LocalStorage.isFavorite(this.mShortPlay.id);
      if (!isFound) {
        LocalStorage.favoriteLog.add(new FavoriteDrama(this.mShortPlay.id, isFavorited, System.currentTimeMillis()));
      } else {
        LocalStorage.favoriteLog.get(pos).is_favor = isFavorited;
        LocalStorage.favoriteLog.get(pos).ts = System.currentTimeMillis();
      }
      LocalStorage.saveFavoriteLog(new Gson().toJson(LocalStorage.favoriteLog));
    } else {
      this.mViewModel.setFavorite( getViewLifecycleOwner(), id, LocalStorage.isFavorite(id));
    }

    ((FragmentVideoItemBinding)this.mDataBinding).favoriteButton.setImageResource(LocalStorage.isFavorite(this.mShortPlay.id) ? R.mipmap.ic_favorite_sel : R.mipmap.ic_favorite_nor);
    Analytics.track("home", "discover_action", LocalStorage.isFavorite(id) ? "discover_favorites" : "discover_favorites_close", id + "");
  }
  
  private void initViews() {
    // Hides the close button and title in the top-left corner and plays only this one item.
    PSSDK.DetailPageConfig detailPageConfig = new PSSDK.DetailPageConfig.Builder()
          .hideLeftTopCloseAndTitle(true, null)
          .playSingleItem(true)
          .build();
    this.mShortPlayFragment = PSSDK.createDetailFragment(this.mShortPlay, detailPageConfig, this);
    // If creation returns null, no child is added, but the favorite button is still wired.
    if (this.mShortPlayFragment != null) {
      getChildFragmentManager()
            .beginTransaction()
            .add(R.id.short_play_container, this.mShortPlayFragment)
            .show(this.mShortPlayFragment)
            .commit();
    }
    ((FragmentVideoItemBinding)this.mDataBinding).favoriteButton.setOnClickListener(v -> favorite(this.mShortPlay.id));
  }
  
  /**
   * Sets the field directly and also stores the play as JSON, so onCreate can rebuild it when the
   * system recreates the page.
   */
  public static VideoItemFragment newInstance(ShortPlay shortPlay) {
    VideoItemFragment fragment = new VideoItemFragment(shortPlay);
    Bundle args = new Bundle();
    args.putString("short_play", new Gson().toJson(shortPlay));
    fragment.setArguments(args);
    return fragment;
  }
  
  private void recordWatchLog() {
    // With the count fixed at 1, an existing entry changes only if its stored episode is below 1;
    // e.g. stored 0 becomes 1 with a new ts, while stored 3 stays as it is, though the list is
    // still saved.
    int recordCount = 1;
    LocalStorage.updateWatchCount(this.mShortPlay.id, recordCount);
    if (!CoinManager.isLoggedIn()) {
      int pos = -1;
      if (LocalStorage.watchLog.size() <= 0) {
        LocalStorage.loadWatchLog();
      }
      boolean isFound = false;
      for (int i = 0; i < LocalStorage.watchLog.size(); i++) {
        if (LocalStorage.watchLog.get(i).drama_id == this.mShortPlay.id) {
          isFound = true;
          pos = i;
          break;
        }
      }
      if (!isFound) {
        LocalStorage.watchLog.add(new LocalHistoryItem(this.mShortPlay.id, recordCount, System.currentTimeMillis()));
      } else if (recordCount > LocalStorage.watchLog.get(pos).episode) {
        LocalStorage.watchLog.get(pos).episode = recordCount;
        LocalStorage.watchLog.get(pos).ts = System.currentTimeMillis();
      }
      LocalStorage.saveWatchLog(new Gson().toJson(LocalStorage.watchLog));
    } else {
      this.mViewModel.saveWatch(this, this.mShortPlay.id, recordCount);
    }
  }
  
  @Subscribe
  public void dealMessage(String message) {
    if (Objects.equals(message, "pausePlay")) {
      ShortPlayFragment shortPlayFragment = this.mShortPlayFragment;
      if (shortPlayFragment != null) {
        shortPlayFragment.pausePlay();
      }
    } else if (Objects.equals(message, "startPlay")) {
      ShortPlayFragment shortPlayFragment = this.mShortPlayFragment;
      if (shortPlayFragment != null) {
        shortPlayFragment.startPlay();
      }
    }
  }
  
  @Override
  public int getLayoutId() {
    return R.layout.fragment_video_item;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A page the system recreates through the no-argument constructor takes its play back from
    // the arguments that newInstance set.
    if (this.mShortPlay == null && getArguments() != null) {
      // Gson returns null for a null JSON string, so a missing key leaves mShortPlay null while
      // the handler is still created.
      this.mShortPlay = new Gson().fromJson(getArguments().getString("short_play"), ShortPlay.class);
      this.mHandler = new PlayHandler(this);
    }
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops playback first; the handler is then cleared of every queued message, including a
    // pending 10-second one.
    if (this.mShortPlayFragment != null) {
      this.mShortPlayFragment.stopPlay();
    }
    if (this.mHandler != null) {
      this.mHandler.removeCallbacksAndMessages(null);
      this.mHandler = null;
    }
    EventBus.getDefault().unregister(this);
  }
  
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    new StringBuilder().append("onHiddenChanged is hidden: ").append(hidden);
  }
  
  @Override
  public void onPause() {
    super.onPause();
    if (this.mShortPlayFragment != null) {
      this.mShortPlayFragment.pausePlay();
    }
    // The timer is not resumed from where it stopped: pausing at 7 s and resuming waits a full 10
    // s again.
    if (this.mHandler != null && this.mHandler.hasMessages(MESSAGE_DOT_10_SECONDS)) {
      this.mHandler.removeMessages(MESSAGE_DOT_10_SECONDS);
      this.mDot10SecondsPending = true;
    }
  }
  
  @Override
  public boolean onPlayFailed(PSSDK.ErrorInfo errorInfo) {
    // This code makes VideoFragment show NotAllowDialog.
    if (errorInfo.code == 10011)
      EventBus.getDefault().post(new UiEvent(1, true));
    return false;
  }
  
  /**
   * Subscribed so that posts of PageVisibilityEvent are received; the body does nothing.
   */
  @Subscribe
  public void onResumeAndOnPause(PageVisibilityEvent event) {
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // The icon is recomputed from LocalStorage on each resume, so a change made while this page
    // was not resumed shows here.
    if (this.mShortPlay != null) {
      ((FragmentVideoItemBinding) this.mDataBinding).favoriteButton.setImageResource(LocalStorage.isFavorite(this.mShortPlay.id) ? R.mipmap.ic_favorite_sel : R.mipmap.ic_favorite_nor);
    }
    if (this.mShortPlayFragment != null) {
      // While MainActivity.playbackPaused is true, playback does not start and the timer is not
      // re-armed; the pending flag stays set for a later resume.
      if (!MainActivity.playbackPaused) {
        this.mShortPlayFragment.startPlay();
        if (this.mDot10SecondsPending && this.mHandler != null) {
          this.mDot10SecondsPending = false;
          this.mHandler.sendEmptyMessageDelayed(50001, 10000L);
        }
      }
    }
  }
  
  @Override
  public boolean isNeedBlock(ShortPlay shortPlay, int index) {
    return false;
  }
  
  @Override
  public void showAdIfNeed(ShortPlay shortPlay, int index,
                           PSSDK.ShortPlayBlockResultListener blockResultListener) {
  
  }
  
  @Override
  public void onVideoPlayStateChanged(ShortPlay shortPlay, int index, int playState) {
  
  }
  
  @Override
  public void onShortPlayPlayed(ShortPlay shortPlay, int index) {
    if (this.mHandler != null) {
      // Each play start schedules one message, so dotPlay10Seconds runs 10 s later unless
      // onPause or onDestroy removes it first.
      this.mDot10SecondsPending = false;
      this.mHandler.removeMessages(50001);
      this.mHandler.sendEmptyMessageDelayed(50001, 10000L);
    }
  }
  
  @Override
  public void onVideoInfoFetched(ShortPlay shortPlay, int index,
                                 PSSDK.VideoPlayInfo videoPlayInfo) {
    // Tells VideoFragment to hide its loading overlay.
    EventBus.getDefault().post(new UiEvent(1, false));
  }
  
  @Override
  public void onEnterImmersiveMode() {
  
  }
  
  @Override
  public void onExitImmersiveMode() {
  
  }
  
  @Override
  public void onVideoPlayCompleted( ShortPlay shortPlay,  int index) {
    // The watch is recorded before the analytics call, whose exceptions are caught and ignored, so
    // a tracking failure cannot stop the activity from opening.
    recordWatchLog();
    try {
      Analytics.track("home", "discover_action", "discover_autoplay_done", shortPlay.id + "");
    } catch (Exception e) {
    }
    Intent intent = new Intent( getContext(), FellowActivity.class);
    intent.putExtra("SHORT_PLAY_ID", shortPlay.id);
    // Sends the fixed sub index 2 together with the play id.
    intent.putExtra("SHORT_PLAY_SUB_INDEX",  2);
    intent.putExtra("drama_choose", false);
    intent.putExtra("notify_from", 5);
    startActivity(intent);
  }
  
  @Override
  public void onViewCreated( View view,  Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.mContext = getContext();
    // The child detail fragment is added here, once the view exists.
    initViews();
    EventBus.getDefault().register( this);
  }
  
  /**
   * Used by newInstance; because mShortPlay is set here, onCreate skips reading the arguments, and
   * the handler is bound to the caller's looper.
   */
  public VideoItemFragment(ShortPlay shortPlay) {
    this.mShortPlay = shortPlay;
    this.mHandler = new PlayHandler(this);
  }
}
