/*
 * Feeds ViewPager2 the fragment held by each tab item, indexed by page position.
 */
package com.albemex.drama.newui.page

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

//Fragment适配器
class TabFragmentAdapter(
    activity: AppCompatActivity,
    private val items: ArrayList<NewMainActivity.TabItem> // 使用构造函数传入fragments
) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        return items[position].fragment // 根据位置返回对应的fragment
    }

    override fun getItemCount(): Int {
        // Fixed at three whatever items holds; fewer than three entries makes createFragment index
        // out of range.
        return 3
    }
}
