/*
 * Plays the drama named by the dramaId extra inside a fragment that PlayViewModel supplies, and
 * reacts to the short-play SDK's detail-page callbacks. loadDrama picks one of two callback sets,
 * depending on whether the id's decimal form starts with 9. The playListLiveData observer stores
 * the returned fragment as shortPlayFragment or locationFragment, and every later play, pause,
 * speed or jump call goes to both references. The callbacks log analytics, count episode switches
 * toward an interstitial, and move on to the next episode or to end-of-drama recommendations.
 * Touch dispatch adds a long press for 2x speed, and back may open exit recommendations or an exit
 * ad.
 */
package com.albemex.drama.newui.page

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import adconfig.AdPlacementConfig
import app.ads.topon.AdTracker
import com.bytedance.sdk.shortplay.api.PSSDK
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.R
import com.albemex.drama.ad.AdCache
import com.albemex.drama.ad.FunInterAdManager
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.GlobalStorage
import com.albemex.drama.newui.UiHelper
import com.albemex.drama.newui.page.fragment.LocationPlayItemFragment
import com.albemex.drama.newui.page.fragment.LocationPlayListFragment
import com.albemex.drama.newui.page.fragment.PurpleFutureFragment
import com.albemex.drama.newui.page.fragment.ShortPlayListFragment
import com.albemex.drama.newui.page.popup.LoadingPopup
import com.ss.ttvideoengine.Resolution
import app.binding.ActivityVideoBinding
import org.greenrobot.eventbus.EventBus
import event.DeeplinkEvent
import kotlin.math.abs
import com.lxj.xpopup.XPopup
import app.adapter.BannerPagerAdapter
import app.adapter.DramaDoneAdapter
import remoteconfig.RemoteConfigManager
import app.review.ReviewDialogs
import speed.SpeedItem
import analytics.EventTracker
import app.pager.ZoomOutPageTransformer
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearSmoothScroller
import adcore.AdCallback
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * Acts as the click listener for every view registered in setupViews and loadRecommendList;
 * onClick tells them apart by view identity.
 */
class VideoActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var binding: ActivityVideoBinding

    /**
     * Both placement ids are read again in onCreate just before preloading, so the preloaded ad
     * and the one shown later use the value current at that moment.
     */
    private var switchIntAdId = AdPlacementConfig.getSwitchAdId()  // 集数切换插页广告 placement ID
    private var backIntAdId = AdPlacementConfig.getBackAdId()  // 退出插页广告 placement ID
    /**
     * Replaced with a new adapter each time loadRecommendList opens the exit overlay.
     */
    private var pagerAdapter: BannerPagerAdapter? = null
    /**
     * Set by the first onShortPlayPlayed, so load_times is logged once per activity instance.
     */
    private var isPlayLoaded = false
    /**
     * -1 means the intent carried no id; loadDrama then finishes the activity.
     */
    private var dramaId = -1L
    /**
     * onShortPlayPlayed resets it to -1 once a show event is logged, so its first-episode check
     * only affects the opening of the page.
     */
    private var expectPlayIndex = -1 // 从外部传入的期望播放集数
    private val viewModel: PlayViewModel by viewModels()
    private var loadStartTime: Long = 0L
    private var shortPlayFragment: ShortPlayListFragment? = null
    private var currentShortPlay: ShortPlay? = null // 当前剧集信息
    /**
     * Start point for load timing; onShortPlayPlayed reports the gap from here in tenths of a
     * second.
     */
    private var playStartTime: Long = 0L // 进入短剧页面时间
    /**
     * Updated on every onShortPlayPlayed. The episode grid highlights this number and
     * showSeriesInfo derives the selected tab from it.
     */
    private var currentEpisode = 1 // 当前播放的集数
    private var locationFragment: LocationPlayListFragment? = null
    /**
     * Counts episode switches since the last switch ad that reported closed; starting episode 1
     * does not add to it.
     */
    private var interstitialCount = 0
    /**
     * first is true while a long-press 2x run is active. second is false in every assignment
     * shown.
     */
    private var speedState: Pair<Boolean, Boolean> = Pair(false, false)
    /**
     * True while the episode picker panel is open; back, the close buttons and showSeriesInfo all
     * check it.
     */
    private var isListShown = false
    private var ignoreGridScroll = false // 点击分页后短暂忽略滚动联动
    /**
     * Index of the highlighted range tab; each tab maps to 20 grid positions.
     */
    private var currentPageIndex = 0

    /**
     * A single scroller is reused for every tab click, with targetPosition set before each start.
     */
    private val smoothScroller by lazy {
        TopSnapScroller(this)
    }
    /**
     * Time of the last ACTION_DOWN. It separates a quick tap from a press longer than 900 ms and
     * times the 2x run.
     */
    private var pressTime = 0L
    /**
     * Speed chosen in the speed panel; put back when a long-press 2x run ends.
     */
    private var playbackSpeed = 1f // 当前倍速
    private var touchStartX = 0f
    private var touchStartY = 0f
    /**
     * Set on release or on a move past touchSlop. startLongPressSpeed checks it, so the delayed
     * callback does nothing once the finger has moved or lifted.
     */
    private var isTouchReleased = false
    private var hasMoved = false
    /**
     * Distance, in the same pixel units as MotionEvent x and y, that a finger may drift before the
     * press counts as a move.
     */
    private val touchSlop = 20
    /**
     * Episode at which the favorite guide may appear; 0 turns the guide off.
     */
    private var collectHintEpisode = 0 // 收藏引导集数
    private var isTenSecondShown = false // 当前集是否已上报播放10秒
    /**
     * True for ids starting with 9; loadDrama passes it to loadPlayList.
     */
    private var isSeriesMode: Boolean = false
    private val loadingPopup by lazy {
        LoadingPopup(this)
    }
    /**
     * Drives the loading popup through the observer in observeViewModel. Writing value directly
     * means markLoading and markLoaded must run on the main thread.
     */
    private val loadingLiveData = MutableLiveData(false)
    /**
     * Holds only the long-press timer; each ACTION_DOWN clears every pending message before
     * posting a new one.
     */
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val sourceFrom by lazy {
        // A missing extra becomes the literal text null, and that is what analytics receive as
        // ssource.
        intent.getStringExtra("source") ?: "null"
    }
    /**
     * Looked up lazily, so the lookup happens after setContentView has attached the layout.
     */
    private val ivHome by lazy { findViewById<View>(R.id.iv_home) }
    private val recommendHelper by lazy {
        ReviewDialogs(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Keeps the screen on while this window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Reset here and again in onDestroy, so a speed from an earlier visit does not carry over.
        LocationPlayItemFragment.globalSpeed = 1.0f // 每次进入页面重置为1倍速
        binding = ActivityVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        playStartTime = System.currentTimeMillis()
        // Must be read before setupViews, because loadDrama inside it branches on this id.
        dramaId = intent.getLongExtra("dramaId", -1L)
        DataManager.initDeviceInfo(this)
        // Runs 2000 ms after creation, posted on the view itself. onDestroy cancels the view's
        // animation and pending work.
        binding.iconImage.postDelayed({
            binding.iconImage.updateState("drama")
        }, 2000)
        EventTracker.logPair("drama", Pair("action", "page"))
        // setupViews registers the observers and starts the load, so the binding has to be
        // inflated first.
        setupViews()
        // 预加载切集广告
        if (viewModel.shouldShowSwitchAd()) {
            switchIntAdId = AdPlacementConfig.getSwitchAdId()
            FunInterAdManager.preloadAd(this, switchIntAdId, "switch_int")
        }
        // 预加载退出广告
        if (viewModel.shouldShowBackAd()) {
            backIntAdId = AdPlacementConfig.getBackAdId()
            FunInterAdManager.preloadAd(this, backIntAdId, "back_int")
        }
        // useWatchDramaList is a comma-terminated id list such as "12,34,"; the filter drops the
        // empty piece after the last comma. A new id is appended and reported as unit list.size +
        // 1. A known id reports its 1-based position, so with "12,34," and id 34, drama_unit is 2.
        val order = GlobalStorage.useWatchDramaList
        val list = order.split(",").filter { it.isNotEmpty() }
        if (!list.contains(dramaId.toString())) {
            GlobalStorage.useWatchDramaList = GlobalStorage.useWatchDramaList + dramaId + ","
            val eventParams = hashMapOf(
                "drama_unit" to (list.size + 1).toString(),
                "drama_id" to dramaId.toString()
            )
            EventTracker.logWithExtras("drama", eventParams)
        } else {
            val pos = list.indexOf(dramaId.toString())
            val eventParams = hashMapOf(
                "drama_unit" to (pos + 1).toString(),
                "drama_id" to dramaId.toString()
            )
            EventTracker.logWithExtras("drama", eventParams)
        }
        // This source is set by the auto-play path in onDramaDone when it opens the next drama.
        if (sourceFrom == "drama_done_play") {
            UiHelper.showLongToast(getString(R.string.current_drama_play_done))
        }

        // 初始化收藏引导集数
        collectHintEpisode = RemoteConfigManager.getFunConfig()?.collect_hint_ep ?: 0
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the icon's running animation and queued work so nothing touches the view after
        // destruction.
        binding.iconImage.animate().cancel()
        binding.iconImage.cancelPending()

        // 恢复全局倍速设置
        LocationPlayItemFragment.globalSpeed = 1.0f

        // 释放播放器资源
        shortPlayFragment?.onDestroy()
        locationFragment?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        binding.iconImage.refreshIconIfNeeded()
    }


    private val speedAdapter by lazy {
        SpeedAdapter()
    }

    /**
     * Calls select(0) on every item and select(1) on the tapped one; SpeedAdapter paints status 1
     * as selected. The speed is applied through setSpeed. At 1x the operation entry comes back and
     * the speed label hides; any other speed hides the entry and shows the label, for example
     * 1.5x. The speed panel then closes and the favorite and episode buttons return, as in the
     * tvSpeedClose branch of onClick.
     */
    private fun onSpeedSelected(
        list: ArrayList<SpeedItem>,
        activity: VideoActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        list.forEach {
            it.select(0)
        }
        list[position].select(1)
        // A full refresh is used because every item's selected state may have changed.
        activity.speedAdapter.notifyDataSetChanged()
        activity.setSpeed(list[position].speed)
        if (list[position].speed == 1f) {
            activity.binding.llOperation.visibility = View.VISIBLE
            activity.binding.tvCurrentSpeed.visibility = View.GONE
            activity.binding.tvCurrentSpeed.text = list[position].label.toString()
        } else {
            activity.binding.llOperation.visibility = View.GONE
            activity.binding.tvCurrentSpeed.visibility = View.VISIBLE
            activity.binding.tvCurrentSpeed.text = list[position].label.toString()
        }
        activity.binding.llSpeedContent.visibility = View.GONE
        activity.binding.btnFavorite.visibility = View.VISIBLE
        activity.binding.btnAllIndex.visibility = View.VISIBLE
        activity.binding.tvAllIndex.visibility = View.VISIBLE
    }

    private val episodeGridAdapter by lazy {
        EpisodeNumberAdapter(this)
    }

    /**
     * Scrolls the grid to the tapped tab's range. Tab 2 targets position 2 * 20 + 1 = 41, and
     * TopSnapScroller brings it to the top. ignoreGridScroll stays true for 200 ms so the
     * onScrolled listener in setupRecyclerViews does not recompute the page mid-scroll. Any
     * exception is swallowed, which leaves the grid where it was.
     */
    private fun onEpisodeTabClick(
        activity: VideoActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        try {
            activity.ignoreGridScroll = true
            // Posted on binding.msg only to get a delayed run on the main thread.
            activity.binding.msg.postDelayed({
                activity.ignoreGridScroll = false
            }, 200)
            activity.currentPageIndex = position
            activity.episodeTabAdapter.notifyDataSetChanged()
            // The tab index also becomes currentPageIndex above, so the tab highlights at once
            // rather than after the scroll.
            activity.smoothScroller.targetPosition = position * 20 + 1
            activity.binding.rvLastPage.layoutManager?.startSmoothScroll(activity.smoothScroller)
        } catch (e: Exception) {
        }
    }

    /**
     * list is the same episode list the grid was filled with, so position maps straight to an
     * episode number. Tapping the playing episode just closes the panel. Any other episode closes
     * the panel and sends the jump to both fragment references, but only if playIndexLiveData
     * already holds a value.
     */
    private fun onEpisodePicked(
        list: List<Int>,
        activity: VideoActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (position < list.size) {
            val ep = list[position]
            if (ep == activity.currentEpisode) {
                activity.hideEpisodePanel()
                return
            }
            activity.viewModel.playIndexLiveData().value?.let {
                activity.hideEpisodePanel()
                activity.shortPlayFragment?.startPlayIndex(ep)
                activity.locationFragment?.scrollToPage(ep)
            }
        }
    }

    private val episodeTabAdapter by lazy {
        PagerRangeAdapter(this)
    }

    /**
     * Callback set used for ids starting with 9. Compared with createDetailPageListener2,
     * onPlayFailed logs the drama event twice, with play_err and then the error message, and uses
     * url custom/play. It also pauses locationFragment when the page is not resumed, and leaves
     * onVideoInfoFetched empty.
     */
    private fun createDetailPageListener(): PSSDK.ShortPlayDetailPageListener {
        return object : PSSDK.ShortPlayDetailPageListener {

            override fun isNeedBlock(shortPlay: ShortPlay?, episodeIndex: Int): Boolean {
                return false
            }

            override fun onPlayFailed(errorInfo: PSSDK.ErrorInfo?): Boolean {
                val dramaParams = hashMapOf(
                    "err" to "play_err",
                    "drama_id" to dramaId.toString(),
                    "drama_episode" to currentEpisode.toString(),
                    "ssource" to sourceFrom
                )
                // The source label depends on the id's first decimal digit: 9 selects one label,
                // any other digit the other. The same test recurs in every event below.
                if (dramaId.toString().startsWith("9"))
                    dramaParams["drama_source"] = "lumin"
                else
                    dramaParams["drama_source"] = "pangle"
                EventTracker.logWithExtras("drama", dramaParams)
                // The same map is sent again with err replaced by the error message; a null error
                // gives the text null.
                dramaParams["err"] = errorInfo?.msg.toString()
                EventTracker.logWithExtras("drama", dramaParams)
                val eventParams = hashMapOf(
                    "action" to "err",
                    "scene" to "drama",
                    "ssource" to "lumin",
                    "url" to "custom/play",
                    "err_code" to (errorInfo?.code?.toString() ?: "null"),
                    "err_msg" to errorInfo?.msg.toString()
                )
                EventTracker.logWithExtras("drama_err", eventParams)
                return false
            }

            /**
             * Runs at each episode start. It clears the 10-second flag, records the play when
             * shortPlay is known, updates currentEpisode and then counts toward the switch ad.
             */
            override fun onShortPlayPlayed(shortPlay: ShortPlay?, episodeIndex: Int) {
                isTenSecondShown = false
                if (shortPlay != null) {
                    viewModel.recordPlay(shortPlay.id, episodeIndex)
                }
                currentEpisode = episodeIndex
                // Only episodes other than 1 raise the switch counter, so opening a drama at its
                // start does not count as a switch.
                countAndMaybeShowAd(episodeIndex == 1)
                // Show events are skipped only when episode 1 starts while a later episode was
                // requested. With expectPlayIndex 5, a callback for episode 1 logs nothing and
                // keeps the 5. A callback for episode 5 logs and resets it to -1, after which
                // every episode logs.
                if (episodeIndex != 1 || expectPlayIndex == 1 || expectPlayIndex <= 0) {
                    expectPlayIndex = -1
                    val eventParams = hashMapOf(
                        "action" to "show",
                        "drama_id" to dramaId.toString(),
                        "drama_episode" to currentEpisode.toString(),
                        "ssource" to sourceFrom
                    )
                    if (dramaId.toString().startsWith("9"))
                        eventParams["drama_source"] = "lumin"
                    else
                        eventParams["drama_source"] = "pangle"
                    EventTracker.logWithExtras("drama", eventParams)
                    // An index equal to total marks the final episode. The map is reused, so
                    // last_episode carries the same ids and source.
                    if (shortPlay != null && episodeIndex == shortPlay.total) {
                        eventParams["action"] = "last_episode"
                        EventTracker.logWithExtras("drama", eventParams)
                    }
                    // scene is added only after the drama events are sent, so drama_show alone
                    // carries it.
                    eventParams["scene"] = "drama"
                    EventTracker.logWithExtras("drama_show", eventParams)
                }
                if (!isPlayLoaded) {
                    isPlayLoaded = true
                    val now = System.currentTimeMillis() // 加载到展示的时间
                    // Dividing by 100 as Long and then by 10 as Float truncates to tenths: 2,345
                    // ms becomes 23 and then 2.3 seconds.
                    val delta = (now - playStartTime) / 100
                    val loadSeconds = delta.toFloat() / 10
                    EventTracker.logPair("drama", Pair("load_times", loadSeconds))
                }
                // Called at every episode start; showSpeedPrompt itself keeps the prompt to one
                // showing through GlobalStorage.
                showSpeedPrompt()
            }

            override fun onProgressChange(
                shortPlay: ShortPlay?,
                episodeIndex: Int,
                progress: Int,
                duration: Int
            ) {
                // 不在前台时暂停播放
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    locationFragment?.pausePlay()
                }
                // All of these must hold: progress above 5, a non-zero hint episode, a favorite
                // state that is exactly false (null does not qualify), and the hint episode
                // playing.
                if (progress > 5 && collectHintEpisode != 0 && viewModel.favoriteLiveData().value == false && episodeIndex == collectHintEpisode
                ) {
                    // The guide appears at most once per drama. The id is appended to the
                    // comma-separated list of guided dramas before the guide is shown.
                    if (!GlobalStorage.videoShowCollectGuideIds.contains(dramaId.toString())) {
                        GlobalStorage.videoShowCollectGuideIds = GlobalStorage.videoShowCollectGuideIds + dramaId + ","
                        // 展示引导
                        showCollectLayout(binding.collectLayout)
                        // The guide hides after 5000 ms unless the activity has been destroyed by
                        // then.
                        binding.collectLayout.postDelayed({
                            if (!isDestroyed) {
                                hideCollectLayout(binding.collectLayout)
                            }
                        }, 5000)
                    }
                }
                // show_10s is sent once per episode, because onShortPlayPlayed clears the flag at
                // each start.
                if (progress > 10 && !isTenSecondShown) {
                    isTenSecondShown = true
                    val eventParams = hashMapOf(
                        "action" to "show_10s",
                        "drama_id" to dramaId.toString(),
                        "drama_episode" to currentEpisode.toString(),
                        "ssource" to sourceFrom
                    )
                    if (dramaId.toString().startsWith("9"))
                        eventParams["drama_source"] = "lumin"
                    else
                        eventParams["drama_source"] = "pangle"
                    EventTracker.logWithExtras("drama", eventParams)
                }
            }

            override fun showAdIfNeed(
                selectedShortPlay: ShortPlay?,
                positionToBlock: Int,
                listener: PSSDK.ShortPlayBlockResultListener?
            ) {
            }

            override fun onVideoInfoFetched(
                shortPlay: ShortPlay?,
                episodeIndex: Int,
                videoPlayInfo: PSSDK.VideoPlayInfo?
            ) {
            }

            /**
             * Reports the fraction reached. An index equal to total leads to onDramaDone; any
             * other index, including one with a null shortPlay, goes on to the next episode.
             */
            override fun onVideoPlayCompleted(shortPlay: ShortPlay?, episodeIndex: Int) {
                val eventParams = hashMapOf<String, Any>(
                    "action" to "episode_done",
                    "drama_id" to dramaId.toString(),
                    "drama_episode" to currentEpisode.toString(),
                    "ssource" to sourceFrom,
                    "ep_percentage" to computeEpisodePercent(shortPlay?.total, episodeIndex)
                )
                if (dramaId.toString().startsWith("9"))
                    eventParams["drama_source"] = "lumin"
                else
                    eventParams["drama_source"] = "pangle"
                EventTracker.logWithExtras("drama", eventParams)
                if (shortPlay != null && episodeIndex == shortPlay.total) {
                    onDramaDone()
                } else {
                    playNextEpisode(episodeIndex)
                }
            }

            override fun onVideoPlayStateChanged(shortPlay: ShortPlay?, episodeIndex: Int, state: Int) {
            }

            override fun onItemSelected(
                position: Int,
                itemType: PSSDK.ShortPlayDetailPageListener.ItemType?,
                index: Int
            ) {
            }

            override fun onObtainPlayerControlViews(): List<View> {
                return ArrayList()
            }

            override fun onEnterImmersiveMode() {}
            override fun onExitImmersiveMode() {}
        }
    }

    /**
     * Returns the fraction of the drama reached, from 0 to 1. Episode 3 of 12 gives 300 / 12 / 100
     * = 0.25, an episode at or past total gives 1, and a null or non-positive total gives 0.
     */
    private fun computeEpisodePercent(total: Int?, episode: Int): Float {
        var r = 0f
        if (total != null && total > 0) {
            r = if (episode >= total) 1f else ((episode * 100.0) / total / 100).toFloat()
        }
        return r
    }

    /**
     * Gets the vibrator through VibratorManager on API 31 and later, and through the older service
     * before that. On API 26 and later it plays a one-shot at default amplitude; earlier versions
     * use the plain millisecond call.
     */
    private fun vibrate(millis: Long) {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(millis)
        }
    }

    /**
     * Sees every touch before the views do, in order to add a long press for 2x speed. This is
     * skipped when the config turns speed off (a null config does not skip it) or while the exit
     * overlay shows. DOWN arms an 800 ms timer. A move past touchSlop disarms it and lets the
     * gesture through. UP or CANCEL after 900 ms, or during a 2x run, restores playbackSpeed and,
     * if the finger never moved, consumes the release.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 全局检查倍速配置开关
        val funConfig = RemoteConfigManager.getFunConfig()
        if (funConfig != null && !funConfig.speed_config) {
            return super.dispatchTouchEvent(ev)
        }
        if (binding.llBack.visibility == View.VISIBLE) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = ev.x
                touchStartY = ev.y
                isTouchReleased = false
                hasMoved = false
                pressTime = System.currentTimeMillis()

                // Removes any timer left by an earlier press, so at most one long-press callback
                // is pending.
                mainHandler.removeCallbacksAndMessages(null)

                // 长按2倍速
                mainHandler.postDelayed({
                    startLongPressSpeed()
                }, 800)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - touchStartX)
                val dy = abs(ev.y - touchStartY)

                if (dx > touchSlop || dy > touchSlop) {
                    isTouchReleased = true
                    hasMoved = true

                    // The reference point moves to the current position, so the next move is
                    // measured from here.
                    touchStartX = ev.x
                    touchStartY = ev.y
                    return super.dispatchTouchEvent(ev)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTouchReleased = true
                val touchDuration = System.currentTimeMillis() - pressTime

                // A release after 900 ms, or once 2x has started, puts back the speed saved in
                // playbackSpeed and logs the end of the 2x press. A quick tap leaves the speed
                // unchanged.
                if (touchDuration > 900 || speedState.first == true) {
                    postSpeedToFragments(playbackSpeed)
                    binding.llSpeedLongTip.visibility = View.GONE

                    // Truncated to tenths: 3,470 ms becomes 34 and then 3.4. It is measured from
                    // DOWN, so it includes the 800 ms wait.
                    var elapsed = System.currentTimeMillis() - pressTime
                    elapsed /= 100
                    val pressSeconds = elapsed.toFloat() / 10
                    if (speedState.first == true) {
                        val eventParams = hashMapOf<String, Any>(
                            "action" to "press_speed_end",
                            "speed_time" to pressSeconds,
                            "drama_id" to dramaId.toString(),
                            "speed" to 2.0
                        )

                        if (dramaId.toString().startsWith("9"))
                            eventParams["drama_source"] = "lumin"
                        else
                            eventParams["drama_source"] = "pangle"
                        EventTracker.logWithExtras("drama", eventParams)
                        speedState = Pair(false, false)
                    }
                    pressTime = System.currentTimeMillis()
                    // A long press without movement is consumed here, so the views never see its
                    // release as a tap.
                    if (!hasMoved) {
                        return true
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    // 长按达到时长后切换为2倍速
    private fun startLongPressSpeed() {
        // Stops here if the finger lifted or moved before the 800 ms timer fired.
        if (isTouchReleased) {
            return
        }
        vibrate(300)
        // Both fragments get 2x and a startPlay call, whichever of them is set.
        postSpeedToFragments(2.0f)
        shortPlayFragment?.startPlay()
        locationFragment?.startPlay()
        binding.llSpeedLongTip.visibility = View.VISIBLE
        binding.tvSpeedLongTip.text = "2.0 " + getString(R.string.speed_long_ing)
        // Marks the run so the release in dispatchTouchEvent restores playbackSpeed and logs
        // press_speed_end.
        speedState = Pair(true, false)
        val eventParams = hashMapOf<String, Any>(
            "action" to "press_speed_start",
            "drama_id" to dramaId.toString(),
            "speed" to 2.0
        )
        if (dramaId.toString().startsWith("9"))
            eventParams["drama_source"] = "lumin"
        else
            eventParams["drama_source"] = "pangle"
        EventTracker.logWithExtras("drama", eventParams)
    }


    /**
     * Shrinks the view horizontally to zero over 300 ms and then sets it GONE. A view that is
     * already GONE is left alone.
     */
    fun hideCollectLayout(layout: View) {
        if (layout.visibility == View.GONE) {
            return
        }
        layout.animate()
            .scaleX(0f)
            .setDuration(300)
            .withEndAction { hideView(layout) }
            .start()
    }

    /**
     * Sets both favorite icons from isFavorite. In the favorite case each branch also calls
     * hideCollectLayout, so becoming a favorite closes the guide.
     */
    private fun updateCollectIcons(activity: VideoActivity, isFavorite: Boolean) {
        activity.binding.btnFavorite.setImageResource(
            if (isFavorite) {
                activity.hideCollectLayout(activity.binding.collectLayout)
                R.mipmap.ic_favorite_sel
            } else {
                R.mipmap.ic_favorite_nor
            }
        )
        activity.binding.collectIcon.setImageResource(
            if (isFavorite) {
                activity.hideCollectLayout(activity.binding.collectLayout)
                R.mipmap.small_collected
            } else {
                R.mipmap.small_collect
            }
        )
    }

    /**
     * Shows an interstitial for an episode switch (true) or an exit (false). It first tries the
     * cached ad for the matching id, then the other id's ad under the same placement label. With
     * neither ready, it starts a preload of the matching id, calls onClosed(false) at once and
     * logs no_ad_show. onClosed receives whatever result the cached listener reports.
     */
    private fun showAdThen(isNextEpisode: Boolean, onClosed: (Boolean) -> Unit) {
        val placement = if (isNextEpisode) "switch_int" else "back_int"
        val adSource = if (isNextEpisode) "unlock_drama" else "drama_back"
        val primaryAdId = if (isNextEpisode) switchIntAdId else backIntAdId
        val fallbackAdId = if (isNextEpisode) backIntAdId else switchIntAdId

        EventTracker.logPair("ad_scene", Pair("ad_position", placement))

        if (AdCache.isListenerReady(primaryAdId)) {
            // The session id is the current drama's id; with no drama loaded it is the text null.
            AdTracker.sessionId = currentShortPlay?.id.toString()
            AdCache.getListener(primaryAdId)
                ?.showAd(this, placement, adSource, System.currentTimeMillis(), onClosed)
        } else if (AdCache.isListenerReady(fallbackAdId)) {
            AdTracker.sessionId = currentShortPlay?.id.toString()
            AdCache.getListener(fallbackAdId)
                ?.showAd(this, placement, adSource, System.currentTimeMillis(), onClosed)
        } else {
            FunInterAdManager.preloadAd(this, primaryAdId, placement)
            onClosed(false)
            val eventParams = hashMapOf<String, String>(
                "ad_position" to placement,
                "err_status" to "no-cache"
            )
            EventTracker.logWithExtras("no_ad_show", eventParams)
        }
    }

    /**
     * Shows the switch ad once the counter reaches the remote threshold. The counter resets only
     * when the ad reports closed. With a threshold of 3, the ad is tried at the third counted
     * switch and at every later one until one closes. A threshold of 0 or less tries at every
     * start, episode 1 included.
     */
    private fun countAndMaybeShowAd(isFirstEpisode: Boolean) {
        if (!viewModel.shouldShowSwitchAd()) return
        if (!isFirstEpisode) {
            interstitialCount++
        }
        val switchInsertTimes = RemoteConfigManager.getSwitchInsertTimes()
        if (interstitialCount >= switchInsertTimes) {
            showAdThen(true) { isClosed ->
                resumeAfterSwitchAd(isClosed)
            }
        }
    }

    /**
     * Both players restart whatever the ad result was; only a closed ad resets the counter.
     */
    private fun resumeAfterSwitchAd(isClosed: Boolean) {
        shortPlayFragment?.startPlay()
        locationFragment?.startPlay()

        if (isClosed) {
            interstitialCount = 0
        }
    }

    fun onDramaDone() {
        // Counts a drama watched to its end; the review prompt waits for one.
        DataManager.incrementShowEndCount()
        // A null config or an empty drama_id returns at once, so nothing follows the last episode.
        val recommend = RemoteConfigManager.getDramaDoneRecommend()
        if (recommend?.drama_id.isNullOrEmpty()) return

        val eventParams = hashMapOf<String, String>()
        // With is_page true, players pause and a 3-column grid of recommendations appears.
        // Otherwise the next drama opens at its saved episode and this page finishes.
        if (recommend?.is_page == true) {
            // 展示底部推荐
            val recommendList = viewModel.getRecommendList(dramaId)
            // An empty recommendation list leaves the page as it is, with no overlay and no event.
            if (recommendList.isNullOrEmpty()) return
            binding.pagerLayout.visibility = View.VISIBLE
            pausePlayers()
            binding.pagerRc.layoutManager = GridLayoutManager(this, 3)
            val adapter = DramaDoneAdapter(this, sourceFrom, dramaId)
            binding.pagerRc.adapter = adapter
            adapter.submitList(recommendList)
            eventParams["action"] = "show"
            eventParams["drama_id"] = dramaId.toString()
            eventParams["ssource"] = sourceFrom

            EventTracker.logWithExtras("drama_done", eventParams)
        } else {
            // 自动推荐播放
            val recommendId = viewModel.findNextDrama(dramaId)
            // Without a next drama, the page stays as it is after the last episode.
            recommendId ?: return
            // The source drama_done_play makes the new page show the play-done toast in its
            // onCreate.
            startWithIndex(this, recommendId.toLong(), "drama_done_play", DataManager.getWatchIndex(recommendId.toLong()))
            eventParams["action"] = "auto_enter"
            eventParams["enter_drama_id"] = recommendId.toString()
            eventParams["drama_id"] = dramaId.toString()
            eventParams["ssource"] = sourceFrom
            EventTracker.logWithExtras("drama_done", eventParams)
            finish()
        }
    }

    /**
     * Back is handled in this order: close the episode panel if it is open, leave if the exit
     * recommendations are open, then show them if any exist, otherwise exit. The exit count rises
     * only on a direct exit.
     */
    override fun onBackPressed() {
        val eventParams = hashMapOf(
            "action" to "click_back",
            "drama_id" to dramaId.toString(),
            "drama_episode" to currentEpisode.toString(),
            "ssource" to sourceFrom
        )
        if (dramaId.toString().startsWith("9"))
            eventParams["drama_source"] = "lumin"
        else
            eventParams["drama_source"] = "pangle"
        EventTracker.logWithExtras("drama", eventParams)
        if (isListShown) {
            hideEpisodePanel()
        } else if (binding.llBack.visibility == View.VISIBLE) {
            // Back on the open recommendation overlay leaves as its close button does.
            exitWithAd()
        } else if (viewModel.hasRecommendDrama()) {
            // loadRecommendList fetches the same ids again and returns early if that list is
            // empty.
            val recommendList = viewModel.getBackRecommendIds(currentShortPlay?.id ?: -1)
            if (recommendList.isNullOrEmpty()) {
                GlobalStorage.exitCount++
                exitWithAd()
            } else {
                loadRecommendList()
            }
        } else {
            GlobalStorage.exitCount++
            exitWithAd()
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // Only these close buttons pass true, so closing the panel with them also restarts
            // playback.
            binding.close1, binding.close2 -> hideEpisodePanel(true)

            binding.btnAllIndex, binding.tvAllIndex -> showSeriesInfo()

            binding.btnFavorite, binding.collectLayout -> {
                // The favorites page is flagged for refresh before the toggle, whichever way it
                // goes.
                PurpleFutureFragment.setNeedRefresh(true)
                // State is read before toggleFavorite runs, so true here means this tap removes
                // the favorite.
                if (viewModel.favoriteLiveData().value == true) {
                    val eventParams = hashMapOf(
                        "action" to "favorites_close",
                        "drama_id" to dramaId.toString(),
                        "drama_episode" to currentEpisode.toString(),
                        "ssource" to sourceFrom
                    )
                    if (dramaId.toString().startsWith("9"))
                        eventParams["drama_source"] = "lumin"
                    else
                        eventParams["drama_source"] = "pangle"
                    EventTracker.logWithExtras("drama", eventParams)
                } else {
                    UiHelper.showLongToast(getString(R.string.collected_success))
                    val eventParams = hashMapOf(
                        "action" to if (v == binding.btnFavorite) "favorites_done" else "favorite_guide_click",
                        "drama_id" to dramaId.toString(),
                        "drama_episode" to currentEpisode.toString(),
                        "ssource" to sourceFrom
                    )
                    if (dramaId.toString().startsWith("9"))
                        eventParams["drama_source"] = "lumin"
                    else
                        eventParams["drama_source"] = "pangle"
                    EventTracker.logWithExtras("drama", eventParams)
                    // The review dialog is tried only when adding a favorite; players pause if it
                    // appears.
                    if (recommendHelper.tryShowReviews(this, currentShortPlay?.id ?: 0L)) {
                        pausePlayers()
                    }
                }
                // Without a loaded drama the tap only logs and toasts; nothing is toggled.
                currentShortPlay?.let {
                    viewModel.toggleFavorite(it.id)
                }
            }

            binding.btnBack -> onBackPressed()

            // Skips the recommendation step of onBackPressed and goes straight to the exit-ad
            // path.
            binding.btnBack2 -> exitWithAd()

            ivHome -> {
                val eventParams = hashMapOf(
                    "action" to "choose_home",
                    "ssource" to sourceFrom,
                    "drama_id" to dramaId.toString()
                )
                EventTracker.logWithExtras("drama_done", eventParams)
                // Posts a SWITCH_TAB_0 deeplink event on the default EventBus and closes this
                // page.
                EventBus.getDefault()
                    .post(DeeplinkEvent(DeeplinkEvent.Type.SWITCH_TAB_0, null))
                finish()
            }

            binding.ivClose -> {
                // The exit path starts first; the close event is logged right after it.
                exitWithAd()
                val eventParams = hashMapOf("action" to "close")
                EventTracker.logWithExtras("drama_back_recommend", eventParams)
            }

            // Opens the speed panel and hides the buttons it would overlap.
            binding.llOperation, binding.tvCurrentSpeed -> {
                binding.llSpeedContent.visibility = View.VISIBLE
                binding.btnFavorite.visibility = View.GONE
                binding.btnAllIndex.visibility = View.GONE
                binding.tvAllIndex.visibility = View.GONE
                binding.llOperation.visibility = View.GONE
                val eventParams = hashMapOf(
                    "action" to "speed_click",
                    "drama_id" to dramaId.toString()
                )
                if (dramaId.toString().startsWith("9"))
                    eventParams["drama_source"] = "lumin"
                else
                    eventParams["drama_source"] = "pangle"
                EventTracker.logWithExtras("drama", eventParams)
            }

            binding.tvSpeedClose -> {
                binding.llSpeedContent.visibility = View.GONE
                binding.btnFavorite.visibility = View.VISIBLE
                binding.btnAllIndex.visibility = View.VISIBLE
                binding.tvAllIndex.visibility = View.VISIBLE
                // Closing restores the same entry that onSpeedSelected would show: the operation
                // entry at 1x, the speed label at any other speed.
                if (playbackSpeed == 1f) {
                    binding.llOperation.visibility = View.VISIBLE
                    binding.tvCurrentSpeed.visibility = View.GONE
                } else {
                    binding.llOperation.visibility = View.GONE
                    binding.tvCurrentSpeed.visibility = View.VISIBLE
                }
                val eventParams = hashMapOf(
                    "action" to "speed_close",
                    "drama_id" to dramaId.toString()
                )
                if (dramaId.toString().startsWith("9"))
                    eventParams["drama_source"] = "lumin"
                else
                    eventParams["drama_source"] = "pangle"
                EventTracker.logWithExtras("drama", eventParams)
            }
        }
    }

    /**
     * dramaId here is the banner's selected id and shadows the field. The event's source label
     * follows that id, and the page opens it at episode 1 and finishes.
     */
    private fun onBackRecommendClick(dramaId: Long) {
        // 点击底部推荐
        val eventParams = hashMapOf(
            "action" to "click",
            "drama_id" to dramaId.toString()
        )
        if (dramaId.toString().startsWith("9"))
            eventParams["drama_source"] = "lumin"
        else
            eventParams["drama_source"] = "pangle"
        EventTracker.logWithExtras("drama_back_recommend", eventParams)
        startWithIndex(this, dramaId, "back_recommend", 1)
        finish()
    }

    /**
     * Hides the exit overlay. It then either shows the back ad and finishes when the ad reports
     * back, or finishes at once.
     */
    private fun exitWithAd() {
        if (binding.llBack.visibility == View.VISIBLE) {
            binding.llBack.visibility = View.GONE
        }
        if (viewModel.shouldShowBackAd()) {
            showAdThen(false) { isClosed -> onExit(isClosed) }
        } else {
            finish()
        }
    }

    /**
     * Finishes whatever result the ad reported.
     */
    private fun onExit(isClosed: Boolean) {
        finish()
    }

    private fun onRetry() {
        loadDrama()
    }

    private fun observeViewModel() {
        // After a recreation, the page's earlier answer comes again with its spent fragment; only
        // this page's own load replaces the one the fragment manager restored.
        val spent = viewModel.playListLiveData().value?.second
        // Every answer clears the loading popup, including the repeated one after recreation.
        viewModel.playListLiveData().observe(this) { response ->
            loadStartTime = System.currentTimeMillis()
            markLoaded()
            if (response.second !== spent) {
                currentShortPlay = response.first
                // The fragment's type decides which reference later control calls reach; the other
                // reference keeps its old value. A fragment of neither type throws a
                // ClassCastException, which is swallowed, and the fragment is still shown.
                try {
                    if (response.second is ShortPlayListFragment) {
                        shortPlayFragment = response.second as ShortPlayListFragment
                    } else {
                        locationFragment = response.second as LocationPlayListFragment
                    }
                } catch (e: Exception) {
                }
                // commit is asynchronous, so the titles and pickers below are set without waiting
                // for the fragment to attach.
                supportFragmentManager.beginTransaction()
                    .replace(binding.videoContent.id, response.second).commit()
                binding.tvTitle1.text = response.first.title
                binding.tvTitle2.text = response.first.title
                // The pickers are rebuilt from the new drama's total.
                setupRecyclerViews()
            }
        }
        viewModel.errorLiveData().observe(this) {
            markLoaded()
            // The popup offers retry, which calls loadDrama again; closing it finishes the page.
            UiHelper.showTipsPopup(this, getString(R.string.tips_net_error), getString(R.string.retry),
                cancelable = true,
                onConfirm = { onRetry() },
                onClose = {
                    finish()
                })
        }
        viewModel.favoriteLiveData().observe(this) {
            updateCollectIcons(this, it)
        }
        loadingLiveData.observe(this) {
            if (it) {
                // Back and outside touches cannot dismiss this popup; only markLoaded closes it.
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(false)
                    .asCustom(loadingPopup)
                    .show()
            } else {
                loadingPopup.dismissPopup()
            }
        }
    }

    /**
     * Reads expectPlayIndex on every call, so a retry also starts from the requested episode. Ids
     * starting with 9 use series mode and createDetailPageListener; all others use
     * createDetailPageListener2. A missing id (-1) closes the page.
     */
    private fun loadDrama() {
        expectPlayIndex = intent.getIntExtra("expectPlayIndex", -1)
        if (dramaId != -1L) {
            markLoading()
            if (dramaId.toString().startsWith("9")) {
                EventTracker.logPair("drama_request", Pair("custom", dramaId.toString()))

                isSeriesMode = true
                viewModel.loadPlayList(isSeriesMode, dramaId, createDetailPageListener(), expectPlayIndex, this)
            } else {
                isSeriesMode = false
                viewModel.loadPlayList(isSeriesMode, dramaId, createDetailPageListener2(), expectPlayIndex, this)
            }
        } else {
            finish()
        }
    }

    private fun markLoading() {
        loadingLiveData.value = true
    }

    private fun markLoaded() {
        loadingLiveData.value = false
    }

    // 退出时展示推荐剧集
    private fun loadRecommendList() {
        // Opens the exit overlay with a looping banner of recommended dramas. It hides the
        // playback controls, pauses playback and starts the pager at ids.size * 100. Each position
        // maps to ids[position % ids.size], so with 3 ids position 301 gives index 1.
        // selectedDramaId follows the selected page for the see button.
        var selectedDramaId = -1L
        val ids = viewModel.getBackRecommendIds(currentShortPlay?.id ?: -1L)
        if (ids.isEmpty()) return

        binding.llBack.visibility = View.VISIBLE
        // The overlay takes clicks on its own background, so they are handled here rather than by
        // views beneath it.
        binding.llBack.setOnClickListener { UiHelper.showShortToast("") }
        binding.btnFavorite.visibility = View.GONE
        binding.btnAllIndex.visibility = View.GONE
        binding.tvAllIndex.visibility = View.GONE
        binding.llOperation.visibility = View.GONE
        binding.tvCurrentSpeed.visibility = View.GONE
        binding.ivClose.setOnClickListener(this)
        pausePlayers()
        pagerAdapter = BannerPagerAdapter(this, ids)
        binding.bannerPager.adapter = pagerAdapter
        val pager = binding.bannerPager
        pager.adapter = pagerAdapter
        pager.offscreenPageLimit = 3
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The title is looked up in both play lists; an id found in neither leaves the
                // previous title shown.
                val plays = DataManager.getShortPlayList() + DataManager.getLocationPlayList()
                val matched = plays.filter { it.id == ids[position % ids.size] }
                if (matched.isNotEmpty()) {
                    binding.tvTrendingName.text = matched[0].title
                }
                val eventParams = hashMapOf("action" to "main_show")
                eventParams["drama_id"] = ids[position % ids.size].toString()
                selectedDramaId = ids[position % ids.size]
                if (ids[position % ids.size].toString().startsWith("9"))
                    eventParams["drama_source"] = "lumin"
                else
                    eventParams["drama_source"] = "pangle"
                EventTracker.logWithExtras("drama_back_recommend", eventParams)
            }
        })
        pager.setPageTransformer(ZoomOutPageTransformer())
        val eventParams = hashMapOf("action" to "show")
        EventTracker.logWithExtras("drama_back_recommend", eventParams)
        // 从中间位置开始，便于左右循环滑动
        binding.bannerPager.setCurrentItem(ids.size * 100, false)
        binding.tvTrendingSee.setOnClickListener { onBackRecommendClick(selectedDramaId) }
    }


    /**
     * Click listeners come first. Observers are then registered before loadDrama starts the
     * request.
     */
    private fun setupViews() {
        // 设置点击事件
        binding.close1.setOnClickListener(this)
        binding.close2.setOnClickListener(this)
        binding.btnAllIndex.setOnClickListener(this)
        binding.btnBack.setOnClickListener(this)
        binding.btnBack2.setOnClickListener(this)
        binding.btnFavorite.setOnClickListener(this)
        binding.llOperation.setOnClickListener(this)
        binding.tvSpeedClose.setOnClickListener(this)
        binding.tvAllIndex.setOnClickListener(this)
        binding.tvCurrentSpeed.setOnClickListener(this)
        binding.tvTripleSpeed.setOnClickListener(this)
        ivHome.setOnClickListener(this)
        binding.collectLayout.setOnClickListener(this)
        observeViewModel()
        // 加载内容
        loadDrama()
        // 根据云控开关决定是否显示倍速入口
        val funConfig = RemoteConfigManager.getFunConfig()
        // The speed entry is shown only with a config that enables it, whereas dispatchTouchEvent
        // and showSpeedPrompt treat a null config as enabled.
        val showLongSpeedIcon = funConfig != null && funConfig.speed_config
        if (showLongSpeedIcon) {
            binding.llOperation.visibility = View.VISIBLE
        }
    }


    /**
     * Slides the picker down over 300 ms and sets it GONE when the animation ends. resumePlay is
     * true only from the close buttons; back and episode picks leave playback alone here. If the
     * panel is not open, it is just made GONE.
     */
    private fun hideEpisodePanel(resumePlay: Boolean = false) {
        // 如果面板本来就没显示，直接返回
        if (!isListShown) {
            binding.llLastPageNext.visibility = View.GONE
            return
        }
        if (resumePlay) {
            shortPlayFragment?.startPlay()
            locationFragment?.startPlay()
        }
        binding.close1.visibility = View.INVISIBLE

        // Cleared before the animation starts, so a second call during the slide only sets the
        // view GONE.
        isListShown = false

        // 动画向下隐藏选集面板
        ObjectAnimator.ofFloat(binding.llLastPageNext, "translationY", 0f, 1999f)
            .apply {
                duration = 300
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.llLastPageNext.visibility = View.GONE
                    }
                })
                start()
            }
    }

    private fun showSpeedPrompt() {
        // 云控开关关闭时不显示倍速引导
        val funConfig = RemoteConfigManager.getFunConfig()
        if (funConfig != null && !funConfig.speed_config) {
            return
        }

        // 倍速引导只展示一次
        if (!GlobalStorage.isShowLongSpeed) {
            // The flag is set before the prompt shows, so later episodes skip it.
            GlobalStorage.isShowLongSpeed = true
            binding.llGuideLongSpeed.visibility = View.VISIBLE
            // Hidden 3000 ms after showing.
            binding.llGuideLongSpeed.postDelayed({ hideSpeedPrompt(this) }, 3000)
            val eventParams = hashMapOf(
                "action" to "speed_prompt_show",
                "drama_id" to dramaId.toString()
            )
            if (dramaId.toString().startsWith("9"))
                eventParams["drama_source"] = "lumin"
            else
                eventParams["drama_source"] = "pangle"
            EventTracker.logWithExtras("drama", eventParams)
        }
    }

    private fun hideSpeedPrompt(activity: VideoActivity) {
        activity.binding.llGuideLongSpeed.visibility = View.GONE
    }


    /**
     * 播放下一集
     * @param currentEpisode 当前播放的集数
     */
    private fun playNextEpisode(currentEpisode: Int) {
        // The next index goes to both references; an unset reference is skipped by the safe call.
        val index = currentEpisode + 1
        locationFragment?.scrollToPage(index)
        shortPlayFragment?.startPlayIndex(index)
    }

    /**
     * Also called from the ad callbacks at file level, outside this class.
     */
    fun pausePlayers() {
        shortPlayFragment?.pausePlay()
        locationFragment?.pausePlay()
    }

    /**
     * Read by the episode and tab adapters at bind time.
     */
    fun getCurrentEpisode() = currentEpisode
    fun getPlayViewModel() = viewModel
    fun getCurrentPage() = currentPageIndex

    /**
     * Callback set for ids not starting with 9. It follows createDetailPageListener, except that
     * onPlayFailed logs the drama event once with its own url value. It also pauses
     * shortPlayFragment when the page is not resumed, and asks for SuperHigh resolution when the
     * video offers it.
     */
    private fun createDetailPageListener2(): PSSDK.ShortPlayDetailPageListener {
        return object : PSSDK.ShortPlayDetailPageListener {
            override fun isNeedBlock(shortPlay: ShortPlay?, episodeIndex: Int): Boolean {
                return false
            }

            override fun onPlayFailed(errorInfo: PSSDK.ErrorInfo?): Boolean {
                val dramaParams = hashMapOf(
                    "err" to "play_err",
                    "drama_id" to dramaId.toString(),
                    "drama_episode" to currentEpisode.toString(),
                    "ssource" to sourceFrom
                )
                if (dramaId.toString().startsWith("9"))
                    dramaParams["drama_source"] = "lumin"
                else
                    dramaParams["drama_source"] = "pangle"
                EventTracker.logWithExtras("drama", dramaParams)
                val eventParams = hashMapOf(
                    "action" to "err",
                    "scene" to "drama",
                    "ssource" to "pangle",
                    "url" to "pangle/play",
                    "err_code" to (errorInfo?.code?.toString() ?: "null"),
                    "err_msg" to errorInfo?.msg.toString()
                )
                EventTracker.logWithExtras("drama_err", eventParams)
                return false
            }

            override fun onShortPlayPlayed(shortPlay: ShortPlay?, episodeIndex: Int) {
                isTenSecondShown = false
                if (shortPlay != null) {
                    viewModel.recordPlay(shortPlay.id, episodeIndex)
                }
                currentEpisode = episodeIndex
                countAndMaybeShowAd(episodeIndex == 1)
                if (episodeIndex != 1 || expectPlayIndex == 1 || expectPlayIndex <= 0) {
                    expectPlayIndex = -1
                    val eventParams = hashMapOf(
                        "action" to "show",
                        "drama_id" to dramaId.toString(),
                        "drama_episode" to currentEpisode.toString(),
                        "ssource" to sourceFrom
                    )
                    if (dramaId.toString().startsWith("9"))
                        eventParams["drama_source"] = "lumin"
                    else
                        eventParams["drama_source"] = "pangle"
                    EventTracker.logWithExtras("drama", eventParams)
                    if (shortPlay != null && episodeIndex == shortPlay.total) {
                        eventParams["action"] = "last_episode"
                        EventTracker.logWithExtras("drama", eventParams)
                    }
                    eventParams["scene"] = "drama"
                    EventTracker.logWithExtras("drama_show", eventParams)
                }
                if (!isPlayLoaded) {
                    isPlayLoaded = true
                    val now = System.currentTimeMillis() // 加载到展示的时间
                    val delta = (now - playStartTime) / 100
                    val loadSeconds = delta.toFloat() / 10
                    EventTracker.logPair("drama", Pair("load_times", loadSeconds))
                }
                showSpeedPrompt()
            }

            override fun onProgressChange(
                shortPlay: ShortPlay?,
                episodeIndex: Int,
                progress: Int,
                duration: Int
            ) {
                // 不在前台时暂停播放
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    shortPlayFragment?.pausePlay()
                }
                if (progress > 5 && collectHintEpisode != 0 && viewModel.favoriteLiveData().value == false && episodeIndex == collectHintEpisode
                ) {
                    if (!GlobalStorage.videoShowCollectGuideIds.contains(dramaId.toString())) {
                        GlobalStorage.videoShowCollectGuideIds = GlobalStorage.videoShowCollectGuideIds + dramaId + ","
                        // 展示引导
                        showCollectLayout(binding.collectLayout)
                        binding.collectLayout.postDelayed({
                            if (!isDestroyed) {
                                hideCollectLayout(binding.collectLayout)
                            }
                        }, 5000)
                    }
                }
                if (progress > 10 && !isTenSecondShown) {
                    isTenSecondShown = true
                    val eventParams = hashMapOf(
                        "action" to "show_10s",
                        "drama_id" to dramaId.toString(),
                        "drama_episode" to currentEpisode.toString(),
                        "ssource" to sourceFrom
                    )
                    if (dramaId.toString().startsWith("9"))
                        eventParams["drama_source"] = "lumin"
                    else
                        eventParams["drama_source"] = "pangle"
                    EventTracker.logWithExtras("drama", eventParams)
                }
            }

            override fun showAdIfNeed(
                selectedShortPlay: ShortPlay?,
                positionToBlock: Int,
                listener: PSSDK.ShortPlayBlockResultListener?
            ) {
            }

            // 当前不是超清且支持超清时切换到超清
            override fun onVideoInfoFetched(
                shortPlay: ShortPlay?,
                episodeIndex: Int,
                videoPlayInfo: PSSDK.VideoPlayInfo?
            ) {
                val currentResolution = videoPlayInfo?.currentResolution
                if (currentResolution != Resolution.SuperHigh) {
                    var isSuperHighSupported =
                        videoPlayInfo?.supportResolutions?.contains(Resolution.SuperHigh) == true
                    if (isSuperHighSupported)
                        shortPlayFragment?.setResolution(Resolution.SuperHigh)
                }
            }

            override fun onVideoPlayCompleted(shortPlay: ShortPlay?, episodeIndex: Int) {
                val eventParams = hashMapOf<String, Any>(
                    "action" to "episode_done",
                    "drama_id" to dramaId.toString(),
                    "drama_episode" to currentEpisode.toString(),
                    "ssource" to sourceFrom,
                    "ep_percentage" to computeEpisodePercent(shortPlay?.total, episodeIndex)
                )
                if (dramaId.toString().startsWith("9"))
                    eventParams["drama_source"] = "lumin"
                else
                    eventParams["drama_source"] = "pangle"
                EventTracker.logWithExtras("drama", eventParams)
                if (shortPlay != null && episodeIndex == shortPlay.total) {
                    onDramaDone()
                } else {
                    playNextEpisode(episodeIndex)
                }
            }

            override fun onVideoPlayStateChanged(shortPlay: ShortPlay?, episodeIndex: Int, state: Int) {
            }

            override fun onItemSelected(
                position: Int,
                itemType: PSSDK.ShortPlayDetailPageListener.ItemType?,
                index: Int
            ) {
            }

            override fun onObtainPlayerControlViews(): List<View> {
                return ArrayList()
            }

            override fun onEnterImmersiveMode() {}
            override fun onExitImmersiveMode() {}
        }
    }

    /**
     * Builds the episode picker and speed panel for the current drama: a horizontal row of range
     * tabs above a 5-column grid of episode numbers, linked both ways. Scrolling the grid picks
     * the tab as first visible position / 20, so position 45 gives tab 2. Clicking a tab scrolls
     * the grid instead. A null drama builds from a total of 0.
     */
    private fun setupRecyclerViews() {
        val seriesList = viewModel.getSeriesList(currentShortPlay?.total ?: 0)
        val episodeList = viewModel.getEpisodeList(currentShortPlay?.total ?: 0)

        binding.pagerSet.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.pagerSet.adapter = episodeTabAdapter

        episodeTabAdapter.submitList(seriesList)
        val gridLayoutManager = GridLayoutManager(this, 5)

        // 拦截面板空白处的点击
        binding.llLastPageNext.setOnClickListener { }
        binding.rvLastPage.layoutManager = gridLayoutManager
        binding.rvLastPage.adapter = episodeGridAdapter
        episodeGridAdapter.submitList(episodeList)
        binding.rvLastPage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Skipped during the 200 ms after a tab click, so the click's own smooth scroll
                // does not move the highlight.
                if (!ignoreGridScroll) {
                    val firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition()
                    val page = firstVisibleItemPosition / 20
                    if (page != currentPageIndex) {
                        currentPageIndex = page
                        episodeTabAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
        // The click handler receives the same episodeList the grid was filled with, so positions
        // line up.
        episodeGridAdapter.setOnItemClickListener { adapter, view, position ->
            onEpisodePicked(episodeList, this@VideoActivity, adapter, view, position)
        }
        episodeTabAdapter.setOnItemClickListener { adapter, view, position ->
            onEpisodeTabClick(
                this@VideoActivity,
                adapter,
                view,
                position
            )
        }
        binding.rvSpeedItem.layoutManager = GridLayoutManager(this, 4)
        binding.rvSpeedItem.adapter = speedAdapter

        // 1.0x starts selected with status 1, which matches playbackSpeed's starting value of 1f.
        val speedList = arrayListOf(
            SpeedItem("0.75x", 0.75f, 0),
            SpeedItem("1.0x", 1.0f, 1),
            SpeedItem("1.25x", 1.25f, 0),
            SpeedItem("1.5x", 1.5f, 0),
            SpeedItem("1.75x", 1.75f, 0),
            SpeedItem("2.0x", 2.0f, 0)
        )
        speedAdapter.submitList(speedList)
        speedAdapter.setOnItemClickListener { adapter, view, position ->
            onSpeedSelected(
                speedList,
                this@VideoActivity,
                adapter,
                view,
                position
            )
        }
    }


    // 将倍速设置分发给短剧/剧集 Fragment
    private fun postSpeedToFragments(speed: Float) {
        shortPlayFragment?.setVideoSpeed(speed)
        locationFragment?.setVideoSpeed(speed)
    }

    /**
     * Stores the speed so a long press can restore it. It then shows the tip for 2000 ms, applies
     * the speed to both fragments and logs speed_choose.
     */
    private fun setSpeed(speed: Float) {
        playbackSpeed = speed
        binding.tvSpeedSetTip.visibility = View.VISIBLE
        // The tip is the resource string followed by the float, for example 1.25.
        binding.tvSpeedSetTip.text = getString(R.string.speed_set_tip) + speed
        binding.tvSpeedSetTip.postDelayed({ hideSpeedTip(this) }, 2000)
        postSpeedToFragments(speed)
        val eventParams = hashMapOf<String, Any>(
            "action" to "speed_choose",
            "speed" to speed,
            "drama_id" to dramaId.toString()
        )
        if (dramaId.toString().startsWith("9"))
            eventParams["drama_source"] = "lumin"
        else
            eventParams["drama_source"] = "pangle"
        EventTracker.logWithExtras("drama", eventParams)
    }

    private fun hideSpeedTip(activity: VideoActivity) {
        activity.binding.tvSpeedSetTip.visibility = View.GONE
    }

    private fun hideView(view: View?) {
        view?.visibility = View.GONE
    }

    /**
     * Makes the view visible at zero horizontal scale and grows it to full size over 300 ms.
     * favorite_guide_show is logged on every call.
     */
    fun showCollectLayout(layout: View) {
        layout.visibility = View.VISIBLE
        layout.scaleX = 0f
        layout.animate().scaleX(1f).setDuration(300).start()
        val eventParams = hashMapOf(
            "action" to "favorite_guide_show",
            "drama_id" to dramaId.toString(),
            "ssource" to sourceFrom
        )
        EventTracker.logWithExtras("drama", eventParams)
    }

    /**
     * Opens the episode picker. It fills the header with the current episode and total and selects
     * tab currentEpisode / 20, so episode 45 selects tab 2. It then pauses playback, scrolls the
     * grid to position currentEpisode and slides the panel up over 300 ms. close1 appears only
     * when the slide ends. A call while the panel is open does nothing.
     */
    private fun showSeriesInfo() {
        if (isListShown) return
        binding.msg.text = String.format(getString(R.string.series_info), currentEpisode, currentShortPlay?.total ?: 0)
        val episodePage = currentEpisode / 20
        currentPageIndex = episodePage
        pausePlayers()
        episodeTabAdapter.notifyDataSetChanged()
        episodeGridAdapter.notifyDataSetChanged()
        isListShown = true
        binding.rvLastPage.scrollToPosition(currentEpisode)
        binding.llLastPageNext.visibility = View.VISIBLE
        // 动画向上显示选集面板
        ObjectAnimator.ofFloat(binding.llLastPageNext, "translationY", 1999f, 0f)
            .apply {
                duration = 300
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.close1.visibility = View.VISIBLE
                    }
                })
                start()
            }
    }

    /**
     * start and startWithIndex put the same three extras. start's expectPlayIndex defaults to -1,
     * which onShortPlayPlayed treats like no requested episode.
     */
    companion object {
        fun start(context: Context, dramaId: Long, source: String, expectPlayIndex: Int = -1) {
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra("dramaId", dramaId)
            intent.putExtra("source", source)
            intent.putExtra("expectPlayIndex", expectPlayIndex)
            context.startActivity(intent)
        }

        fun startWithIndex(context: Context, dramaId: Long, source: String, expectPlayIndex: Int) {
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra("dramaId", dramaId)
            intent.putExtra("source", source)
            intent.putExtra("expectPlayIndex", expectPlayIndex)
            context.startActivity(intent)
        }
    }

}

