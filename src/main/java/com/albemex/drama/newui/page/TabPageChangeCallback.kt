/*
 * Reacts to ViewPager2 page changes by restyling every tab, toggling swipe input, recording the
 * selected tab, switching home auto-scroll on or off and logging a page event. The bindings and
 * tabItems lists are walked by the same index, so they must line up one-to-one, and tabItems must
 * be at least as long as bindings.
 */
package com.albemex.drama.newui.page

import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import app.binding.ItemNewMainTabBinding
import analytics.EventTracker
import com.albemex.drama.newui.page.fragment.PurpleFutureFragment
import com.albemex.drama.newui.page.popup.WebFragment

class TabPageChangeCallback(
    private val bindings: ArrayList<ItemNewMainTabBinding>,
    private val pager: ViewPager2,
    private val tabItems: ArrayList<NewMainActivity.TabItem>,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        for (i in 0 until bindings.size) {
            val tab = bindings[i]
            val tabItem = tabItems[i]
            // The selected tab uses the first icon of the pair and white text; every other tab
            // uses the second icon and grey text.
            if (i == position) {
                tab.tabIcon.setImageResource(tabItem.icons.first)
                tab.tabName.setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                tab.tabIcon.setImageResource(tabItem.icons.second)
                tab.tabName.setTextColor(Color.parseColor("#7E7E7E"))
            }
        }

        // 处理ViewPager2的滑动启用状态
        pager.isUserInputEnabled = tabItems[position].fragment !is WebFragment
        // Positions other than 0, 1 and 2 only get the restyling and swipe toggle above.
        when (position) {
            0 -> {
                NewMainActivity.TabSelection.setSelectedTab(0)
                // 重新开启自动滑动
                PurpleFutureFragment.setAutoScrollEnabled(true)
                EventTracker.logPair("home", "action" to "show")
            }
            1 -> {
                // 发现页面选中时，关闭自动滑动
                PurpleFutureFragment.setAutoScrollEnabled(false)
                // 设置当前选中的Tab为Discover
                NewMainActivity.TabSelection.setSelectedTab(1)
                EventTracker.logPair("discover", "action" to "page_show")

            }

            2 -> {
                // 我的页面选中时，关闭自动滑动
                PurpleFutureFragment.setAutoScrollEnabled(false)
                // 设置当前选中的Tab为Me
                NewMainActivity.TabSelection.setSelectedTab(2)
                EventTracker.logPair("me", "action" to "show")
            }
        }
    }
}
