/*
 * Feeds banner pages from a list of home banner beans into the youth banner library, showing each
 * bean's short play cover and reporting taps through OnBannerClickListener. onCreateHolder
 * inflates the page layout. onBindView loads the cover, toggles the bg overlay and sets the click
 * handler for each page it binds.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemHomeBannerBinding
import com.bumptech.glide.Glide
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.R
import com.albemex.drama.newui.bean.HomeBannerBean
import com.youth.banner.adapter.BannerAdapter

class ShortPlayBannerAdapter(
    mData: List<HomeBannerBean>,
    private val listener: OnBannerClickListener
) :
    BannerAdapter<HomeBannerBean, ShortPlayBannerAdapter.BannerViewHolder>(mData) {

    inner class BannerViewHolder(val binding: ItemHomeBannerBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding = ItemHomeBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BannerViewHolder(binding)
    }

    override fun onBindView(
        holder: BannerViewHolder,
        data: HomeBannerBean,
        position: Int,
        pageSize: Int
    ) {
        // The purple placeholder drawable shows until Glide finishes loading the play's cover
        // image into the cover view.
        Glide.with(holder.itemView)
            .load(data.shortPlay.coverImage)
            .placeholder(R.mipmap.purple_bg_cover_position)
            .into(holder.binding.cover)
        // The bg view is visible only while the bean's isShowing flag is true, and setting GONE
        // otherwise keeps a recycled page from showing an old overlay.
        if (data.isShowing) {
            holder.binding.bg.visibility = View.VISIBLE
        } else {
            holder.binding.bg.visibility = View.GONE
        }

        // Only the cover view takes the click, and it hands the listener the short play of the
        // bean bound here.
        holder.binding.cover.setOnClickListener {
            listener.onBannerClick(data.shortPlay)
        }
    }

    interface OnBannerClickListener {
        fun onBannerClick(shortPlay: ShortPlay)
    }
}
