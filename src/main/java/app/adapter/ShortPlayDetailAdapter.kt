/*
 * Pages a ViewPager2 through episodes of the short play returned by
 * ShortPlayListFragment.getShortPlay, creating one SDK detail fragment per page with a config that
 * plays a single episode. The page count is fixed by the constructor argument, not by the play.
 * Created fragments are kept by position so getFragment can return them, and a position that never
 * got an SDK fragment returns null.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bytedance.sdk.shortplay.api.PSSDK
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.bytedance.sdk.shortplay.api.ShortPlayFragment
import com.albemex.drama.newui.page.fragment.ShortPlayListFragment

class ShortPlayDetailAdapter(private val itemCount: Int,fragmentManager: FragmentManager, lifecycle: Lifecycle,private val listener: PSSDK.ShortPlayDetailPageListener?) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Keyed by page position; an entry is overwritten when its position is created again and is
     * never removed here.
     */
    private val fragments = mutableMapOf<Int, Fragment>()

    fun getFragment(position: Int): ShortPlayFragment? {
        return fragments[position] as ShortPlayFragment?
    }

    override fun createFragment(position: Int): Fragment {
        // Each page plays a single episode; episode indices start at 1
        val config = PSSDK.DetailPageConfig.Builder().displayTextVisibility(2, false)
            .displayTextVisibility(3, false).displayBottomExtraView(false)
            .hideLeftTopCloseAndTitle(true, null).playSingleItem(true).startPlayIndex(position+1).enableAutoPlayNext(false).progressBarMarginToBottom(12)
        // The play is read again for every page, so pages created after it changes use the new
        // play.
        val shortPlay: ShortPlay? = ShortPlayListFragment.getShortPlay()
        val fragment =if(shortPlay!=null){
            PSSDK.createDetailFragment(shortPlay, config.build(), listener)
        }else{
            null
        }
        if(fragment!=null){
            fragments[position] = fragment
        }
        // Without a play, or when the SDK returns null, a blank Fragment fills the page and
        // nothing new is stored for that position.
        return fragment ?: Fragment()
    }


    override fun getItemCount(): Int {
        return itemCount
    }
}
