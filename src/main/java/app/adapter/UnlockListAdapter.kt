/*
 * Binds unlock-record rows from a Triple of UnlockListBean, optional title and cover URL. It
 * reshapes the shared drama-item layout by hiding the favorite icon and total count and showing
 * two time lines: the unlock date and how the drama was unlocked.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecordListDramaItemBinding
import base.BaseAppMultiAdapter
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.albemex.drama.R
import com.albemex.drama.newui.bean.UnlockListBean

class UnlockListAdapter : BaseAppMultiAdapter<Triple<UnlockListBean, String?, String>, UnlockListAdapter.UnlockListHolder>() {

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): UnlockListHolder {
        return UnlockListHolder(RecordListDramaItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(
        holder: UnlockListHolder, position: Int, item: Triple<UnlockListBean, String?, String>?
    ) {
        item ?: return
        // The layout is shared with WatchRecordAdapter, which sets these views the other way, so
        // each bind sets them explicitly.
        holder.binding.icFavorite.visibility = View.GONE
        holder.binding.totalCount.visibility = View.GONE
        holder.binding.tvTime1.visibility = View.VISIBLE
        holder.binding.tvTime1.text = item.first.create_time?.let {
            TimeUtils.millis2String(it.toLong(), "yyyy.MM.dd")
        } ?: ""
        holder.binding.tvTime2.visibility = View.VISIBLE
        // Type 0 reads as an ad unlock, 1 as a coin unlock with cost_coin filled in, and 2 as a
        // gift; other values leave the line empty.
        holder.binding.tvTime2.text = when (item.first.type) {
            0 -> {
                context.getString(R.string.unlock_by_ad)
            }
            1 -> {
                context.getString(R.string.unlock_by_coin, "${item.first.cost_coin}")
            }
            2 -> {
                context.getString(R.string.unlock_by_gift)
            }
            else -> {""}
        }
        // Gift unlocks (type 2) show no episode number; the others show unlock_drama_episode.
        if (item.first.type != 2) {
            holder.binding.tvIndex.text = context.getString(R.string.series_idx, item.first.unlock_drama_episode)
        } else {
            holder.binding.tvIndex.text = ""
        }
        // The title is left blank when none was supplied.
        holder.binding.title.text = item.second ?: ""
        // item.third is the cover source, with white shown until it loads.
        Glide.with(context).load(item.third).placeholder(R.color.white)
            .into(holder.binding.cover)
    }

    class UnlockListHolder(val binding: RecordListDramaItemBinding) : RecyclerView.ViewHolder(binding.root)
}
