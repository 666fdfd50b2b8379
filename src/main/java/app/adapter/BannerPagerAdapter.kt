/*
 * Feeds a ViewPager2 with BannerItemFragment pages whose ids cycle through a fixed list.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.albemex.drama.newui.page.fragment.BannerItemFragment

class BannerPagerAdapter(
    fragment: FragmentActivity,
    private val defaultIds: List<Long>
) : FragmentStateAdapter(fragment) {
    // Effectively endless paging; positions wrap around the id list
    override fun getItemCount(): Int = Int.MAX_VALUE

    /**
     * Position 7 with three ids picks defaultIds[1], so the list must be non-empty for the modulo.
     */
    override fun createFragment(position: Int): Fragment {
        return BannerItemFragment.newInstance(
            defaultIds[position % defaultIds.size].toLong()
        )
    }
}
