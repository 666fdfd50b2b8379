/*
 * Shows a vertical, swipeable feed of short plays and the overlays around it: a loading overlay, a
 * no-network layout with a retry button, and a button that opens the chooser. After the view is
 * created it registers with EventBus and checks the network. If online, it builds the pager, asks
 * PSSDK for the feed and hands the result to the adapter on the main thread, keeping a copy in
 * ShortPlayHolder.playList. Language events switch the SDK content language and reload the feed.
 * UI events from the item pages hide the overlay or show NotAllowDialog.
 */
package com.albemex.drama.fragment;

import store.ShortPlayHolder;

import event.LanguageChangeEvent;
import event.PageVisibilityEvent;
import event.UiEvent;

import databinding.FragmentVideoBinding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.NetworkUtils;
import com.bytedance.sdk.shortplay.api.PSSDK;
import com.bytedance.sdk.shortplay.api.ShortPlay;
import com.albemex.drama.R;
import com.albemex.drama.activity.FellowActivity;
import com.albemex.drama.dialog.NotAllowDialog;
import com.albemex.drama.fragment.base.MvvmLazyLiveDataFragment;
import com.albemex.drama.utils.LanguageSettings;

import adapter.FeedPagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoFragment
  extends MvvmLazyLiveDataFragment<FragmentVideoBinding, Object> 
{
  private Context mContext;
  private FeedPagerAdapter mFeedListAdapter;
  /**
   * Created on the first not-allowed event and reused for later ones; onDestroy dismisses it and
   * drops it.
   */
  private NotAllowDialog notAllowDialog;
  /**
   * Main-looper handler that carries SDK callback results onto the UI thread; loadData's callbacks
   * use it, so initViews must create it before any request is sent.
   */
  private Handler mHandler = null;
  /**
   * Starts at 0, so opening the chooser before any page change sends index 0.
   */
  private int mCurSelectPos = 0;

  /**
   * Each call builds a new adapter on the child fragment manager and this fragment's lifecycle, so
   * the item pages are children of this fragment.
   */
  private void initViewPager()
  {
    ((FragmentVideoBinding)this.mDataBinding).viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
    this.mFeedListAdapter = new FeedPagerAdapter( getChildFragmentManager(),  getLifecycle());
    ((FragmentVideoBinding)this.mDataBinding).viewPager.setAdapter(this.mFeedListAdapter);
    ((FragmentVideoBinding)this.mDataBinding).viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
    {
      @Override
      public void onPageSelected( int position)
      {
        super.onPageSelected(position);
        // Kept so the chooser click can send the page being shown.
        VideoFragment.this.mCurSelectPos = position;
      }
    });
  }

  private void initViews()
  {
    // The null check keeps one handler across retries, because the retry button calls initViews
    // again.
    if (this.mHandler == null) {
      this.mHandler = new Handler(Looper.getMainLooper());
    }
    ((FragmentVideoBinding)this.mDataBinding).noNetworkLayout.setVisibility(View.GONE);
    ((FragmentVideoBinding)this.mDataBinding).loadingLayout.setVisibility(View.VISIBLE);
    // Connectivity is checked once per call, and retry reruns this whole method rather than only
    // loadData, so the pager is built only once a connected check passes.
    if (!NetworkUtils.isConnected()) {
      ((FragmentVideoBinding)this.mDataBinding).noNetworkLayout.setVisibility(View.VISIBLE);
      ((FragmentVideoBinding)this.mDataBinding).loadingLayout.setVisibility(View.GONE);
      ((FragmentVideoBinding)this.mDataBinding).noNetworkLayout.setOnClickListener( null);
      ((FragmentVideoBinding)this.mDataBinding).retryButton.setOnClickListener( view -> initViews());
    } else {
      initViewPager();
      ((FragmentVideoBinding)this.mDataBinding).chooseLayout.setOnClickListener( (View v) -> {
        Intent intent = new Intent(getContext(), FellowActivity.class);
        intent.putExtra("drama_choose", true);
        intent.putExtra("notify_from", 4);
        // Sends the pager position, not the play id.
        intent.putExtra("SHORT_PLAY_INDEX", this.mCurSelectPos);
        startActivity(intent);
      });
      ((FragmentVideoBinding)this.mDataBinding).loadingLayout.setOnClickListener( null);
      // False makes setData append to the new, empty adapter.
      loadData(false);
    }
  }

  private void loadData(boolean isSwitchLanguage) {
    // Asks for page 1 with up to 200 items in one call; no further pages are requested here.
    PSSDK.requestFeedList(1, 200, new PSSDK.FeedListResultListener(){
      @Override
      public void onFail( PSSDK.ErrorInfo errorInfo)
      {
        new StringBuilder().append("onFail() called with: errorInfo = [").append(errorInfo).append("]");
        // Hide the overlay and offer the retry layout so the request can be sent again.
        VideoFragment.this.mHandler.post( () -> {
          ((FragmentVideoBinding)VideoFragment.this.mDataBinding).loadingLayout.setVisibility(View.GONE);
          ((FragmentVideoBinding)VideoFragment.this.mDataBinding).noNetworkLayout.setVisibility(View.VISIBLE);
          ((FragmentVideoBinding)VideoFragment.this.mDataBinding).retryButton.setOnClickListener( view -> {
            ((FragmentVideoBinding)VideoFragment.this.mDataBinding).noNetworkLayout.setVisibility(View.GONE);
            ((FragmentVideoBinding)VideoFragment.this.mDataBinding).loadingLayout.setVisibility(View.VISIBLE);
            // Retrying reuses the same flag, so a failed language reload still resets the adapter
            // when it finally succeeds.
            loadData(isSwitchLanguage);
          });
        });
      }
      
      @Override
      public void onSuccess( PSSDK.FeedListLoadResult<ShortPlay> feedListLoadResult)
      {
        new StringBuilder().append("onSuccess() called with: result = [").append(feedListLoadResult).append("]");
        // The static list is replaced as a whole with the newest result, before the adapter update
        // is posted.
        ShortPlayHolder.playList.clear();
        ShortPlayHolder.playList.addAll( feedListLoadResult.dataList);
        VideoFragment.this.mHandler.post( () -> setData(feedListLoadResult, isSwitchLanguage));
      }
    });
  }

  public static VideoFragment newInstance() {
    return new VideoFragment();
  }

  private void refreshLanguage() {
    ((FragmentVideoBinding)this.mDataBinding).chooseText.setText(getString(R.string.drama_choose));
    ((FragmentVideoBinding)this.mDataBinding).loadingText.setText(R.string.loading);
  }

  /**
   * Called only on the main thread, through mHandler.
   */
  private void setData( PSSDK.FeedListLoadResult<ShortPlay> loadResult, boolean isSwitchLanguage) {
    if (isSwitchLanguage) {
      // E.g. after a language switch the 200 old-language items are replaced; on first load
      // addData fills the empty adapter.
      this.mFeedListAdapter.resetData(loadResult.dataList);
    } else {
      this.mFeedListAdapter.addData(loadResult.dataList);
    }
    Activity activity = getActivity();
    // The overlay is hidden 300 ms later and only while the activity is alive; since the handler
    // already runs on the main looper, runOnUiThread runs the lambda at once.
    if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
    {
      this.mHandler.postDelayed( () -> activity.runOnUiThread( () -> ((FragmentVideoBinding)this.mDataBinding).loadingLayout.setVisibility(View.GONE)), 300L);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_video;
  }

  @Override
  public void onCreate( Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onViewCreated.
    EventBus.getDefault().unregister( this);
    // Dismissing only when added avoids dismissing a dialog that is not shown.
    if (this.notAllowDialog != null) {
      if (this.notAllowDialog.isAdded()) {
        this.notAllowDialog.dismiss();
      }
      this.notAllowDialog = null;
    }
  }

  @Override
  public void onHiddenChanged( boolean hidden) {
    super.onHiddenChanged(hidden);
    new StringBuilder().append("onHiddenChanged is hidden: ").append(hidden);
  }

  @Subscribe
  public void onLanguageEvent( LanguageChangeEvent event) {
    // map the app's language index to the SDK's content language code
    switch (LanguageSettings.getLanguageIndex()) {
      // Indexes 0 to 5 map to fixed SDK codes; any other index falls back to "en".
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
    refreshLanguage();
    // Passing true makes the adapter reset, so items in the old language are not kept alongside
    // the new ones. Without a pager the retry button loads the feed in the new language.
    if (this.mFeedListAdapter != null) {
      loadData(true);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // No pause event is posted while no pager exists, e.g. when the fragment opened offline;
    // onResume posts without this check.
    if (this.mFeedListAdapter == null) {
      return;
    }
    // Posts value 1 on pause and value 0 on resume.
    EventBus.getDefault().post(new PageVisibilityEvent(1));
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reapplies the current strings on every resume, as well as on language events.
    refreshLanguage();
    EventBus.getDefault().post(new PageVisibilityEvent(0));
  }
  
  @Subscribe
  public void onUIEvent( UiEvent event) {
    // Only type 1 is handled. VideoItemFragment posts it with notAllowed false once video info
    // arrives and with true on play error 10011; both branches hide the loading overlay.
    if (event.type == 1) {
      if (!event.notAllowed) {
         ((FragmentVideoBinding)mDataBinding).loadingLayout.setVisibility( View.GONE);
      } else {
        if (notAllowDialog == null) {
          notAllowDialog = new NotAllowDialog();
        }
        // The isAdded check keeps a second event from showing the same dialog twice.
        if (!notAllowDialog.isAdded()) {
          notAllowDialog.show( getParentFragmentManager(), "");
        }
        ((FragmentVideoBinding)mDataBinding).loadingLayout.setVisibility( View.GONE);
      }
    }
  }
  
  @Override
  public void onViewCreated( View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registering comes before initViews, so events posted during loading reach this fragment.
    EventBus.getDefault().register( this);
    mContext = getContext();
    initViews();
  }
}