/**
 * Reports true as soon as an ad loads. On close it pauses the players if asked, clears the cached
 * listener for its slot and preloads that slot again.
 */
private class InterstitialAdListener2(
    private val pausePlayers: Boolean,
    private val activity: VideoActivity,
    private val slot: String,
    private val adInfo: String,
    private val onResult: (Boolean) -> Unit
) :
    AdCallback() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        onResult(true)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        if (pausePlayers) {
            activity.pausePlayers()
        }
        AdCache.listeners.put(slot, null)
        FunInterAdManager.preloadAd(activity, slot, adInfo)
    }
}

/**
 * Works like InterstitialAdListener2, but on close it clears previousSlot and preloads rewardSlot,
 * which may be a different slot.
 */
private class RewardAdListener(
    private val pausePlayers: Boolean,
    private val activity: VideoActivity,
    private val previousSlot: String,
    private val rewardSlot: String,
    private val adInfo: String,
    private val onResult: (Boolean) -> Unit
) :
    AdCallback() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        onResult(true)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        if (pausePlayers) {
            activity.pausePlayers()
        }
        AdCache.listeners.put(previousSlot, null)
        FunInterAdManager.preloadAd(activity, rewardSlot, adInfo)
    }

}

/**
 * Stops with the target at the top edge, so a tab's first episode lands in the grid's first
 * visible row.
 */
