/*
 * Shows a drama's episodes as a vertical, swipeable pager with one LocationPlayItemFragment per
 * episode, built from JSON that must be handed to the companion setters before the fragment is
 * created. onCreate parses that JSON, and onViewCreated builds the adapter and page list, jumps to
 * the starting episode after 300 ms and starts a one-second timer that asks the current page to
 * post progress. The page callbacks track the current position, pass the episode number to the
 * detail listener, and call VideoActivity.onDramaDone when the user drags past the last page.
 * Play, pause and speed calls follow the lifecycle and act only on fragmentList[currentPosition].
 */
package com.albemex.drama.newui.page.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.adapter.FragmentListAdapter
import app.binding.FragmentLocationPlayListBinding
import com.bytedance.sdk.shortplay.api.PSSDK
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.google.gson.Gson
import com.albemex.drama.newui.bean.NetAllVideoLIstRes
import com.albemex.drama.newui.bean.NetOneVideoLIstRes
import com.albemex.drama.newui.page.VideoActivity
import java.util.Timer
import java.util.TimerTask

class LocationPlayListFragment : Fragment() {
    lateinit var binding: FragmentLocationPlayListBinding
    private var pagerAdapter: FragmentListAdapter? = null
    private var currentPosition = 0
    /**
     * This is a 1-based episode number from newInstance, so scrollToCurrentPage subtracts 1 to get
     * the page index. Without arguments it stays 1.
     */
    private var initialIndex: Int = 1 // 默认从第一集开始
    private var shortPlay: ShortPlay? = null

    // 各集对应的Fragment
    private val fragmentList: MutableList<Fragment> = ArrayList()

    private var progressTimer: Timer? = null
    private var emetId: Long = 0
    private val gson: Gson by lazy { Gson() }
    /**
     * Assign this before onViewCreated: buildFragmentList hands it to each item fragment when the
     * page is created. A later assignment only reaches the isNeedBlock calls.
     */
    var detailPageListener: PSSDK.ShortPlayDetailPageListener? = null
    
    // 短剧结束提示相关
    private var isLastItem = false
    /**
     * Limits onDramaDone to one call for each page selection, because onPageSelected sets this
     * back to false.
     */
    private var isEndTipShown = false
    private var isDragging = false

    companion object {
        /**
         * These statics are shared by all instances and read in onCreate, so the most recent
         * setter call wins.
         */
        private var videoListJson: String = ""
        private var shortPlayJson: String = ""

        // 设置视频列表JSON数据
        fun setVideoListJson(json: String) {
            videoListJson = json
        }

        // 设置短剧JSON数据
        fun setShortPlayJson(json: String) {
            shortPlayJson = json
        }
        
        // 标识是否应该自动跳转到下一集
        private var shouldAutoNextEpisode = false
        
        /**
         * Every onPageSelected clears this flag, including a user swipe.
         */
        fun setAutoNextEnabled(enabled: Boolean) {
            shouldAutoNextEpisode = enabled
        }
        
        fun isAutoNextEnabled(): Boolean {
            return shouldAutoNextEpisode
        }

        /**
         * The start episode is 1-based and stored under "param1".
         */
        fun newInstance(startIndex: Int): LocationPlayListFragment {
            return LocationPlayListFragment().apply {
                arguments = Bundle().apply {
                    putInt("param1", startIndex)
                }
            }
        }
    }
    
