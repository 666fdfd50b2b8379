/*
 * Shows the episodes of one short play as full-screen pages in a vertical ViewPager2, set up from
 * the drama id, total count and start index passed as arguments. onCreate reads the arguments,
 * onCreateView inflates the binding, and onViewCreated builds the adapter and registers a
 * page-change callback. That callback tracks the selected page and, while the user drags on the
 * last page, calls onDramaDone on a hosting VideoActivity once per visit to that page. The
 * playback controls act on the adapter's fragment at the current position.
 */
package com.albemex.drama.newui.page.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sdk.shortplay.api.PSSDK
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.newui.page.VideoActivity
import com.ss.ttvideoengine.Resolution
import app.adapter.ShortPlayDetailAdapter
import app.binding.ShortPlayListBinding

class ShortPlayListFragment : Fragment() {

    private var dramaId: Long = 0
    private var currentPosition: Int = 0
    private var totalCount = 0
    private var isLastPage = false
    private var isDragging = false
    private var isEndReached = false
    /**
     * Passed to the adapter only when it is built, so setDetailPageListener must be called before
     * the view is created.
     */
    private var detailPageListener: PSSDK.ShortPlayDetailPageListener? = null
    private var pagerAdapter: ShortPlayDetailAdapter? = null

    fun setupPager(count: Int) {
        // Initialize adapter
        activity?.let {
            // Built only while an activity is attached; otherwise pagerAdapter stays null, the
            // pager gets no adapter, and the playback calls do nothing.
            pagerAdapter = ShortPlayDetailAdapter(
                count,
                childFragmentManager,
                it.lifecycle,
                detailPageListener
            )
        }

        // Configure ViewPager2
        binding.viewPager.apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            // Keeps one neighbouring page on each side created next to the visible one.
            offscreenPageLimit = 1
            adapter = pagerAdapter
            // Add page change callback to track scroll position
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // True only during a user drag, so settling or programmatic page changes
                    // cannot trigger the end-of-drama call below.
                    isDragging = state == ViewPager2.SCROLL_STATE_DRAGGING
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // With no adapter, lastPosition is -1, which no position equals.
                    val lastPosition = adapter?.itemCount?.minus(1) ?: -1
                    // With 10 items, lastPosition is 9, so the check passes only while page 9 is
                    // selected and the user is dragging.
                    if (isLastPage && isDragging && position == lastPosition && positionOffset >= 0) {
                        if (!isEndReached) {
                            if (activity is VideoActivity) {
                                (activity as? VideoActivity)?.onDramaDone()
                            }
                            // Latches so onDramaDone fires once per visit to the last page;
                            // onPageSelected clears it again.
                            isEndReached = true
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentPosition = position
                    val lastPosition = adapter?.itemCount?.minus(1) ?: -1
                    // A count of 0 gives lastPosition -1, so no page is ever treated as the last.
                    isLastPage = position == lastPosition
                    isEndReached = false
                }
            })
        }

        // Bundle.getInt returns 0 when the key is missing, so the pager starts at the first page
        // by default.
        currentPosition = arguments?.getInt("startIndex") ?: 0
        // Set initial page from the fragment arguments
        binding.viewPager.setCurrentItem(currentPosition, false)

    }

    private lateinit var binding: ShortPlayListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dramaId = arguments?.getLong("drama_id") ?: 0
        totalCount = arguments?.getInt("total") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ShortPlayListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPager()
    }

    fun initPager() {
        setupPager(totalCount)
    }

    fun setDetailPageListener(listener: PSSDK.ShortPlayDetailPageListener?) {
        detailPageListener = listener
    }

    fun pausePlay() {
        // The control methods act on the page at currentPosition, which onPageSelected keeps
        // current.
        pagerAdapter?.getFragment(currentPosition)?.pausePlay()
    }

    fun setResolution(resolution: Resolution) {
        pagerAdapter?.getFragment(currentPosition)?.setResolution(resolution)
    }

    fun setVideoSpeed(speed: Float) {
        pagerAdapter?.getFragment(currentPosition)?.setVideoSpeed(speed)
    }

    fun startPlay() {
        pagerAdapter?.getFragment(currentPosition)?.startPlay()
    }

    /**
     * Takes a 1-based page number: page 3 selects index 2, and 0 or negative numbers are ignored.
     */
    fun startPlayIndex(page: Int) {
        if(isAdded){
            val index=page-1
            if(page >0){
                binding.viewPager.setCurrentItem(index, false)
            }

        }
    }


    companion object {

        /**
         * Held in the companion, so one value is shared by every instance of this fragment.
         */
        private var shortPlay: ShortPlay? = null

        fun setShortPlay(shortPlay: ShortPlay?) {
            this.shortPlay = shortPlay
        }

        fun getShortPlay(): ShortPlay? {
            return shortPlay
        }

        /**
         * The argument keys here must match the ones read in onCreate and setupPager.
         */
        fun newInstance(id: Long, total: Int, index: Int): ShortPlayListFragment {
            val fragment = ShortPlayListFragment()
            val args = Bundle()
            args.putLong("drama_id", id)
            args.putInt("total", total)
            args.putInt("startIndex", index)
            fragment.arguments = args
            return fragment
        }
    }
}