private class TopSnapScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}


/**
 * Colors one episode cell: the playing episode gets one background, episodes in the view model's
 * playedEpisodes another, and the rest a third. State is read from the activity at bind time, so a
 * refresh is needed after currentEpisode changes.
 */
private class EpisodeNumberAdapter(
    private val activity: VideoActivity
) : BaseQuickAdapter<Int, QuickViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(
            R.layout.item_pager_choose_layout,
            parent
        )
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: Int?
    ) {
        bindEpisode(holder, position, item)
    }

    private fun bindEpisode(
        holder: QuickViewHolder,
        position: Int,
        item: Int?
    ) {
        item?.also { episodeNum ->

            holder.setText(
                R.id.num_tv,
                episodeNum.toString()
            )

            val currentEpisode =
                activity.getCurrentEpisode()


            if (episodeNum == currentEpisode) {

                holder.setBackgroundResource(
                    R.id.num_tv,
                    R.drawable.item_6c5eff_bg
                )

            } else if (
                activity.getPlayViewModel()
                    .playedEpisodes
                    .contains(episodeNum)
            ) {
                holder.setBackgroundResource(
                    R.id.num_tv,
                    R.drawable.item_292369_bg
                )

            } else {

                holder.setBackgroundResource(
                    R.id.num_tv,
                    R.drawable.item_2e2e2e_bg
                )
            }

        }
    }
}

