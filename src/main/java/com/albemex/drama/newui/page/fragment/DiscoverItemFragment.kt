/*
 * Shows one entry of a discover feed for the drama id in its arguments. It either builds a
 * LocationPlayItemFragment from data DataManager already holds, or asks PSSDK for the feed entry
 * and builds a detail fragment. Either way the (ShortPlay, Fragment) pair goes into playLiveData,
 * whose observer places it in the container with showPlayFragment. Later taps and lifecycle calls
 * reach the player through that pair, cast according to isLocalPlay. Favorite state lives in
 * favoriteLiveData, which drives the icon. Holding the speed area for 800 ms plays at 2x until
 * release, and player callbacks keep isPlaying current and send EventTracker events.
 */
package com.albemex.drama.newui.page.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import analytics.EventTracker
import app.binding.FragmentDiscoverItemBinding
import app.review.ReviewDialogs
import com.bytedance.sdk.shortplay.api.PSSDK
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.bytedance.sdk.shortplay.api.ShortPlayFragment
import com.google.gson.Gson
import com.albemex.drama.R
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.GlobalStorage
import com.albemex.drama.newui.bean.NetAllVideoLIstRes
import com.albemex.drama.newui.page.LoadStatus
import com.albemex.drama.newui.page.VideoActivity
import com.ss.ttvideoengine.Resolution
import remoteconfig.RemoteConfigManager

/**
 * Build it through Factory.newInstance so the arguments carry drama_id and index; with no
 * arguments Bundle at all, setup stops before any listener or player is created.
 */
class DiscoverItemFragment : Fragment() {
    /**
     * Assigned in onCreateView; as a lateinit property, any access before that throws.
     */
    lateinit var binding: FragmentDiscoverItemBinding
    /**
     * Time in ms of the last ACTION_DOWN on flSpeed, used to measure how long the finger was held.
     */
    private var pressStartTime = 0L
    /**
     * Feed position from newInstance, passed on to DataManager.loadMoreIfNeeded.
     */
    private var index = 0
    /**
     * Must match the fragment stored in playLiveData: true means LocationPlayItemFragment, false
     * means ShortPlayFragment. The casts below use as, which throws on a mismatch.
     */
    private var isLocalPlay = false
    /**
     * False from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so a delayed startSpeedPlay that
     * runs after release does nothing.
     */
    private var isTouchReleased = false
    /**
     * Makes discover_watch go out at most once per fragment instance, whichever listener reports
     * progress.
     */
    private var hasReportedWatch = false
    private var dramaId: Long = 0L
    /**
     * Set in onResume; load_times in the show event is measured from this moment.
     */
    private var resumeTimeMillis: Long = 0L
    private val gson by lazy { Gson() }
    /**
     * Lazy and built with requireActivity, so its first use has to happen while the fragment is
     * attached.
     */
    private val reviewDialogs by lazy { ReviewDialogs(requireActivity()) }
    /**
     * Holds the drama and its player fragment. The local path sets it directly and the SDK path
     * posts it; every player command reads it back.
     */
    val playLiveData = MutableLiveData<Pair<ShortPlay, Fragment>?>()
    /**
     * Written only by loadAndPlayDrama, with postValue, when the feed request fails, returns no
     * item, or the SDK gives no fragment.
     */
    val loadStatusLiveData = MutableLiveData<LoadStatus.State?>()
    private val favoriteLiveData = MutableLiveData<Boolean>()
    /**
     * Mirrors the player state reported by listener callbacks; onPlayToggleClick reads it to
     * choose between pause and start.
     */
    private var isPlaying = false
    /**
     * True between onResume and onPause. The SDK listener reads it to pause a player that changes
     * state while this page is not resumed.
     */
    private var isPageResumed = false
    /**
     * Only the first value is read: it is true while 2x is active, so press_speed_end is logged
     * once per hold.
     */
    private var speedState = Pair(false, false)
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * One shared Runnable instance, so removeCallbacks can cancel exactly the pending speed-up.
     */
    private val speedRunnable = Runnable { startSpeedPlay() }

