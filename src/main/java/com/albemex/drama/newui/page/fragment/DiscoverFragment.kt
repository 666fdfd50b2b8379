/*
 * Shows a vertically paged, endlessly looping feed of short plays. In onViewCreated the fragment
 * registers with EventBus and starts observing a LiveData, and refreshDiscoverData then pushes the
 * cached feed list into it; a flush deeplink event posts that list again. The observer builds the
 * pager once, from the merged play list rather than the emitted list, and forwards the emitted
 * list to the host activity. The icon view is refreshed on resume and has its pending work
 * cancelled on pause and when the view is destroyed.
 */
package com.albemex.drama.newui.page.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import analytics.EventTracker
import app.binding.DiscoverFragmentBinding
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.page.NewMainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import event.DeeplinkEvent

class DiscoverFragment : Fragment() {

    /**
     * Shared by every instance; it holds the raw adapter position last selected, which is not
     * reduced modulo the list size.
     */
    companion object {
        // 当前位置
        var currentPage = 0
    }

    lateinit var binding: DiscoverFragmentBinding
    /**
     * Once true, the observer ignores later emissions, so a flush event does not rebuild the
     * pager.
     */
    private var hasLoadedData = false
    private val dataLiveData = MutableLiveData<List<ShortPlay>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DiscoverFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.iconImage.cancelPending()
        // Resetting lets a recreated view of this same instance build its pager again.
        hasLoadedData = false
        // Pairs with the register call in onViewCreated, so each view registers exactly once.
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        binding.iconImage.cancelPending()
    }

    @Subscribe
    fun onReceiveEvent(event: DeeplinkEvent) {
        if (event.type == DeeplinkEvent.Type.FLUSH_DISCOVER) {
            // postValue lets this run on whatever thread posts the event.
            dataLiveData.postValue(DataManager.getFeedList())
        }
    }

    override fun onResume() {
        super.onResume()
        binding.iconImage.refreshIconIfNeeded()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        observeData()
        // Switches the icon view to its feed state two seconds after the view is created.
        binding.iconImage.postDelayed({
            binding.iconImage.updateState("feed")
            binding.iconImage.iconGIfShow = false
        },2000)
    }

    fun hideLoading() {
        binding.loadingView.visibility = View.GONE
    }

    fun showLoading() {
        binding.loadingView.setOnClickListener(null)
        binding.loadingView.visibility = View.VISIBLE
    }

    fun refreshDiscoverData() {
        showLoading()
        // With an empty cache nothing is emitted, so the loading view stays visible and no error
        // state is shown.
        if (DataManager.getFeedList().isNotEmpty()) {
            dataLiveData.value = DataManager.getFeedList()
        }
    }

    fun observeData() {
        dataLiveData.observe(viewLifecycleOwner) { list ->
            if (hasLoadedData) return@observe
            if (list == null) {
                showErrorState()
                return@observe
            }
            hideLoading()
            // Pages come from the merged list; the emitted list only decides whether the count is
            // zero, and it is forwarded to the activity.
            val data = DataManager.getMergedPlayList()
            if (data.isEmpty()) {
                showErrorState()
                return@observe
            }

            if(data.size > 0){
                hasLoadedData = true // 标记为已加载数据
            }

            binding.pager.orientation = ViewPager2.ORIENTATION_VERTICAL

            // Registered only on the first successful load, because later runs return early.
            binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    currentPage = position
                    if (position != 0) {
                        EventTracker.logPair("discover", "action" to "slip")
                    }
                }
            })
            binding.pager.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
                override fun getItemCount(): Int {
                    return if (list.isEmpty()) 0 else Int.MAX_VALUE // 设置为无限大，实现无限循环
                }

                // With 3 merged plays, position 7 gives 7 % 3 = 1; the raw position is also passed
                // to the item.
                override fun createFragment(position: Int): Fragment {
                    // 循环使用数据列表创建 Fragment
                    val realPosition = position % data.size
                    // realPosition is taken modulo mergedPlayList and indexes mergedPlayList.
                    // When it falls outside that list, the first entry is used, and a blank
                    // Fragment if even that fails.
                    return if(realPosition < data.size){
                        DiscoverItemFragment.newInstance(data[realPosition], position)
                    }else{
                        try {
                            DiscoverItemFragment.newInstance(data[0], position)
                        }catch (e:Exception){
                            Fragment()
                        }
                    }
                }
            }

            // If the host is not NewMainActivity, the cast throws and the list is simply not
            // forwarded.
            try {
                requireActivity().let { activity ->
                    (activity as NewMainActivity).onPlayListReceived(list)
                }
            } catch (e: Exception) {
            }
        }

        // Emits after the observer is attached, so the first list reaches it.
        refreshDiscoverData()
    }

    fun showErrorState() {
        hideLoading()
        binding.clNetwork.visibility = View.VISIBLE
        binding.clNetwork.setOnClickListener(null)
        // Retry hides the error panel and re-runs the load, which shows the loading view again.
        binding.retryButton.setOnClickListener {
            binding.clNetwork.visibility = View.GONE
            refreshDiscoverData()
        }
    }
}
