/*
 * Supplies a ViewPager2 with fragments from a list that callers replace as a whole through
 * setFragments, which clears the list, refills it and asks for a full rebind. createFragment
 * returns the stored instance at a position, and the page count is the list size.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragments = mutableListOf<Fragment>()

    fun setFragments(list: List<Fragment>) {
        fragments.clear()
        fragments.addAll(list)
        notifyDataSetChanged()
    }



    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    // Falls back to -1 when the list is empty or the lookup fails
    override fun getItemId(position: Int): Long {
        val id = if (fragments.isNotEmpty()) {
            try {
                // The position is wrapped by the list size before the base lookup, so position 5
                // with 3 fragments asks the base for position 2.
                super.getItemId(position % fragments.size)
            } catch (e: Exception) {
                -1L
            }
        } else {
            -1L
        }
        return id
    }
}