/**
 * Shows the item's speed float, for example 1.25, rather than its label. Status 1 gets the
 * highlighted background.
 */
private class SpeedAdapter : BaseQuickAdapter<SpeedItem, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_speed_layout, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: SpeedItem?
    ) {
        bindSpeed(holder, position, item)
    }

    private fun bindSpeed(
        holder: QuickViewHolder,
        position: Int,
        item: SpeedItem?
    ) {
        holder.setText(R.id.tv_speed, item?.speed.toString())

        if (item?.status == 1) {
            holder.setBackgroundResource(R.id.root, R.drawable.item_6c5eff_bg)
        } else {
            holder.setBackgroundResource(R.id.root, R.drawable.item_str_bg)
        }
    }

}

/**
 * Each item is one page of episode numbers, shown as first-last: a page holding 21 through 40
 * reads 21-40. The bt view is hidden on the tab equal to getCurrentPage and shown on the others.
 * An empty page shows blank text with bt visible.
 */
private class PagerRangeAdapter(
    private val activity: VideoActivity
) : BaseQuickAdapter<List<Int>, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_pager_top_layout, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: List<Int>?
    ) {
        bindRange(holder, position, item)
    }

    private fun bindRange(
        holder: QuickViewHolder,
        position: Int,
        item: List<Int>?
    ) {
        if (item.isNullOrEmpty()) {
            holder.setText(R.id.tv, "")
            holder.setVisible(R.id.bt, true)
            return
        }
        val range = "${item[0]}-${item[item.size - 1]}"
        holder.setText(R.id.tv, range)

        if (position == activity.getCurrentPage()) {
            holder.setVisible(R.id.bt, false)
        } else {
            holder.setVisible(R.id.bt, true)
        }
    }
}
