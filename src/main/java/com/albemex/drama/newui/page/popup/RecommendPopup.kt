/*
 * Shows a full-screen popup with a carousel of recommended short plays and opens VideoActivity for
 * the one the user picks. setupBanner connects the adapter, the page listener and the watch-now
 * button to one shared list of HomeBannerBean. It then asks PSSDK for a feed and fills that list
 * on the main thread. The page listener marks the selected bean as isShowing, and watch-now plays
 * that bean. Playing a drama or closing the popup logs a "home" event and dismisses.
 */
package com.albemex.drama.newui.page.popup

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import app.adapter.ShortPlayBannerAdapter
import app.binding.PopupRecommendBinding
import app.review.ScalePageTransformer
import analytics.EventTracker
import com.bytedance.sdk.shortplay.api.PSSDK
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.bean.HomeBannerBean
import com.albemex.drama.newui.page.VideoActivity
import com.lxj.xpopup.impl.FullScreenPopupView

class RecommendPopup(
    private val activity: Activity,
    val shortPlayIds: List<Long>
) : FullScreenPopupView(activity) {

    /**
     * setupBanner reads binding, so addInnerContent must already have run by this point.
     */
    override fun onCreate() {
        super.onCreate()
        setupBanner()
    }

    /**
     * Looks up each id in DataManager and converts the bean it finds, keeping input order. Ids
     * with no stored bean are dropped: three ids with one unknown give two plays.
     */
    private fun convertToShortPlays(ids: List<Long>): MutableList<ShortPlay> {
        return ids.mapNotNull { id ->
            DataManager.getPlayBeanById(id)?.let { DataManager.toShortPlay(it) }
        }.toMutableList()
    }

    /**
     * A null play does nothing: there is no navigation or event, and the popup stays open. This
     * happens when watch-now is tapped before any bean is marked.
     */
    private fun playDrama(shortPlay: ShortPlay?) {
        if (shortPlay == null) return
        // The video screen is started first, then the event is logged and the popup dismissed.
        VideoActivity.start(activity, shortPlay.id, "drama_recommend")
        val map = hashMapOf<String, String>()
        map["action"] = "recommend_click"
        map["drama_id"] = "${shortPlay.id}"
        // The source is derived from whether the id contains a 9
        if ("${shortPlay.id}".contains("9")) {
            map["drama_source"] = "lumin"
        } else {
            map["drama_source"] = "pangle"
        }
        EventTracker.logWithExtras("home", map)
        dismiss()
    }

    /**
     * Assigned in addInnerContent. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PopupRecommendBinding

    override fun addInnerContent() {
        binding = PopupRecommendBinding.inflate(
            LayoutInflater.from(context),
            this.fullPopupContainer,
            false
        )
        contentView = binding.root
        fullPopupContainer.addView(contentView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner is released after the popup's own teardown.
        binding.banner.destroy()
    }

    private fun setupBanner() {
        // The adapter, the page listener and the watch-now handler all hold this one list
        // instance. It is therefore cleared and refilled in place, never replaced.
        val datas = arrayListOf<HomeBannerBean>()
        val shortPlayBannerAdapter = ShortPlayBannerAdapter(datas,
            object : ShortPlayBannerAdapter.OnBannerClickListener {
                override fun onBannerClick(shortPlay: ShortPlay) {
                    playDrama(shortPlay)
                }
            })
        binding.banner
            .setBannerGalleryEffect(70, 70, 0, 0.84f)
            .addBannerLifecycleObserver(this)
            .setPageTransformer(ScalePageTransformer(0.84f))
            .setAdapter(shortPlayBannerAdapter)
        binding.banner.addOnPageChangeListener(
            RecommendPopupPageListener(
                datas,
                shortPlayBannerAdapter
            )
        )

        // Plays whichever bean the page listener last marked. Before the feed arrives the list is
        // empty, so playDrama receives null.
        binding.watchNow.setOnClickListener {
            val showingBean = datas.firstOrNull { it.isShowing }
            playDrama(showingBean?.shortPlay)
        }
        binding.ivDialogClose.setOnClickListener {
            dismiss()
            EventTracker.logPair("home", "action" to "recommend_close")
        }

        // Requests page 1 with a page size equal to the number of ids. The first argument is null
        // and the ids go in the second.
        PSSDK.requestFeedListByCategoryIds(
            null, shortPlayIds, 1, shortPlayIds.size,
            object : PSSDK.FeedListResultListener {
                override fun onSuccess(feedListLoadResult: PSSDK.FeedListLoadResult) {
                    // The list and adapter updates are posted to the main looper instead of
                    // running on the callback's thread.
                    Handler(Looper.getMainLooper()).post {
                        // Plays known locally come first and the SDK's list is appended after
                        // them. For example, 2 local hits plus 3 feed items give 5 pages, with the
                        // local ones first.
                        val shortPlays = convertToShortPlays(shortPlayIds)
                        shortPlays.addAll(feedListLoadResult.dataList)
                        datas.clear()
                        shortPlays.forEach { sp ->
                            datas.add(HomeBannerBean(sp, false))
                        }
                        // Marks the first page as showing so watch-now works before any swipe. An
                        // empty result leaves nothing marked.
                        datas.firstOrNull()?.isShowing = true
                        shortPlayBannerAdapter.setDatas(datas)
                    }
                }

                override fun onFail(errorInfo: PSSDK.ErrorInfo) {
                }
            }
        )
    }
}