    private var videoListRes: NetOneVideoLIstRes? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // JSON is parsed only when arguments exist. Parse errors are swallowed, leaving shortPlay
        // or videoListRes null, and a null videoListRes gives an empty pager.
        arguments?.let {
            initialIndex = it.getInt("param1")
            // 从静态变量获取JSON数据并解析
            try {
                shortPlay = Gson().fromJson(shortPlayJson, ShortPlay::class.java)
            } catch (e: Exception) {
                // 解析失败时保持null
            }
            try {
                videoListRes = Gson().fromJson(videoListJson, NetOneVideoLIstRes::class.java)
            } catch (e: Exception) {
                // 解析失败时保持null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentLocationPlayListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewPager()
        startProgressTimer()
    }

    private fun initViewPager() {
        // The adapter is created only while an activity is attached. Otherwise pagerAdapter stays
        // null, and the later setFragments call is skipped.
        var fragmentManager: FragmentManager? = null
        activity?.let {
            fragmentManager = childFragmentManager
            pagerAdapter =
                FragmentListAdapter(fragmentManager!!, it.lifecycle)
        }
        // 处理ViewPager2
        binding.vp.orientation = ViewPager2.ORIENTATION_VERTICAL
        // offscreenPageLimit = 1 表示保留当前页面和前后各1页
        binding.vp.offscreenPageLimit = 1

        // 设置适配器
        binding.vp.adapter = pagerAdapter
        // 设置页面切换回调
        binding.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // isDragging is true only during a finger drag. Programmatic jumps and settling
            // therefore never trigger the end notice.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // 记录拖拽状态
                isDragging = (state == ViewPager2.SCROLL_STATE_DRAGGING)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                // 检查是否滑动到最后一个Fragment
                val adapter = binding.vp.adapter
                // On the last page there is no next page, so dragging further reports position ==
                // last with offset 0. For example, with 10 pages a drag on page 9 while isLastItem
                // is set calls onDramaDone once.
                if (adapter != null) {
                    val totalCount = adapter.itemCount
                    val lastItemPosition = totalCount - 1

                    // 当确实位于最后一页，且正在拖拽，且位置偏移量大于等于0时，显示最后一页提示
                    if (isLastItem && isDragging && position == lastItemPosition && positionOffset >= 0f) {
                        if (!isEndTipShown) {
                            // 通知VideoActivity短剧已播放完毕
                            var parentActivity = activity
                            if (parentActivity is VideoActivity) {
                                parentActivity.onDramaDone()
                            }
                            isEndTipShown = true
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 清除自动跳转标识
                setAutoNextEnabled(false)
                
                currentPosition = position
                // The listener gets a 1-based episode number, for example 1 for page 0.
                detailPageListener?.isNeedBlock(this@LocationPlayListFragment.shortPlay, currentPosition + 1)
                
                // 检查当前页面是否是最后一集
                val adapter = binding.vp.adapter
                // Without an adapter this is -1, so isLastItem stays false.
                val lastItemPosition = if (adapter != null) adapter.itemCount - 1 else -1
                isLastItem = (position == lastItemPosition)
                // 每次页面切换时重置提示状态
                isEndTipShown = false
            }
        })
        
        // 初始化fragment列表
        buildFragmentList()

        // The jump runs 300 ms after the list is built. For example, initialIndex 3 selects page 2
        // without animation, and any exception is ignored.
        binding.vp.postDelayed({ scrollToCurrentPage(this) }, 300L)
    }

    private fun scrollToCurrentPage(playListFragment: LocationPlayListFragment) {
        // 滚动到初始页面
        try {
            playListFragment.binding.vp.setCurrentItem(
                playListFragment.initialIndex - 1, false
            )
        } catch (_: Exception) {
        }
    }

    /**
     * The null check keeps a second call from starting a second timer. The task first runs after
     * one second, then every second, on the Timer's own thread rather than the main thread.
     */
    private fun startProgressTimer() {
        if (progressTimer == null) {
            progressTimer = Timer()
            val task: TimerTask = object : TimerTask() {
                override fun run() {
                    try {
                        // The size check keeps currentPosition inside the list. A failed cast or
                        // any error from postProgress is swallowed.
                        if (isAdded && fragmentList.size > currentPosition) {
                            (fragmentList.get(currentPosition) as LocationPlayItemFragment).postProgress()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            progressTimer?.schedule(task, 1000, 1000)
        }
    }

    /**
     * Pages are added only for episodes with a non-empty ptitl. If some are skipped, page indexes
     * no longer match episode order, and scrollToPage relies on that order.
     */
    private fun buildFragmentList() {
        fragmentList.clear()

        videoListRes?.let { res ->
            res.ddriv?.let { ddriv ->
                ddriv.eclim?.let { eclim ->
                    // 获取emetId
                    if (eclim.isNotEmpty() && !eclim[0].ptitl.isNullOrEmpty()) {
                        val firstMsgRes = NetAllVideoLIstRes.getPlayMsgBeanByFbl(eclim[0].ptitl)
                        emetId = firstMsgRes?.Emet ?: 0L
                    }
                    
                    // 构建fragment列表
                    eclim.forEach { episode ->
                        if (!episode.ptitl.isNullOrEmpty()) {
                            val msgRes = NetAllVideoLIstRes.getPlayMsgBeanByFbl(episode.ptitl)
                            // If there is no play info, vid and videoUrl become empty strings. A
                            // null erev becomes episode 1.
                            val vid = msgRes?.Fman ?: ""
                            val coverImage = ddriv.btra?.ptear ?: ""
                            val videoUrl = msgRes?.Mbrie ?: ""
                            val episodeNumber = episode.erev?.toInt() ?: 1
                            // The same shortPlay is serialized again for every episode. It is null
                            // when its parse failed in onCreate.
                            val shortPlayJson = gson.toJson(shortPlay)

                            val fragment = LocationPlayItemFragment.newInstance(
                                vid,
                                coverImage,
                                videoUrl,
                                episodeNumber,
                                shortPlayJson
                            )
                            fragment.setListener(detailPageListener)
                            fragmentList.add(fragment)
                        }
                    }
                }
            }
        }
        
        pagerAdapter?.setFragments(fragmentList)
    }

    /**
     * The timer keeps running after onDestroyView until this point, but it is stopped here so it
     * cannot call into released pages.
     */
    override fun onDestroy() {
        super.onDestroy()
        pausePlay()
        stopProgressTimer()
    }

    /**
     * Cancelling and clearing the field lets startProgressTimer create a fresh timer the next time
     * the view is built.
     */
    private fun stopProgressTimer() {
        progressTimer?.cancel()
        progressTimer = null
    }

    // 通过页面生命周期控制播放
    override fun onResume() {
        super.onResume()
        startPlay()
    }

    override fun onPause() {
        super.onPause()
        pausePlay()
    }

    /**
     * Only the pager's adapter is detached, so fragmentList and currentPosition keep their values.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 清理Fragment适配器资源
        binding.vp.adapter = null
    }

    /**
     * Takes a 1-based episode number. For example, scrollToPage(3) selects page 2 only if at least
     * 3 pages exist, and 0 or negative values do nothing.
     */
    fun scrollToPage(index: Int) {
        if (isAdded) {
            // 传入的集数从1开始，页面索引从0开始
            val pageIndex = index - 1
            if (index > 0 && fragmentList.size > pageIndex) {
                // 切换到指定页面
                binding.vp.setCurrentItem(pageIndex, false)
            }
        }
    }

    // 暂停当前页面的视频播放
    fun pausePlay() {
        // The same size guard as the timer applies here. Errors, including a cast failure, are
        // ignored, so a call before the list is built does nothing.
        try {
            if (isAdded && fragmentList.size > currentPosition) {
                (fragmentList[currentPosition] as LocationPlayItemFragment).pausePlay()
            }
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    /**
     * The speed applies only to the current page. Pages selected later do not get it from here.
     */
    fun setVideoSpeed(speed: Float) {
        try {
            if (isAdded && fragmentList.size > currentPosition) {
                (fragmentList[currentPosition] as LocationPlayItemFragment).setVideoSpeed(speed)
            }
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    // 开始当前页面的视频播放
    fun startPlay() {
        // This is called from onResume, which runs before the delayed jump, so it may start page 0
        // rather than the starting episode.
        try {
            if (isAdded && fragmentList.size > currentPosition) {
                (fragmentList[currentPosition] as LocationPlayItemFragment).startPlay()
            }
        } catch (e: Exception) {
            // 忽略异常
        }
    }
}
