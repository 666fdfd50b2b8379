/*
 * Shows one banner card for a single drama. It loads the cover from DataManager's cached feed
 * lists and, on resume, starts a small inline player in the flVideo container. resumePlayback
 * picks one of two players by the drama id: ids whose decimal text starts with "9" get a
 * LocationPlayItemFragment built from DataManager's locally held play data, and all other ids get
 * a detail fragment requested from PSSDK. Both players use the same kind of listener, which logs a
 * show event, shrinks the card once and pauses playback that runs while the page is not resumed.
 * The isResumed flag links the lifecycle methods to these callbacks, and tapping the card hands
 * off to VideoActivity.
 */
package com.albemex.drama.newui.page.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import analytics.EventTracker
import androidx.fragment.app.Fragment
import app.binding.FragmentBannerBinding
import com.bumptech.glide.Glide
import com.bytedance.sdk.shortplay.api.PSSDK
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.bytedance.sdk.shortplay.api.ShortPlayFragment
import com.google.gson.Gson
import com.albemex.drama.R
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.bean.NetAllVideoLIstRes
import com.albemex.drama.newui.page.VideoActivity
import com.ss.ttvideoengine.Resolution
import java.util.HashMap

class BannerItemFragment : Fragment() {
    /**
     * Set in onCreateView; every use, including the posted animation runnable and the player
     * callbacks, reads it after the view exists, and a lateinit read before that throws.
     */
    private lateinit var _binding: FragmentBannerBinding
    /**
     * Stays 0 until onViewCreated reads the "drama_id" argument; the cover lookup, the player
     * choice and every logged event use this value.
     */
    private var dramaId: Long = 0
    /**
     * resumePlayback only ever creates one of these two players for a given id, so the other stays
     * null and its safe calls to pausePlay or startPlay are skipped.
     */
    private var shortPlayFragment: ShortPlayFragment? = null
    private var locationPlayFragment: LocationPlayItemFragment? = null
    /**
     * Holds the matching cached feed entry from onViewCreated, and stays null when no cached entry
     * has this id.
     */
    var shortPlay: ShortPlay? = null
    /**
     * True only between onResume and onPause; the progress callbacks read it to pause playback
     * that keeps running while the page is not in front.
     */
    private var isResumed = false

