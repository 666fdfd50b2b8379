/*
 * Lists watch-history rows, each a local record paired with optional ShortPlay details. Binding
 * shows the watched episode and, when details exist, the cover, title and episode count. A tap
 * logs a history click event and opens the video page at the recorded episode.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.EventTracker
import app.binding.ItemRecordHistBinding
import base.BaseAppMultiAdapter
import com.bumptech.glide.Glide
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.R
import com.albemex.drama.newui.bean.LocalCacheRecordBean
import com.albemex.drama.newui.page.VideoActivity

class HistoryAdapter :
    BaseAppMultiAdapter<Pair<LocalCacheRecordBean, ShortPlay?>, HistoryAdapter.HistoryHolder>() {

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): HistoryHolder {
        return HistoryHolder(
            ItemRecordHistBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(
        holder: HistoryHolder, position: Int, item: Pair<LocalCacheRecordBean, ShortPlay?>?
    ) {
        // A null item leaves the row unbound.
        item ?: return
        holder.binding.tvIndex.text = context.getString(R.string.series_watch, item.first.watchIndex)
        // Without drama details, the cover, title and total count are cleared.
        item.second?.let {
            Glide.with(context).load(it.coverImage).placeholder(R.color.white)
                .into(holder.binding.cover)
            holder.binding.title.text = it.title
            holder.binding.totalCount.text = context.getString(R.string.series_count1, it.total)
        } ?: run {
            // Clearing cancels any load still pending for this recycled view, so an earlier cover
            // cannot land on it after the white fill is set.
            Glide.with(context).clear(holder.binding.cover)
            holder.binding.cover.setImageResource(R.color.white)
            holder.binding.title.text = ""
            holder.binding.totalCount.text = ""
        }
        holder.binding.root.setOnClickListener {
            EventTracker.logWithExtras("history", HashMap(mutableMapOf<String, String>().apply {
                put("action", "click")
                put("drama_id", "${item.first.dramaId}")
                put("drama_episode", "${item.first.watchIndex}")
                // The source is picked from the id's decimal digits: 1092 gives "lumin", 1024
                // gives "pangle".
                val dramaSource = if (item.first.dramaId.toString().contains("9")) {
                    "lumin"
                } else {
                    "pangle"
                }
                put("drama_source", "${dramaSource}")
            }))
            // Opens at the record's watchIndex, the same value logged as drama_episode.
            VideoActivity.start(context, item.first.dramaId, "history", item.first.watchIndex)

        }
    }

    class HistoryHolder(val binding: ItemRecordHistBinding) : RecyclerView.ViewHolder(binding.root)

}
