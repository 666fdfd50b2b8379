/*
 * Shows ShortPlay dramas as cards with a rounded cover, title, first category and episode count. A
 * tap opens that drama at its saved episode, logs a click event carrying this page's source and
 * drama id, then closes the hosting activity.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.EventTracker
import app.binding.ItemDramaDoneListBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.R
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.UiHelper
import com.albemex.drama.newui.page.VideoActivity

/**
 * The activity both launches the video page and is finished after a tap; source and dramaId are
 * only sent with the click event.
 */
class DramaDoneAdapter(
    private val activity: Activity,
    private val source: String,
    private val dramaId: Long
) : BaseQuickAdapter<ShortPlay, DramaDoneAdapter.DramaDoneHolder>() {

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): DramaDoneHolder {
        return DramaDoneHolder(ItemDramaDoneListBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(
        holder: DramaDoneHolder, position: Int, item: ShortPlay?
    ) {
        // Crops to fill, then rounds 10 dp corners converted to pixels, and shows the placeholder
        // until the image arrives.
        Glide.with(holder.binding.ivCover).load(item?.coverImage).apply(
            RequestOptions().transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(UiHelper.dpToPx(holder.binding.ivCover.context, 10f).toInt())
                )
            )
        ).placeholder(R.mipmap.purple_bg_cover_position).into(holder.binding.ivCover)
        holder.binding.tvTitle.text = item?.title
        // With no category name, the tag view keeps whatever text it already had.
        item?.categories?.firstOrNull()?.name?.let { holder.binding.tvTag.text = it }
        holder.binding.tvTotal.text = context.getString(R.string.series_count, item?.total)
        holder.binding.root.setOnClickListener {
            item?.let {
                // Passes the watch index DataManager returns for this id, so playback resumes
                // there.
                VideoActivity.start(activity, it.id, "drama_done_page", DataManager.getWatchIndex(it.id))
            }
            EventTracker.logWithExtras("drama_done", HashMap(mutableMapOf<String, String>().apply {
                put("action", "click")
                put("ssource", source)
                put("drama_id", "$dramaId")
                put("enter_drama_id", "${item?.id}")
            }))
            // Finishing comes after the start call, so the video page is launched from this
            // activity before it closes; a null item still logs and finishes.
            activity.finish()
        }
    }

    class DramaDoneHolder(val binding: ItemDramaDoneListBinding) : RecyclerView.ViewHolder(binding.root)

}