    companion object {
        /**
         * Stores the id under "drama_id", the key onViewCreated reads back; a fragment made
         * without this factory keeps dramaId at 0.
         */
        fun newInstance(dramaId: Long): BannerItemFragment {
            val fragment = BannerItemFragment()
            val args = Bundle()
            args.putLong("drama_id", dramaId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding    = FragmentBannerBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            dramaId = it.getLong("drama_id")
        }

        // 加载封面
        val allDrama = (DataManager.getExtraFeedList() + DataManager.getFeedList()).filter { it.id == dramaId }
        if (allDrama.isNotEmpty()) {
            val info = allDrama[0]
            // The placeholder shows until the cover loads, and the request is tied to this
            // fragment's lifecycle.
            Glide.with(this)
                .load(info.coverImage)
                .placeholder(R.mipmap.purple_bg_cover_position).into(_binding.ivCover)
            shortPlay = info
        }

        _binding.clickGesture.setOnClickListener {
            openVideoActivity(dramaId)
        }
    }

     /**
      * Requests the PSSDK feed list filtered to this one id and, on success, mounts a
      * single-episode detail player in flVideo; onFail does nothing, so shortPlayFragment stays
      * null and the next resumePlayback requests again.
      */
     fun loadShortPlayFragment() {
        PSSDK.requestFeedListByCategoryIds(
            null, listOf(dramaId),
            1,
            1, object : PSSDK.FeedListResultListener {
                override fun onSuccess(result: PSSDK.FeedListLoadResult?) {
                    // The result arrives asynchronously; once the fragment is detached or has
                    // saved its state, the child transaction below cannot be committed, so the
                    // result is dropped.
                    if (!this@BannerItemFragment.isAdded || this@BannerItemFragment.isStateSaved) return
                    // Only the first returned item is used; a null or empty list leaves no player.
                    result?.dataList?.firstOrNull()?.let { play ->
                        val detailPageConfig = PSSDK.DetailPageConfig.Builder().apply {
                            displayTextVisibility(2, false)
                            displayTextVisibility(3, false)
                            hideLeftTopCloseAndTitle(
                                    true,  // 禁止显示
                                    null
                            )
                            startPlayIndex(1)  // 设置起投播放的集序号
                            enableAutoPlayNext(false)  // 选集播放是否支持自动连播
                            playSingleItem(true)    // 单集列表模式
                            progressBarMarginToBottom(1000) //底部距离1000像素
                        }.build()

                        // 根据配置创建分集页面（播放页）实例
                        val detailFragment = PSSDK.createDetailFragment(play, detailPageConfig, object : PSSDK.ShortPlayDetailPageListener {
                            override fun onEnterImmersiveMode() {

                            }

                            override fun onExitImmersiveMode() {

                            }

                            override fun onObtainPlayerControlViews(): MutableList<View> {
                                return mutableListOf()
                            }

                            override fun onVideoInfoFetched(
                                shortPlay: ShortPlay, index: Int, videoPlayInfo: PSSDK.VideoPlayInfo?
                            ) {

                                // Switches to SuperHigh when the current resolution differs and
                                // the supported list contains it; a null videoPlayInfo makes
                                // hasSuperHighResolution null, which fails the == true check.
                                if (videoPlayInfo?.currentResolution != Resolution.SuperHigh) {    // 根据需要考虑是否切换分辨率
                                    val hasSuperHighResolution =
                                        videoPlayInfo?.supportResolutions?.contains(Resolution.SuperHigh)
                                    if (hasSuperHighResolution == true) {
                                        shortPlayFragment?.setResolution(Resolution.SuperHigh) // 设置分辨率
                                    }
                                }
                            }

                            override fun onItemSelected(
                                fromIndex: Int,
                                action: PSSDK.ShortPlayDetailPageListener.ItemType,
                                toIndex: Int
                            ) {

                            }

                            // Logs the show event each time this fires, while
                            // scheduleMoveAnimation's tag check keeps the card shrink to a single
                            // run.
                            override fun onShortPlayPlayed(shortPlay: ShortPlay, index: Int) {
                                val extras = HashMap<String, String>()
                                extras["action"] = "show"
                                extras["drama_id"] = dramaId.toString()
                                extras["scene"] = "drama_back_recommend"
                                EventTracker.logWithExtras("drama_show", extras)
                                scheduleMoveAnimation()
                            }

                            override fun onVideoPlayCompleted(shortPlay: ShortPlay, index: Int) {
                            }

                            override fun onVideoPlayStateChanged(
                                shortPlay: ShortPlay, index: Int, state: Int
                            ) {

                            }

                            override fun onProgressChange(
                                shortPlay: ShortPlay, index: Int, position: Int, total: Int
                            ) {
                                // Playback that starts or goes on after onPause, for example from
                                // the runOnCommit startPlay, is paused on its next progress tick.
                                if (!isResumed) {
                                    shortPlayFragment?.pausePlay()
                                    locationPlayFragment?.pausePlay()
                                }
                            }

                            override fun showAdIfNeed(
                                shortPlay: ShortPlay,
                                index: Int,
                                resultListener: PSSDK.ShortPlayBlockResultListener
                            ) {

                            }

                            override fun isNeedBlock(
                                shortPlay: ShortPlay, index: Int
                            ): Boolean {
                                // Returning false lets every episode play without a block.
                                return false // 不拦截, 解锁
                            }

                            override fun onPlayFailed(errorInfo: PSSDK.ErrorInfo): Boolean {
                                return false
                            }
                        })
                        // When createDetailFragment returns null, nothing is mounted and
                        // shortPlayFragment stays null, so a later resume tries again.
                        if (detailFragment != null) {

                            // Assigned before the commit so the runOnCommit runnable and onPause
                            // can reach the new player.
                            this@BannerItemFragment.shortPlayFragment = detailFragment
                            // runOnCommit delays startPlay until the transaction has been
                            // committed; replace under the "play_fragment" tag swaps out whatever
                            // flVideo held.
                            childFragmentManager.beginTransaction()
                                .remove(detailFragment)
                                .runOnCommit {
                                    shortPlayFragment?.startPlay()
                                }
                                .replace(_binding.flVideo.id, detailFragment, "play_fragment")
                                .commit()


                        }
                    }
                }

                override fun onFail(errorInfo: PSSDK.ErrorInfo) {
                }

            })

    }

     /**
      * Returns without a player when DataManager has no record for this id, the record fails to
      * convert to a ShortPlay, or no play message matches its fdar; a missing vid, cover or url
      * becomes an empty string.
      */
     fun showLocationPlayer() {
        val  videoOtherInfo = DataManager.getPlayBeanById(dramaId)?: return
        val play = DataManager.toShortPlay(videoOtherInfo) ?: return
        val   playMsgBeanByFbl = NetAllVideoLIstRes.Companion.getPlayMsgBeanByFbl(videoOtherInfo.fdar)?: return
        val   vid= playMsgBeanByFbl.Fman ?: ""
        val  coverImage = videoOtherInfo.ptear ?: ""
        val   videoUrl= playMsgBeanByFbl.Mbrie ?: ""

        // The ShortPlay reaches the child fragment as a Gson JSON string, not as an object.
        val playJson = Gson().toJson(play)

        val detailFragment = LocationPlayItemFragment.newInstance(vid,coverImage,videoUrl,1,playJson)

        // Behaves like the feed player's listener, except that onVideoInfoFetched does no
        // resolution switch.
        detailFragment.setListener(object : PSSDK.ShortPlayDetailPageListener {
                override fun onEnterImmersiveMode() {

                }

                override fun onExitImmersiveMode() {

                }

                override fun onObtainPlayerControlViews(): MutableList<View> {
                    return mutableListOf()
                }

                override fun onVideoInfoFetched(
                    shortPlay: ShortPlay, index: Int, videoPlayInfo: PSSDK.VideoPlayInfo?
                ) {

                }

                override fun onItemSelected(
                    fromIndex: Int,
                    action: PSSDK.ShortPlayDetailPageListener.ItemType,
                    toIndex: Int
                ) {

                }

                override fun onShortPlayPlayed(shortPlay: ShortPlay, index: Int) {
                    val extras = HashMap<String, String>()
                    extras["action"] = "show"
                    extras["drama_id"] = dramaId.toString()
                    extras["scene"] = "drama_back_recommend"
                    EventTracker.logWithExtras("drama_show", extras)
                    scheduleMoveAnimation()
                }

                override fun onVideoPlayCompleted(shortPlay: ShortPlay, index: Int) {
                }

                override fun onVideoPlayStateChanged(
                    shortPlay: ShortPlay, index: Int, state: Int
                ) {

                }

                override fun onProgressChange(
                    shortPlay: ShortPlay, index: Int, position: Int, total: Int
                ) {
                    if (!isResumed) {
                        shortPlayFragment?.pausePlay()
                        locationPlayFragment?.pausePlay()
                    }
                }

                override fun showAdIfNeed(
                    shortPlay: ShortPlay,
                    index: Int,
                    resultListener: PSSDK.ShortPlayBlockResultListener
                ) {

                }

                override fun isNeedBlock(
                    shortPlay: ShortPlay, index: Int
                ): Boolean {
                    return false // 不拦截, 解锁
                }

                override fun onPlayFailed(errorInfo: PSSDK.ErrorInfo): Boolean {
                    return false
                }
            })

        // Assigned before the commit, as in loadShortPlayFragment, so runOnCommit and onPause can
        // reach it.
        locationPlayFragment = detailFragment
        childFragmentManager.beginTransaction()
            .remove(detailFragment)
            .runOnCommit {
                locationPlayFragment?.startPlay()
            }
            .replace(_binding.flVideo.id, detailFragment, "play_fragment")
            .commit()

    }

    override fun onResume() {
        super.onResume()
        // Set before resumePlayback so callbacks fired by startPlay see the page as resumed and do
        // not pause it at once.
        isResumed = true
        resumePlayback()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        // Pauses whichever player exists; the null one is skipped.
        shortPlayFragment?.pausePlay()
        locationPlayFragment?.pausePlay()
    }

    /**
     * Chooses by the first character of the decimal id: 9123 takes the local path, while 1234, and
     * 0 when no argument was given, take the PSSDK path. The first call builds and mounts the
     * player, which starts through runOnCommit; later calls only restart the existing one.
     */
    fun resumePlayback(){
        if (dramaId.toString().startsWith("9")) {
            if (locationPlayFragment != null) {
                locationPlayFragment?.startPlay()
            } else {
                showLocationPlayer()
            }
        } else {
            if (shortPlayFragment != null) {
                shortPlayFragment?.startPlay()
            } else {
                loadShortPlayFragment()
            }
        }
    }

    fun scheduleMoveAnimation() {
        // The "move" tag marks the card as already shrunk, so repeated play callbacks do not
        // restart the animation.
        if (_binding.ivCardView.tag == "move") {
            return
        }
        // Posting runs the animation on the view's message queue rather than inside the player
        // callback.
        _binding.ivCardView.post(Runnable {
            // Scales both axes from 1 to 0.3, with the pivot at x 0 and y 1 of the card itself, so
            // it shrinks toward its bottom-left corner over 500 ms; fillAfter keeps it at 30% once
            // the animation ends.
            val scaleAnimation = ScaleAnimation(1f, 0.3f, 1f, 0.3f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f
            )
            scaleAnimation.duration = 500
            scaleAnimation.interpolator = AccelerateDecelerateInterpolator()
            scaleAnimation.fillAfter = true
            _binding.ivCardView.startAnimation(scaleAnimation)
            _binding.ivCardView.tag = "move"
        })
    }

    /**
     * Logs the click with a drama_source picked by the same "9" prefix test as resumePlayback,
     * then opens VideoActivity at DataManager's saved watch index for this id.
     */
    private fun openVideoActivity(dramaId: Long) {
        val extras = HashMap<String, String>()
        extras["action"] = "click"
        extras["drama_id"] = dramaId.toString()
        if (dramaId.toString().startsWith("9")) {
            extras["drama_source"] = "lumin"
        } else {
            extras["drama_source"] = "pangle"
        }
        EventTracker.logWithExtras("drama_back_recommend", extras)
        // When the fragment has no activity, the click event is still logged but nothing opens.
        activity?.let {
            VideoActivity.start(
                it, dramaId, "back_recommend", DataManager.getWatchIndex(dramaId)
            )
            // Finishing the host activity removes it from the back stack, so going back from
            // VideoActivity does not return to this banner.
            it.finish()
        }
    }
}
