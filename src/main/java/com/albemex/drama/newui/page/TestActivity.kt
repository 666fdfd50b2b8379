/*
 * Shows one feed of ShortPlay items twice: once in a horizontal list and once in a vertical list,
 * each row loading the item's cover image with Glide into a single image view. onCreate inflates
 * the binding, pads the root by the system-bar insets, and then wires both lists. The binding must
 * be assigned before setupLists runs, because both lists are reached only through it.
 */
package com.albemex.drama.newui.page

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActivityTestBinding
import com.bumptech.glide.Glide
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.R
import com.albemex.drama.newui.DataManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

class TestActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any list setup. Reading it earlier throws, since it is lateinit.
     */
    lateinit var mDataBinding: ActivityTestBinding

    /**
     * Created on first use inside setupLists, so the instance attached to rc1 is the same one that
     * receives the list.
     */
    private val coverAdapter by lazy {
        createCoverAdapter()
    }

    private val posterAdapter by lazy {
        createPosterAdapter()
    }
    private fun createPosterAdapter() = TestActivity.PosterAdapter()
    private fun createCoverAdapter() = TestActivity.CoverAdapter()

    /**
     * Binds each ShortPlay to item_test_layout. A null item or a null cover passes an empty string
     * to Glide, with white as the placeholder.
     */
    private class PosterAdapter: BaseQuickAdapter<ShortPlay, RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_test_layout, parent)
        }
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, item: ShortPlay?) {
            // The cast holds because onCreateViewHolder above only ever returns a QuickViewHolder.
            bindPoster(viewHolder as QuickViewHolder, position, item)
        }

        private fun bindPoster(viewHolder: QuickViewHolder, position: Int, item: ShortPlay?) {
            Glide.with(context)
                .load(item?.coverImage ?: "")
                .placeholder(R.color.white)
                .into(viewHolder.getView(R.id.iv))
        }
    }

    /**
     * Binds exactly as PosterAdapter does; the two differ only in which list they are attached to.
     */
    private class CoverAdapter: BaseQuickAdapter<ShortPlay, RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_test_layout, parent)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, item: ShortPlay?) {
            bindCover(viewHolder as QuickViewHolder, position, item)
        }
        private fun bindCover(viewHolder: QuickViewHolder, position: Int, item: ShortPlay?) {
            Glide.with(context)
                .load(item?.coverImage ?: "")
                .placeholder(R.color.white)
                .into(viewHolder.getView(R.id.iv))
        }

    }

    /**
     * Pads the view by the system-bar insets so content stays clear of the status and navigation
     * bars once edge-to-edge is on. The same insets object is returned, so it is passed on rather
     * than replaced.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(
            systemBars.left,
            systemBars.top,
            systemBars.right,
            systemBars.bottom
        )
        return insets
    }

    private fun setupLists() {
        // 横向列表
        mDataBinding.rc1.apply {
            // reverseLayout false keeps the first feed item at the start edge of the row.
            layoutManager = LinearLayoutManager(
                this@TestActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = coverAdapter
        }

        coverAdapter.submitList(DataManager.getFeedList())

        // 竖向列表
        mDataBinding.rc2.apply {
            layoutManager = LinearLayoutManager(
                this@TestActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = posterAdapter
        }

        posterAdapter.submitList(DataManager.getFeedList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge is switched on before content is set, which is why the insets listener
        // below has to pad the root view itself.
        enableEdgeToEdge()
        mDataBinding = ActivityTestBinding.inflate(layoutInflater)
        setContentView(mDataBinding.root)
        // findViewById finds R.id.main only because setContentView has just attached the binding
        // root that holds it.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            applyWindowInsets(v, insets)
        }

        // Runs last, after the binding exists and the content view is attached.
        setupLists()
    }
}
