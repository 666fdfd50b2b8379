/*
 * Binds favorite rows, each a local record paired with optional ShortPlay details, into the shared
 * drama-item layout. The first time line shows the formatted record time, and the favorite icon
 * removes the entry. Removing marks PurpleFutureFragment for refresh, drops the favorite in
 * DataManager and deletes the row here. Tapping the row logs a favorite click event and opens the
 * video page.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.EventTracker
import app.binding.RecordListDramaItemBinding
import base.BaseAppMultiAdapter
import com.bumptech.glide.Glide
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.R
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.UiHelper
import com.albemex.drama.newui.bean.LocalCacheRecordBean
import com.albemex.drama.newui.page.VideoActivity
import com.albemex.drama.newui.page.fragment.PurpleFutureFragment

class WatchRecordAdapter :
    BaseAppMultiAdapter<Pair<LocalCacheRecordBean, ShortPlay?>, WatchRecordAdapter.WatchRecordHolder>() {

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): WatchRecordHolder {
        return WatchRecordHolder(
            RecordListDramaItemBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(
        holder: WatchRecordHolder, position: Int, item: Pair<LocalCacheRecordBean, ShortPlay?>?
    ) {
        item ?: return
        // tvTime2 is hidden and the favorite icon shown because UnlockListAdapter sets the same
        // layout's views the other way.
        holder.binding.tvTime2.visibility = View.GONE
        holder.binding.icFavorite.visibility = View.VISIBLE

        holder.binding.tvIndex.text = context.getString(R.string.series_watch, item.first.watchIndex)
        holder.binding.tvTime1.text = UiHelper.formatDate(item.first.time)
        // Without drama details, the cover, title and total count are cleared.
        item.second?.let {
            Glide.with(context).load(it.coverImage)
                .placeholder(android.R.color.white).into(holder.binding.cover)
            holder.binding.title.text = it.title
            holder.binding.totalCount.text = context.getString(R.string.series_count1, it.total)
        } ?: run {
            // Clearing cancels a load still pending for this recycled view, so an earlier cover
            // cannot appear here.
            Glide.with(context).clear(holder.binding.cover)
            holder.binding.title.text = ""
            holder.binding.totalCount.text = ""
        }
        holder.binding.icFavorite.setOnClickListener {
            // The refresh flag is set before the data changes, and remove(item) then drops the row
            // holding this pair from the adapter's list.
            PurpleFutureFragment.setNeedRefresh(true)
            DataManager.removeFavorite(item.first.dramaId)
            remove(item)
        }
        holder.binding.root.setOnClickListener {
                EventTracker.logWithExtras("favorite", HashMap(mutableMapOf<String, String>().apply {
                    put("action", "click")
                    put("drama_id", "${item.first.dramaId}")
                    put("drama_episode", "${item.first.watchIndex}")
                    // The source comes from the id's digits: 2905 gives "lumin", 2501 gives
                    // "pangle".
                    val dramaSource = if (item.first.dramaId.toString().contains("9")) {
                        "lumin"
                    } else {
                        "pangle"
                    }
                    put("drama_source", "${dramaSource}")
                }))
            // Unlike the history list, no episode index is passed here.
            VideoActivity.start(context,
                item.first.dramaId,
                "favorites"
            )

        }
    }

    class WatchRecordHolder(val binding: RecordListDramaItemBinding) : RecyclerView.ViewHolder(binding.root)

}
