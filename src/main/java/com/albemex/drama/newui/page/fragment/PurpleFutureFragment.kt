/*
 * Shows short plays from FutureViewModel in a three-column staggered grid, opens a video when one
 * is tapped and logs a "home" event for the tap. onViewCreated gets the view model and builds the
 * adapter, then attaches observers to the view lifecycle before the first load. onResume loads
 * again when the last list was empty or another screen set the shared refresh flag. State changes
 * hide the loading overlay and show or hide a network error panel whose retry button loads again.
 */
package com.albemex.drama.newui.page.fragment

import app.adapter.FuturePageAdapter
import analytics.EventTracker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.FragmentFutureBinding
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.newui.bean.FutureListEntity
import com.albemex.drama.newui.page.VideoActivity

class PurpleFutureFragment : Fragment() {

    companion object {
        /**
         * These flags live in the companion, so every instance of the fragment shares one value.
         */
        private var autoScroll = true
        private var muted = false

        fun setMuted(mute: Boolean) {
            muted = mute
        }

        fun setAutoScrollEnabled(enable: Boolean) {
            autoScroll = enable
        }

        fun getAutoScroll(): Boolean {
            return autoScroll
        }

        /** The home tab is the one shown; its tab turns auto scroll on and the others off. */
        val isTop: Boolean get() = autoScroll

        /** Set when a favourite changed elsewhere, so the cards reload on the next onResume. */
        private var needRefresh = false

        /**
         * onResume reads and clears this flag, so one request causes one reload in the next
         * resumed instance.
         */
        fun setNeedRefresh(refresh: Boolean) {
            needRefresh = refresh
        }
    }

    /**
     * Starts true so the first onResume does not load a second time, since setupContent already
     * loads.
     */
    private var hasData = true

    private lateinit var binding: FragmentFutureBinding

    private lateinit var viewModel: FutureViewModel

    private var adapter: FuturePageAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFutureBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the load, so a failing load does not keep reloading on each
        // resume.
        if (!hasData || needRefresh) {
            needRefresh = false
            context?.let {
                viewModel.load(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs before onResume, so viewModel is set before onResume can use it.
        viewModel = ViewModelProvider(this).get(FutureViewModel::class.java)
        setupContent()
    }

    private fun setupContent() {
        adapter = FuturePageAdapter(
            viewLifecycleOwner,
            object : FuturePageAdapter.OnShortPlayClickListener {
                override fun onItemClick(shortPlay: ShortPlay, from: String) {
                    // If the fragment has no context, no activity opens, but the event is still
                    // logged.
                    context?.let { VideoActivity.start(it, shortPlay.id, from) }
                    // 注入埋点
                    val params = HashMap<String, Any?>()
                    when (from) {
                        "banner" -> {
                            params["action"] = "banner_click"
                            params["drama_id"] = shortPlay.id.toString()

                            // For example, id 1290 contains a 9 and gives "lumin", while id 1234
                            // gives "pangle".
                            val dramaSource = when {
                                shortPlay.id.toString().contains("9") -> "lumin"
                                else -> "pangle"
                            }
                            params["drama_source"] = dramaSource
                        }
                        "more" -> {
                            params["action"] = "more_click"
                            params["drama_id"] = shortPlay.id.toString()

                            val dramaSource = when {
                                shortPlay.id.toString().contains("9") -> "lumin"
                                else -> "pangle"
                            }
                            params["drama_source"] = dramaSource
                        }
                    }
                    // For any value of from other than "banner" or "more", params stays empty but
                    // the event is still logged.
                    EventTracker.logWithExtras("home", params)
                }
            }
        )
        binding.contentList.adapter = adapter
        binding.contentList.layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // The observers are tied to the view lifecycle, so they stop when the view is destroyed,
        // and they are attached before the load so its result is seen.
        viewModel.list.observe(viewLifecycleOwner, this::onListChanged)
        viewModel.state.observe(viewLifecycleOwner, this::onStateChanged)
        context?.let {
            viewModel.load(it)
        }

    }

    private fun onListChanged(list: List<FutureListEntity>?) {
        // A null or empty list sets hasData to false, so the next onResume loads again.
        hasData = !list.isNullOrEmpty()
        adapter?.submitList(list)
    }

    private fun onStateChanged(state: FutureViewModel.State?) {
        when (state) {
            FutureViewModel.State.LOADING -> {
                // nothing to do while loading
            }

            FutureViewModel.State.SUCCESS -> {
                hideLoading()
                // A successful load also hides an error panel left by an earlier failure.
                binding.clNetwork.visibility = View.GONE
            }

            FutureViewModel.State.ERROR -> {
                hideLoading()
                showErrorState()
            }

            else -> {
                // A null state or any other state only hides the loading overlay.
                hideLoading()
            }
        }
    }

    private fun showErrorState() {
        hideLoading()
        binding.clNetwork.visibility = View.VISIBLE
        // Clears the panel's own click listener, so only the retry button starts a reload.
        binding.clNetwork.setOnClickListener(null)
        binding.retry.setOnClickListener(this::onRetryClick)
    }

    private fun onRetryClick(view: View) {
        // The panel hides right away and comes back only if the new load ends in ERROR.
        binding.clNetwork.visibility = View.GONE
        context?.let {
            viewModel.load(it)
        }
    }

    private fun hideLoading() {
        binding.clLoading.visibility = View.GONE
    }

}
