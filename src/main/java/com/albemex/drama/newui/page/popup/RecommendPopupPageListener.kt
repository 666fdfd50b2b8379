/*
 * Keeps the isShowing flags in the recommend banner's list in step with the selected page. Each
 * selection logs a "recommend_show" event unless NewMainActivity says to skip tracking. It changes
 * the same list the popup's watch-now button reads.
 */
package com.albemex.drama.newui.page.popup

import analytics.EventTracker
import app.adapter.ShortPlayBannerAdapter
import com.albemex.drama.newui.bean.HomeBannerBean
import com.albemex.drama.newui.page.NewMainActivity
import com.youth.banner.listener.OnPageChangeListener

class RecommendPopupPageListener(
    private val list: ArrayList<HomeBannerBean>,
    private val adapter: ShortPlayBannerAdapter
) : OnPageChangeListener {
    /**
     * Clears every flag, then sets the selected one, so exactly one bean is marked. Position must
     * be a valid index, or list[position] throws.
     */
    override fun onPageSelected(position: Int) {
        list.forEach {
            it.isShowing = false
        }
        list[position].isShowing = true
        // Hands the updated flags to the adapter.
        this.adapter.setDatas(this.list)
        // Only the event is skipped here; the flags are updated either way.
        if (!NewMainActivity.shouldSkipTracking()) {
            val map = hashMapOf<String, String>()
            map["action"] = "recommend_show"
            map["drama_id"] = "${list[position].shortPlay.id}"
            // The source is derived from whether the id contains a 9
            if ("${list[position].shortPlay.id}".contains("9")) {
                map["drama_source"] = "lumin"
            } else {
                map["drama_source"] = "pangle"
            }
            EventTracker.logWithExtras("home", map)
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