    private val sourceType = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentDiscoverItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFragment()
    }

    private fun setupFragment() {
        // Bundle.getLong gives 0 for a missing key, so -1 appears only when there is no arguments
        // Bundle at all.
        dramaId = arguments?.getLong("drama_id") ?: -1L
        index = arguments?.getInt("index") ?: 0
        // Returning here leaves every button without a listener and loads no player.
        if (dramaId == -1L) return

        setupSpeedGesture()

        // 添加点击事件
        binding.favorite.setOnClickListener { onFavoriteClick(it) }
        // Both this button and the intro area open VideoActivity at episode 1 and log click_ep.
        binding.btnAllIndex.setOnClickListener { onDetailClick(it) }
        binding.llDramaIntro.setOnClickListener { onEpisodeClick(it) }

        // LiveData hands over its latest value once the view lifecycle is at least started, so
        // values set synchronously in loadDrama still reach these observers. Both observers stop
        // with the view.
        favoriteLiveData.observe(viewLifecycleOwner) { isFavorited ->
            updateFavoriteIcon(isFavorited)
        }
        playLiveData.observe(viewLifecycleOwner) { pair ->
            showPlayFragment(pair)
        }
        loadDrama(dramaId)
    }

    private fun setupSpeedGesture() {
        // Only an explicit false turns this off. A null config or a null flag continues. When
        // turned off, flSpeed also loses its play/pause click.
        if (RemoteConfigManager.getFunConfig()?.speed_config == false) return
        binding.flSpeed.setOnClickListener { onPlayToggleClick(it) }

        // The listener returns false, so the same events still reach the click and long-click
        // handlers.
        binding.flSpeed.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressStartTime = System.currentTimeMillis()
                    isTouchReleased = false
                    // Drops any speed-up still pending from an earlier press before scheduling a
                    // new one.
                    uiHandler.removeCallbacks(speedRunnable)
                    // This only schedules the speed-up. A finger lifted within 800 ms removes the
                    // posted callback, and startSpeedPlay also checks isTouchReleased when it runs.
                    uiHandler.postDelayed(speedRunnable, 800)
                    //监听触屏的时长

                }

                // Release and cancel both restore 1x and hide the tip, whether or not 2x was ever
                // reached.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isTouchReleased = true
                    uiHandler.removeCallbacks(speedRunnable)
                    if (isLocalPlay) {
                        (playLiveData.value?.second as LocationPlayItemFragment?)?.setVideoSpeed(
                            1f
                        )
                    } else {
                        (playLiveData.value?.second as ShortPlayFragment?)?.setVideoSpeed(1f)
                    }
                    binding.llSpeedLongTip.visibility = View.GONE
                    // Held time in seconds, truncated to tenths: a 2345 ms hold gives 2345/100 =
                    // 23, then 2.3.
                    val playTime =
                        (((System.currentTimeMillis() - pressStartTime) / 100)).toFloat() / 10
                    // Only holds longer than 800 ms can have reached startSpeedPlay;
                    // speedState.first confirms that it really switched to 2x.
                    if ((System.currentTimeMillis() - pressStartTime) > 800) {
                        if (speedState.first) {
                            EventTracker.logWithExtras("discover", hashMapOf<String, Any>().apply {
                                put("action", "press_speed_end")
                                put("speed_time", playTime)
                                put("drama_id", dramaId.toString())
                                put("speed", 2.0)
                                // Tagging rule used by every event here: an id whose decimal text
                                // contains the digit 9 is tagged "lumin", any other id "pangle".
                                // For example, 1290 gives lumin and 1234 gives pangle.
                                if (dramaId.toString().contains("9")) {
                                    put("drama_source", "lumin")
                                } else {
                                    put("drama_source", "pangle")
                                }
                            })
                            speedState = Pair(false, false)
                        }
                        // Restarts the timer after a long hold, so a stray later event measures
                        // from this release.
                        pressStartTime = System.currentTimeMillis()
                    }
                }
            }
            return@setOnTouchListener false
        }
        // Consuming the long click stops a long hold from also firing the play/pause click on
        // release.
        binding.flSpeed.setOnLongClickListener { view ->
            true
        }
    }

    /**
     * Runs 800 ms after ACTION_DOWN. It sets 2x and then starts play, so a paused video resumes at
     * double speed. It also shows the tip and marks speedState so the release logs the end event.
     */
    private fun startSpeedPlay() {
        if (!isTouchReleased) {
            if (isLocalPlay) (playLiveData.value?.second as LocationPlayItemFragment?)?.setVideoSpeed(
                2f
            ) else (playLiveData.value?.second as ShortPlayFragment?)?.setVideoSpeed(2f)
            if (isLocalPlay) (playLiveData.value?.second as LocationPlayItemFragment?)?.startPlay() else (playLiveData.value?.second as ShortPlayFragment?)?.startPlay()
            binding.llSpeedLongTip.visibility = View.VISIBLE
            val speedTip = "2.0 " + getString(R.string.speed_long_ing)
            binding.tvSpeedLongTip.text = speedTip
            speedState = Pair(true, false)
            EventTracker.logWithExtras("discover", hashMapOf<String, Any>().apply {
                put("action", "press_speed_start")
                put("drama_id", dramaId.toString())
                put("speed", 2.0)
                if (dramaId.toString().contains("9")) {
                    put("drama_source", "lumin")
                } else {
                    put("drama_source", "pangle")
                }
            })

        }
    }

    /**
     * The choice follows isPlaying as last reported by callbacks, not a query to the player.
     * Clearing speedState stops a later release from logging press_speed_end for this tap.
     */
    private fun onPlayToggleClick(view: View) {
        speedState = Pair(false, false)
        if (isPlaying) {
            if (isLocalPlay) {
                (playLiveData.value?.second as LocationPlayItemFragment?)?.pausePlay()
            } else {
                (playLiveData.value?.second as ShortPlayFragment?)?.pausePlay()
            }
        } else {
            if (isLocalPlay) {
                (playLiveData.value?.second as LocationPlayItemFragment?)?.startPlay()
            } else {
                (playLiveData.value?.second as ShortPlayFragment?)?.startPlay()
            }
        }
    }

    /**
     * Drama ids in the remote recommendation list open with source discover_recommend_click, and
     * all others with discover_click. A missing config counts as an empty list, so it falls to the
     * plain source.
     */
    private fun onDetailClick(btnAllIndex: View) {
        val recommend = RemoteConfigManager.getFeedDramaRecommend()?.drama_id ?: arrayListOf()
        val dramaRecommend = recommend.filter { it == dramaId }
        if (dramaRecommend.isEmpty()) {
            context?.let { VideoActivity.start(it, dramaId, "discover_click", 1) }
        } else context?.let {
            VideoActivity.start(
                it, dramaId, "discover_recommend_click", 1
            )
        }
        EventTracker.logWithExtras("discover", hashMapOf<String, Any>().apply {
            put("action", "click_ep")
            put("drama_id", dramaId.toString())
            if (dramaId.toString().contains("9")) {
                put("drama_source", "lumin")
            } else {
                put("drama_source", "pangle")
            }
        })
    }

    /**
     * Same steps as onDetailClick, so both views lead to the same VideoActivity start and click_ep
     * event.
     */
    private fun onEpisodeClick(view: View) {
        val recommend = RemoteConfigManager.getFeedDramaRecommend()?.drama_id ?: arrayListOf()
        val dramaRecommend = recommend.filter { it == dramaId }
        if (dramaRecommend.isEmpty()) {
            context?.let { VideoActivity.start(it, dramaId, "discover_click", 1) }
        } else context?.let {
            VideoActivity.start(
                it, dramaId, "discover_recommend_click", 1
            )
        }
        EventTracker.logWithExtras("discover", hashMapOf<String, Any>().apply {
            put("action", "click_ep")
            put("drama_id", dramaId.toString())
            if (dramaId.toString().contains("9")) {
                put("drama_source", "lumin")
            } else {
                put("drama_source", "pangle")
            }
        })
    }

    /**
     * PurpleFutureFragment is flagged for refresh on every tap.
     */
    private fun onFavoriteClick(favorite: View) {
        PurpleFutureFragment.setNeedRefresh(true)
        // The review attempt runs only when the value is exactly false. A null value skips it, but
        // toggleFavorite still treats null as not favorited and adds the drama.
        if (favoriteLiveData.value == false) {
            // The id comes from the stored ShortPlay, or 0 when none is loaded yet. Only when
            // tryShowReviews returns true is the player paused, and any exception while pausing is
            // ignored.
            reviewDialogs.tryShowReviews(requireContext(), playLiveData.value?.first?.id ?: 0L)
                .takeIf { it }?.let {
                    try {
                        if (isLocalPlay) {
                            (playLiveData.value?.second as LocationPlayItemFragment?)?.pausePlay()
                        } else {
                            (playLiveData.value?.second as ShortPlayFragment?)?.pausePlay()
                        }
                    } catch (_: Exception) {
                    }
                }
        }
        toggleFavorite(dramaId)
    }

    /**
     * The local path needs the play bean, its ShortPlay and its play message all non-null. It then
     * fills the intro and favorite state right away and builds the player synchronously. Otherwise
     * the SDK path loads asynchronously and fills the intro only once playback starts.
     */
    private fun loadDrama(dramaId: Long) {
        val playBean = DataManager.getPlayBeanById(dramaId)
        val shortplay = DataManager.toShortPlay(playBean)
        val playMsgBean = NetAllVideoLIstRes.getPlayMsgBeanByFbl(playBean?.fdar)

        if (playBean != null && shortplay != null && playMsgBean != null) {
            isLocalPlay = true
            binding.tvShortDesc.text = shortplay.desc
            binding.tvShortTitle.text = shortplay.title
            binding.llDramaIntro.visibility = View.VISIBLE
            favoriteLiveData.value = DataManager.isFavorite(dramaId)

            // Missing fields become empty strings rather than stopping the local path.
            val vid: String = playMsgBean.Fman ?: ""
            val cover: String = playBean.ptear ?: ""
            val url: String = playMsgBean.Mbrie ?: ""
            // The ShortPlay travels to the local player as Gson JSON.
            val play: String = gson.toJson(shortplay)
            val fragment = LocationPlayItemFragment.newInstance(vid, cover, url, 1, play)

            fragment.setListener(object :
                PSSDK.ShortPlayDetailPageListener{ // 监听
                override fun onItemSelected(
                    position: Int,
                    itemType: PSSDK.ShortPlayDetailPageListener.ItemType?,
                    episode: Int
                ) {
                }

                override fun onShortPlayPlayed(
                    play: ShortPlay?,
                    episode: Int
                ) {
                    isPlaying = true
                    // Seconds since onResume, truncated to tenths: 1870 ms gives 18, then 1.8.
                    val loadTime =
                        ((System.currentTimeMillis() - resumeTimeMillis) / 100).toFloat() / 10
                    // This shadows the field with the played item's id; a null play gives the text
                    // "null", which has no 9 and is tagged pangle.
                    val dramaId = play?.id.toString()
                    val extras = hashMapOf<String, Any>().apply {
                        put("action", "show")
                        put("drama_id", dramaId)
                        put("load_times", loadTime)
                        if (dramaId.contains("9")) {
                            put("drama_source", "lumin")
                        } else {
                            put("drama_source", "pangle")
                        }

                    }
                    EventTracker.logWithExtras("discover", extras)
                    // Appends "id," only while the text is shorter than 500 characters, so one
                    // append can pass the limit: length 498 plus "12345," gives 504, and after
                    // that nothing more is added.
                    if (GlobalStorage.usedForYouIds.length < 500) GlobalStorage.usedForYouIds =
                        GlobalStorage.usedForYouIds + "$dramaId,"
                    // The same map, now with scene added, is logged again as drama_show.
                    extras["scene"] = "discover"
                    EventTracker.logWithExtras("drama_show", extras)

                    // slip_watch is logged only when DiscoverFragment.currentPage is not 0.
                    if (DiscoverFragment.currentPage != 0) EventTracker.logWithExtras(
                        "discover", hashMapOf<String, Any>().apply {
                            put("action", "slip_watch")
                            put("drama_id", dramaId)
                        })
                }

                override fun onVideoInfoFetched(
                    play: ShortPlay?,
                    index: Int,
                    info: PSSDK.VideoPlayInfo?
                ) {
                }

                override fun onVideoPlayStateChanged(
                    play: ShortPlay?,
                    index: Int,
                    state: Int
                ) {
                    // State 1 marks playing and 2 marks stopped; any other state leaves isPlaying
                    // as it was.
                    if (state == 1) {
                        isPlaying = true
                    }
                    if (state == 2) {
                        isPlaying = false
                    }
                }

                override fun onVideoPlayCompleted(
                    play: ShortPlay?,
                    episode: Int
                ) {
                }

                // Logs with scene home, source lumin and url custom/play; a null info makes code
                // and message the text "null".
                override fun onPlayFailed(info: PSSDK.ErrorInfo?): Boolean {
                    isPlaying = false
                    EventTracker.logWithExtras(
                        "drama_err", hashMapOf<String, Any>().apply {
                            put("action", "err")
                            put("scene", "home")
                            put("ssource", "lumin")
                            put("url", "custom/play")
                            put("err_code", info?.code.toString())
                            put("err_msg", info?.msg.toString())
                        })
                    return false
                }

                override fun onEnterImmersiveMode() { // 全屏
                }

                override fun onExitImmersiveMode() { // 退出全屏
                }

                override fun showAdIfNeed(
                    play: ShortPlay?,
                    episode: Int,
                    listener: PSSDK.ShortPlayBlockResultListener?
                ) {
                }

                override fun isNeedBlock(play: ShortPlay?, episode: Int): Boolean {
                    return false
                }

                override fun onObtainPlayerControlViews(): MutableList<View> {
                    return arrayListOf<View>()
                }

                override fun onProgressChange(
                    play: ShortPlay?,
                    index: Int,
                    cur: Int,
                    duration: Int
                ) {
                    // The first report with cur above 10 logs discover_watch; hasReportedWatch
                    // blocks any repeat.
                    if (cur > 10 && !hasReportedWatch) {
                        hasReportedWatch = true
                        EventTracker.logWithExtras(
                            "discover", hashMapOf<String, Any>().apply {
                                put("action", "discover_watch")
                                put("drama_id", dramaId.toString())
                                if (dramaId.toString().contains("9")) {
                                    put("drama_source", "lumin")
                                } else {
                                    put("drama_source", "pangle")
                                }
                            })
                    }
                }
            })
            // Set on the main thread, so the observer shows the local player without a round trip
            // through postValue.
            playLiveData.value = Pair(shortplay, fragment)
        } else {
            isLocalPlay = false
            // The SDK player always starts at index 1 here.
            loadAndPlayDrama(dramaId, 1, object :
                PSSDK.ShortPlayDetailPageListener {
                override fun onObtainPlayerControlViews(): MutableList<View> {
                    return arrayListOf<View>()
                }

                override fun onPlayFailed(info: PSSDK.ErrorInfo?): Boolean {
                    isPlaying = false
                    EventTracker.logWithExtras(
                        "drama_err", hashMapOf<String, Any>().apply {
                            put("action", "err")
                            put("scene", "home")
                            put("ssource", "pangle")
                            put("url", "pangle/play")
                            put("err_code", info?.code.toString())
                            put("err_msg", info?.msg.toString())
                        })
                    return false
                }

                override fun onProgressChange(
                    play: ShortPlay?,
                    episode: Int,
                    current: Int,
                    duration: Int
                ) {
                    if (current > 10 && !hasReportedWatch) {
                        hasReportedWatch = true
                        EventTracker.logWithExtras(
                            "discover", hashMapOf<String, Any>().apply {
                                put("action", "discover_watch")
                                put("drama_id", dramaId.toString())
                                if (dramaId.toString().contains("9")) {
                                    put("drama_source", "lumin")
                                } else {
                                    put("drama_source", "pangle")
                                }
                            })
                    }
                }

                override fun onItemSelected(position: Int, itemType: PSSDK.ShortPlayDetailPageListener.ItemType?, episode: Int) {

                }

                override fun onShortPlayPlayed(play: ShortPlay?, episode: Int) {
                    isPlaying = true
                    // On this path the title and description appear only when playback starts,
                    // taken from the played item.
                    binding.tvShortDesc.text = play?.desc
                    binding.tvShortTitle.text = play?.title
                    binding.llDramaIntro.visibility = View.VISIBLE
                    val loadTime =
                        ((System.currentTimeMillis() - resumeTimeMillis) / 100).toFloat() / 10
                    // Unlike the local listener, this uses the fragment's own dramaId rather than
                    // the played item's id.
                    val dramaId = dramaId.toString()
                    val extras = hashMapOf<String, Any>().apply {
                        put("action", "show")
                        put("drama_id", dramaId)
                        put("load_times", loadTime)
                        if (dramaId.contains("9")) {
                            put("drama_source", "lumin")
                        } else {
                            put("drama_source", "pangle")
                        }

                    }
                    EventTracker.logWithExtras("discover", extras)

                    extras["scene"] = "discover"
                    EventTracker.logWithExtras("drama_show", extras)

                    // Here the id is appended after both show events are logged, while the local
                    // path appends between them.
                    if (GlobalStorage.usedForYouIds.length < 500) GlobalStorage.usedForYouIds =
                        GlobalStorage.usedForYouIds + "$dramaId,"
                    if (DiscoverFragment.currentPage != 0) EventTracker.logWithExtras(
                        "discover", hashMapOf<String, Any>().apply {
                            put("action", "slip_watch")
                            put("drama_id", dramaId)
                        })
                }

                // Callbacks with state 1 or 2 update isPlaying. While the page is not resumed,
                // every state change also calls the player fragment's onPause directly.
                override fun onVideoPlayStateChanged(play: ShortPlay?, episode: Int, state: Int) {
                    if (state == 2) isPlaying = false
                    if (state == 1) isPlaying = true
                    if (!isPageResumed) {
                        playLiveData.value?.second?.onPause()
                    }
                }

                override fun isNeedBlock(play: ShortPlay?, episode: Int): Boolean {
                    return false
                }

                override fun onVideoPlayCompleted(play: ShortPlay?, episode: Int) {
                    // Completion hands off to reportAutoPlayDone with episode 0, which opens
                    // VideoActivity at episode 1.
                    reportAutoPlayDone(play?.id, 0)
                }

                override fun showAdIfNeed(
                    play: ShortPlay?,
                    episode: Int,
                    listener: PSSDK.ShortPlayBlockResultListener?
                ) {
                }

                override fun onVideoInfoFetched(
                    play: ShortPlay?,
                    episode: Int,
                    info: PSSDK.VideoPlayInfo?
                ) {
                    // Asks for SuperHigh only when it is supported and not already current, and
                    // only if the stored player is a ShortPlayFragment.
                    if (info?.currentResolution != Resolution.SuperHigh && info?.supportResolutions?.contains(
                            Resolution.SuperHigh
                        ) == true && playLiveData.value?.second is ShortPlayFragment
                    ) {
                        (playLiveData.value?.second as? ShortPlayFragment)?.setResolution(
                            Resolution.SuperHigh
                        )
                    }
                }

                override fun onEnterImmersiveMode() {

                }

                override fun onExitImmersiveMode() {

                }

            })
        }

    }

    /**
     * In local mode, any fragment tagged PlayFragment is first removed in its own transaction. The
     * replace then puts the new player in the container under that same tag.
     */
    private fun showPlayFragment(pair: Pair<ShortPlay, Fragment>?) {
        if (isLocalPlay) {
            val locplayFragtransaction = childFragmentManager.beginTransaction()
            val locplayFragment = childFragmentManager.findFragmentByTag("PlayFragment")
            if (locplayFragment != null) {
                locplayFragtransaction.remove(locplayFragment)
                locplayFragtransaction.commit()
            }
        }
        childFragmentManager.beginTransaction().replace(
            binding.shortPlayContainer.id, pair?.second as Fragment, "PlayFragment"
        ).commit()
    }

    /**
     * DataManager gets this item's index and id; a true result replays the local URL through
     * resumePlayer. Exceptions are swallowed, so a failed load leaves the page as it was.
     */
    private fun loadMoreIfNeeded() {
        try {
            DataManager.loadMoreIfNeeded(
                index, dramaId
            ) { if (it) resumePlayer() }
        } catch (_: Exception) {
        }
    }

    /**
     * Requests the feed entry for this single id, builds a detail fragment from the first result
     * and posts the pair. Errors go to loadStatusLiveData instead.
     */
    private fun loadAndPlayDrama(
        dramaId: Long, startIndex: Int, listener: PSSDK.ShortPlayDetailPageListener
    ) {
        // Favorite state is set before the request, so the icon does not wait for the network.
        favoriteLiveData.value = DataManager.isFavorite(dramaId)
        PSSDK.requestFeedListByCategoryIds(
            null,
            listOf(dramaId),
            1,
            1,
            object : PSSDK.FeedListResultListener {
                override fun onSuccess(result: PSSDK.FeedListLoadResult?) {
                    val shortPlay = result?.dataList?.firstOrNull() ?: run {
                        // No item in the result counts as a drama load error, and the player is
                        // not built.
                        this@DiscoverItemFragment.loadStatusLiveData.postValue(LoadStatus.State.LOAD_DRAMA_ERROR)
                        return
                    }
                    val builder = PSSDK.DetailPageConfig.Builder()
                    // Configures the player as a single item with no automatic next episode,
                    // starting at startIndex, with its close button, title and bottom extra view
                    // hidden.
                    builder.displayTextVisibility(2, false)
                        .displayTextVisibility(3, false).displayBottomExtraView(false)
                        .hideLeftTopCloseAndTitle(true, null).startPlayIndex(startIndex)
                        .enableAutoPlayNext(false).playSingleItem(true)
                        .progressBarMarginToBottom(20)
                    // 设置详情页各样式与属性
                    val fragment =
                        PSSDK.createDetailFragment(shortPlay, builder.build(), listener)
                    // 创建详情页Fragment，传入监听器

                    if (fragment == null) {
                        this@DiscoverItemFragment.loadStatusLiveData.postValue(LoadStatus.State.LOAD_PLAYER_ERROR)
                    } else {
                        // postValue can be called from any thread and hands the value to the main
                        // thread later, where the observer places the player.
                        this@DiscoverItemFragment.playLiveData.postValue(Pair(shortPlay, fragment))
                    }
                }

                override fun onFail(errorInfo: PSSDK.ErrorInfo) {
                    this@DiscoverItemFragment.loadStatusLiveData.postValue(LoadStatus.State.LOAD_DRAMA_ERROR)
                }
            })
    }

    /**
     * Runs through the favoriteLiveData observer, so the icon follows every setValue from
     * onResume, loadDrama and toggleFavorite.
     */
    private fun updateFavoriteIcon(isFavorited: Boolean) {
        binding.favorite.setImageResource(
            if (isFavorited) {
                R.mipmap.ic_favorite_sel
            } else {
                R.mipmap.ic_favorite_nor
            }) // 根据需要设置选中状态的图标
    }

    private fun toggleFavorite(dramaId: Long) {
        // A null value counts as not favorited, so the first tap adds the drama.
        val isFavorite = favoriteLiveData.value ?: false
        if (isFavorite) {
            // Storage changes before the LiveData, so an observer that reads DataManager already
            // sees the new state.
            DataManager.removeFavorite(dramaId)
            favoriteLiveData.setValue(false)
            EventTracker.logWithExtras("discover", hashMapOf<String, Any>().apply {
                put("action", "discover_favorites_close")
                put("drama_id", dramaId.toString())
                if (dramaId.toString().contains("9")) {
                    put("drama_source", "lumin")
                } else {
                    put("drama_source", "pangle")
                }
            })
        } else {
            DataManager.addFavorite(dramaId)
            favoriteLiveData.setValue(true)
            EventTracker.logWithExtras("discover", hashMapOf<String, Any>().apply {
                put("action", "discover_favorites")
                put("drama_id", dramaId.toString())
                if (dramaId.toString().contains("9")) {
                    put("drama_source", "lumin")
                } else {
                    put("drama_source", "pangle")
                }
            })
        }
    }

    /**
     * Does something only for the local player: it looks the drama up again and plays its URL. On
     * the SDK path nothing happens, and any exception is swallowed.
     */
    fun resumePlayer() {
        try {
            if (isAdded && isLocalPlay) {
                val playBean = DataManager.getPlayBeanById(dramaId)
                val shortplay = DataManager.toShortPlay(playBean)
                val playMsgBean = NetAllVideoLIstRes.getPlayMsgBeanByFbl(playBean?.fdar)

                if (playBean != null && shortplay != null && playMsgBean != null) {
                    isLocalPlay = true
                    (playLiveData.value?.second as LocationPlayItemFragment?)
                        ?.playUrl(playMsgBean.Mbrie ?: "")
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Re-reads the favorite state because it can change while this page is away. It also stamps
     * the time for load_times and asks DataManager for more items.
     */
    override fun onResume() {
        super.onResume()
        favoriteLiveData.value = DataManager.isFavorite(dramaId)
        this.resumeTimeMillis = System.currentTimeMillis()
        isPageResumed = true
        loadMoreIfNeeded()
    }

    override fun onPause() {
        super.onPause()
        isPageResumed = false
    }

    /**
     * Calls the player fragment's onDestroy directly when this fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        playLiveData.value?.second?.onDestroy()
    }

    /**
     * The recommendation check uses this fragment's dramaId, but VideoActivity opens lastDramaId.
     * A null lastDramaId opens nothing, yet the autoplay event is still logged.
     */
    fun reportAutoPlayDone(lastDramaId: Long?, episode: Int) {
        //上报剧集自动播放完成
        val recommend = RemoteConfigManager.getFeedDramaRecommend()?.drama_id ?: arrayListOf()
        val dramaRecommend = recommend.filter { it == dramaId }
        if (dramaRecommend.isEmpty()) {
            // The next episode is episode + 1, so 0 opens episode 1.
            lastDramaId?.let { context?.let { VideoActivity.start(it, lastDramaId, "discover_auto", episode + 1) } }
        } else lastDramaId?.let {
            context?.let {
                VideoActivity.start(
                    it, lastDramaId, "discover_recommend_auto", episode + 1
                )
            }
        }
        EventTracker.logWithExtras("discover", hashMapOf<String, Any>().apply {
            put("action", "discover_autoplay_done")
            put("drama_id", dramaId.toString())
            if (dramaId.toString().contains("9")) {
                put("drama_source", "lumin")
            } else {
                put("drama_source", "pangle")
            }
        })
    }

    companion object Factory {
        /**
         * Stores only the ShortPlay id and the feed index; the drama itself is looked up again in
         * loadDrama.
         */
        fun newInstance(shortPlay: ShortPlay, index: Int) = DiscoverItemFragment().apply {
            arguments = Bundle().apply {
                putLong("drama_id", shortPlay.id)
                putInt("index", index)
            }
        }
    }
}
