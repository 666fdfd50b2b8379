/*
 * Builds a mixed-type list for a page of short plays. The outer adapter picks one of six delegates
 * from each entry's type field, and each delegate inflates its own binding and fills it from the
 * matching payload on the entry. A banner entry hosts a carousel backed by HotBannerAdapter and a
 * row of indicators backed by HistoryAdapter. Both read the banner count and current index kept in
 * the companion object, which BannerDelegate resets on bind and its page listener updates on each
 * page change. Horizontal entries each get their own GenreListAdapter, and every card loads its
 * cover through CardBinder. Clicks end in OnShortPlayClickListener.onItemClick with a tab label
 * that names where the tap came from.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.review.ScalePageTransformer
import com.bumptech.glide.Glide
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.R
import com.albemex.drama.newui.UiHelper
import com.albemex.drama.newui.bean.FutureListEntity
import com.albemex.drama.newui.page.NewMainActivity
import com.albemex.drama.newui.page.fragment.PurpleFutureFragment
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener
import analytics.EventTracker
import app.binding.ItemFutureListBannerBinding
import app.binding.ItemFutureListBannerChildBinding
import app.binding.ItemFutureListGridBinding
import app.binding.ItemFutureListHorBinding
import app.binding.ItemFutureListHorChildBinding
import app.binding.ItemFutureListHotBinding
import app.binding.ItemFutureListTitleBinding
import app.binding.FutureChannelItemBinding
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import java.util.HashMap

/**
 * 预测页适配器
 */
class FuturePageAdapter(
    lifecycleOwner: LifecycleOwner,
    val callback: OnShortPlayClickListener
) : BaseMultiItemAdapter<FutureListEntity>() {

    // ========================================================================
    // 点击监听接口
    // ========================================================================

    /**
     * 短剧点击监听
     */
    interface OnShortPlayClickListener {
        /**
         * Receives the tapped play and a tab label. Banner pages send "banner", hot play buttons
         * send "hot", grid cards send "more", and horizontal cards send the genre name from
         * GenreListAdapter.getGenreName.
         */
        fun onItemClick(shortPlay: ShortPlay, tab: String)
    }



    // ========================================================================
    // 内部适配器类
    // ========================================================================

    /**
     * Banner 适配器
     */
    class HotBannerAdapter(
        mData: List<FutureListEntity.SingleShortPlay>,
        private val listener: OnShortPlayClickListener
    ) : BannerAdapter<FutureListEntity.SingleShortPlay, HotBannerAdapter.BannerItemViewHolder>(mData) {

        inner class BannerItemViewHolder(val binding: ItemFutureListBannerChildBinding)
            : RecyclerView.ViewHolder(binding.root)

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerItemViewHolder {
            val binding = ItemFutureListBannerChildBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return BannerItemViewHolder(binding)
        }

        /**
         * Fills one carousel page. The bg view shows only on the page whose position equals the
         * shared current index, so every page must be rebound for the highlight to move;
         * BannerPageChangeListener does this with notifyDataSetChanged.
         */
        override fun onBindView(
            holder: BannerItemViewHolder,
            data: FutureListEntity.SingleShortPlay,
            position: Int,
            pageSize: Int
        ) {
            val binding = holder.binding

            CardBinder.bindCollect(binding.btnCollect, data.isCollect, data.shortPlay, listener)
            CardBinder.loadCover(binding.ivCover, data.shortPlay.coverImage)

            binding.tvTitle.text = data.shortPlay.title
            binding.tvDesc.text = data.shortPlay.desc

            binding.root.setOnClickListener {
                listener.onItemClick(data.shortPlay, "banner")
            }

            // 只在当前页显示
            if (position == getCurrentBannerIndex()) {
                binding.bg.visibility = View.VISIBLE
            } else {
                binding.bg.visibility = View.GONE
            }
        }


    }

    /**
     * 指示器适配器
     */
    class HistoryAdapter : BaseQuickAdapter<Any, QuickViewHolder>() {

        /**
         * Shows tv and hides tv2 on the indicator that matches the current banner index, and does
         * the reverse on every other indicator. The index is reduced modulo the banner count, so a
         * count of 5 and an index of 7 give 2. With a count of 0 nothing is changed, which also
         * avoids a modulo by zero.
         */
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Any?) {
            val size = getBannerSize()

            if (size > 0) {
                val currentIndex = getCurrentBannerIndex() % size
                if (position == currentIndex) {
                    holder.setVisible(R.id.tv, true)
                    holder.setVisible(R.id.tv2, false)
                } else {
                    holder.setVisible(R.id.tv, false)
                    holder.setVisible(R.id.tv2, true)
                }
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_banner_ind_layout, parent)
        }
    }

    // ========================================================================
    // Delegate 配置
    // ========================================================================

    init {
        // These type numbers must match FutureListEntity.type values: 0 placeholder, 1 banner, 2
        // channel, 3 hot, 4 horizontal list, 5 grid. BannerDelegate receives this adapter here but
        // reads its bannerAdapter only when binding, after construction has finished.
        addItemType(0, PlaceholderDelegate())
        addItemType(1, BannerDelegate(lifecycleOwner, this))
        addItemType(2, ChannelDelegate())
        addItemType(3, HotItemDelegate())
        addItemType(4, HorizontalItemDelegate())
        addItemType(5, GridItemDelegate())
        // The view type comes straight from each entry, so the order of the submitted list alone
        // decides where each kind of row appears.
        onItemViewType { position, list ->
            getItemType(position, list)
        }

    }



    // ========================================================================
    // Getters
    // ========================================================================

    /**
     * 获取 Banner 适配器
     */
    fun getBanner() = bannerAdapter

    /**
     * 获取指示器适配器
     */
    fun getIndicatorAdapter() = indicatorAdapter

    // ========================================================================
    // 伴生对象 - 类级别方法
    // ========================================================================

    companion object {
        // Banner 相关静态变量
        private var bannerSize: Int = 0
        /**
         * Both values belong to the companion, so all instances of this adapter share them.
         * BannerDelegate writes them, and the banner and indicator adapters read them while
         * binding.
         */
        private var currentBannerIndex: Int = 0

        /**
         * 获取 Banner 数量
         */
        fun getBannerSize(): Int = bannerSize

        /**
         * 设置 Banner 数量
         */
        fun setBannerSize(value: Int) { bannerSize = value }

        /**
         * 获取当前 Banner 索引
         */
        fun getCurrentBannerIndex(): Int = currentBannerIndex

        /**
         * 设置当前 Banner 索引
         */
        fun setCurrentBannerIndex(value: Int) { currentBannerIndex = value }

        /**
         * 获取列表项类型
         */
        fun getItemType(position: Int, list: List<Any>): Int {
            // Casts without a check, so a list holding anything other than FutureListEntity throws
            // ClassCastException here.
            return (list[position] as FutureListEntity).type
        }

        /**
         * 热门项点击
         */
        fun onHotClick(adapter: FuturePageAdapter, item: FutureListEntity.SingleShortPlay, view: View) {
            // Routes a tap on a hot card's play button to the page callback with tab "hot".
            adapter.callback.onItemClick(item.shortPlay, "hot")
        }

        /**
         * 网格项点击
         */
        fun onGridClick(adapter: FuturePageAdapter, item: FutureListEntity.SingleShortPlay, view: View) {
            // Grid card taps report the fixed tab "more" rather than the card's category.
            adapter.callback.onItemClick(item.shortPlay, "more")
        }
    }

    // ========================================================================
    // 委托类
    // ========================================================================

    /**
     * 占位符 Delegate
     */
    class PlaceholderDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<FutureListEntity, PlaceholderViewHolder> {
        /**
         * Inflates the title layout but binds nothing, so every placeholder row looks the same
         * whatever its entry holds.
         */
        override fun isFullSpanItem(itemType: Int): Boolean = true
        override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
            val binding = ItemFutureListTitleBinding.inflate(LayoutInflater.from(context), parent, false)
            return PlaceholderViewHolder(binding)
        }
        override fun onBind(holder: PlaceholderViewHolder, position: Int, item: FutureListEntity?) {}
    }

    /**
     * Banner Delegate
     */
    class BannerDelegate(
        private val lifecycleOwner: LifecycleOwner,
        private val adapter: FuturePageAdapter
    ) : BaseMultiItemAdapter.OnMultiItemAdapterListener<FutureListEntity, BannerViewHolder> {

        override fun isFullSpanItem(itemType: Int): Boolean = true

        override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): BannerViewHolder {
            val binding = ItemFutureListBannerBinding.inflate(LayoutInflater.from(context), parent, false)
            return BannerViewHolder(binding)
        }

        override fun onBind(holder: BannerViewHolder, position: Int, item: FutureListEntity?) {
            // An entry without bannerData binds nothing and leaves the holder as it was.
            val data = item?.bannerData ?: return
            // Marks the holder as not recyclable, so RecyclerView will not hand this carousel view
            // to another position.
            holder.setIsRecyclable(false)

            // 设置 Banner
            holder.binding.homeBanner.setBannerGalleryEffect(70, 70, 0, 0.84f)
                .addBannerLifecycleObserver(lifecycleOwner)
                .setPageTransformer(ScalePageTransformer(0.84f))
                .setAdapter(adapter.bannerAdapter)

            // Each outer adapter has a single HotBannerAdapter, so rebinding the banner row
            // replaces its data instead of creating a new adapter.
            adapter.bannerAdapter.setDatas(data)


            // Resets the shared state for the new data. For example, 5 plays give a size of 5 and
            // an index of 0, so the first page and first indicator stay highlighted until the page
            // changes.
            setBannerSize(data.size)
            setCurrentBannerIndex(0)

            // 设置页面切换监听
            holder.binding.homeBanner.addOnPageChangeListener(BannerPageChangeListener(adapter,data))
            // 设置指示器
            holder.binding.zsqRc.layoutManager = LinearLayoutManager(adapter.context, LinearLayoutManager.HORIZONTAL, false)
            // The indicator list receives the same play list as the carousel, so it shows one
            // indicator per banner page.
            holder.binding.zsqRc.adapter = adapter.indicatorAdapter
            adapter.indicatorAdapter.submitList(data)

        }

        /**
         * Reacts to carousel page changes. list is the play list bound with this listener, indexed
         * by page position.
         */
        class BannerPageChangeListener(val adapter: FuturePageAdapter, val list: List<FutureListEntity.SingleShortPlay>): OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            /**
             * Runs only while PurpleFutureFragment.isTop is true and
             * NewMainActivity.isBackForeground is false. It then stores the position, rebinds
             * every banner page and indicator so the highlight moves, and logs a banner_show event
             * with the play id.
             */
            override fun onPageSelected(position: Int) {

                if (PurpleFutureFragment.isTop&&!NewMainActivity.isBackForeground) {

                setCurrentBannerIndex(position)
                adapter.bannerAdapter.notifyDataSetChanged()
                adapter.indicatorAdapter.notifyDataSetChanged()
                val contentTag = HashMap<String,String>()
                contentTag["action"] = "banner_show"
                // position indexes list directly, so it must be a page index within the list this
                // listener was built with.
                contentTag["drama_id"] = list[position].shortPlay.id.toString()
                // The source tag depends only on the id's decimal text. An id such as 1290
                // contains a 9 and gets the second value, while 1234 gets the first.
                val contain9 = list[position].shortPlay.id.toString().contains("9")
                if (!contain9) {
                    contentTag["drama_source"] = "pangle"
                    }else{
                    contentTag["drama_source"] = "lumin"

                    }
                    EventTracker.logWithExtras("home",contentTag
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        }
    }

    /**
     * 频道 Delegate
     */
    class ChannelDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<FutureListEntity, ChannelViewHolder> {
        override fun isFullSpanItem(itemType: Int): Boolean = true
        override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ChannelViewHolder {
            val binding = FutureChannelItemBinding.inflate(LayoutInflater.from(context), parent, false)
            return ChannelViewHolder(binding)
        }
        override fun onBind(holder: ChannelViewHolder, position: Int, item: FutureListEntity?) {
            // An entry without channelData binds nothing.
            val data = item?.channelData ?: return
            holder.binding.icChannel.setImageResource(data.icon)

            // An icon id of 0 hides the icon view, so a channel without an icon shows only its
            // name.
            if (!(data.icon==0)) {
                holder.binding.icChannel.visibility= View.VISIBLE
                } else {
                holder.binding.icChannel.visibility= View.GONE
            }

            holder.binding.tvChannel.text = data.name
        }
    }

    /**
     * 热门 Delegate
     */
    inner class HotItemDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<FutureListEntity, HotViewHolder> {
        override fun isFullSpanItem(itemType: Int): Boolean = true
        override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): HotViewHolder {
            val binding = ItemFutureListHotBinding.inflate(LayoutInflater.from(context), parent, false)
            return HotViewHolder(binding)
        }
        /**
         * Binds one ranked hot card. Only btnPlay reports a tap, not the whole card.
         */
        override fun onBind(holder: HotViewHolder, position: Int, item: FutureListEntity?) {
            val data = item?.hotData ?: return
            val binding = holder.binding

            CardBinder.bindCollect(binding.btnCollect, data.isCollect, data.shortPlay, callback)
            CardBinder.loadCover(binding.ivCover, data.shortPlay.coverImage)

            binding.tvTitle.text = data.shortPlay.title
            binding.tvDesc.text = data.shortPlay.desc

            val cate = data.shortPlay.categories.firstOrNull()
            // Only the first category's name is shown. When there is no category or the name is
            // null, tvTag is not touched.
            cate?.name?.let { binding.tvTag.text =it }
            binding.tvTotal.text = context.getString(R.string.series_count, data.shortPlay.total)
            binding.btnPlay.setOnClickListener { v ->
                onHotClick(this@FuturePageAdapter, data, v)
            }
            // The rank is the adapter position minus 2; position 3 shows NO.1. Adding or removing
            // rows above the hot block therefore shifts every number.
            binding.tvNumber.text = "NO.${position-2}"
        }
    }

    /**
     * 横向列表 Delegate
     */
    inner class HorizontalItemDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<FutureListEntity, HorizontalListViewHolder> {
        override fun isFullSpanItem(itemType: Int): Boolean = true
        override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): HorizontalListViewHolder {
            val binding = ItemFutureListHorBinding.inflate(LayoutInflater.from(context), parent, false)
            return HorizontalListViewHolder(binding)
        }
        /**
         * Each bind builds a new GenreListAdapter for this row. It carries the entry's flCode, or
         * 0 when that is null, so taps report the row's genre name.
         */
        override fun onBind(holder: HorizontalListViewHolder, position: Int, item: FutureListEntity?) {
            val data = item?.horListData ?: return
            val genreCode = item.flCode ?: 0L

            val subAdapter = GenreListAdapter(callback, genreCode)
            holder.binding.contentList.adapter = subAdapter
            holder.binding.contentList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            subAdapter.submitList(data)
        }
    }

    /**
     * 网格列表 Delegate
     */
    inner class GridItemDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<FutureListEntity, GridViewHolder> {
        /**
         * This is the only delegate that is not full span, so grid cards are the only rows that
         * can share a line when the list uses a grid layout.
         */
        override fun isFullSpanItem(itemType: Int): Boolean = false
        override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): GridViewHolder {
            val binding = ItemFutureListGridBinding.inflate(LayoutInflater.from(context), parent, false)
            return GridViewHolder(binding)
        }
        override fun onBind(holder: GridViewHolder, position: Int, item: FutureListEntity?) {
            val data = item?.gridData ?: return
            val binding = holder.binding

            CardBinder.bindCollect(binding.btnCollect, data.isCollect, data.shortPlay, callback)
            CardBinder.loadCover(binding.ivCover, data.shortPlay.coverImage)

            binding.tvTitle.text = data.shortPlay.title
            data.shortPlay.categories.firstOrNull()?.name?.let { binding.tvTag.text =it }
            binding.tvTotal.text = context.getString(R.string.series_count, data.shortPlay.total)

            // Unlike hot cards, the whole grid card reports the tap.
            binding.root.setOnClickListener { v ->
                onGridClick(this@FuturePageAdapter, data, v)
            }
        }
    }

    // ========================================================================
    // 内部 ViewHolder 类
    // ========================================================================

    class PlaceholderViewHolder(val binding: ItemFutureListTitleBinding) : RecyclerView.ViewHolder(binding.root)
    class BannerViewHolder(val binding: ItemFutureListBannerBinding) : RecyclerView.ViewHolder(binding.root)
    class ChannelViewHolder(val binding: FutureChannelItemBinding) : RecyclerView.ViewHolder(binding.root)
    class HotViewHolder(val binding: ItemFutureListHotBinding) : RecyclerView.ViewHolder(binding.root)
    class HorizontalListViewHolder(val binding: ItemFutureListHorBinding) : RecyclerView.ViewHolder(binding.root)
    class GridViewHolder(val binding: ItemFutureListGridBinding) : RecyclerView.ViewHolder(binding.root)

    // ========================================================================
    // 内部辅助类 - CardBinder
    // ========================================================================

    class CardBinder {
        companion object {
            fun bindCollect(imageView: ImageView, isCollect: Boolean, shortPlay: ShortPlay, listener: OnShortPlayClickListener) {
                applyCollectState(imageView, isCollect, shortPlay, listener)
            }

            fun loadCover(imageView: ImageView, url: String?) {
                loadCoverImage(imageView, url)
            }

            private fun applyCollectState(imageView: ImageView, isCollect: Boolean, shortPlay: ShortPlay, listener: OnShortPlayClickListener) {
                imageView.setImageResource(if (isCollect) R.mipmap.purple_ic_collect else R.mipmap.purple_ic_uncollect)

                imageView.visibility=View.GONE
            }

            /**
             * Center-crops the image, then rounds its corners by 10dp converted to pixels for the
             * view's density. The placeholder shows until the image is loaded, and
             * Glide.with(imageView) ties the request to that view.
             */
            private fun loadCoverImage(imageView: ImageView, url: String?) {
                // 居中裁剪并加 10dp 圆角
                Glide.with(imageView)
                    .load(url)
                    .apply(RequestOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(UiHelper.dpToPx(imageView.context, 10f).toInt()))))
                    .placeholder(R.mipmap.purple_bg_cover_position)
                    .into(imageView)
            }
        }
    }

    // ========================================================================
    // 内部适配器类
    // ========================================================================

    /**
     * 横向列表子适配器
     */
    class GenreListAdapter(
        private val callback: OnShortPlayClickListener,
        private val genreCode: Long
    ) : BaseQuickAdapter<FutureListEntity.SingleShortPlay, GenreListAdapter.PlayViewHolder>() {

        class PlayViewHolder(val binding: ItemFutureListHorChildBinding)
            : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): PlayViewHolder {
            val binding = ItemFutureListHorChildBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            return PlayViewHolder(binding)
        }

        /**
         * Binds one card in a genre row. A null item binds nothing, and a tap reports the row's
         * genre name as the tab.
         */
        override fun onBindViewHolder(
            holder: PlayViewHolder,
            position: Int,
            item: FutureListEntity.SingleShortPlay?
        ) {
            val play = item ?: return
            val binding = holder.binding

            CardBinder.bindCollect(binding.btnCollect, play.isCollect, play.shortPlay, callback)
            CardBinder.loadCover(binding.ivCover, play.shortPlay.coverImage)

            binding.tvTitle.text = play.shortPlay.title

            play.shortPlay.categories.firstOrNull()?.name?.let { binding.tvTag.text = it }
            binding.tvTotal.text = context.getString(R.string.series_count, play.shortPlay.total)
            binding.root.setOnClickListener { v ->
               onPlayClick(this, play, v)
            }
        }

        fun onPlayClick(adapter: GenreListAdapter, play: FutureListEntity.SingleShortPlay, v: View) {
            adapter.callback.onItemClick(play.shortPlay, getGenreName(adapter.genreCode))
        }

        /**
         * 根据flCode获取类型名称
         */
        fun getGenreName(flCode: Long): String {
            // Maps the row's flCode to its tab label. Codes 1 to 6 and 8 to 10 have names, while
            // 7, 0 (the fallback for a missing flCode) and any other code give an empty string.
            return when (flCode) {
                1L -> "Male"
                2L -> "Female"
                3L -> "Urban"
                4L -> "Suspense"
                5L -> "Modern"
                6L -> "Ancient"
                8L -> "Fantasy"
                9L -> "Passionate"
                10L -> "Historical"
                else -> ""
            }
        }
    }

    /**
     * Banner 适配器
     */
    private val bannerAdapter = FuturePageAdapter.HotBannerAdapter(mutableListOf(),callback)

    /**
     * Declared after the init block, but Kotlin runs initializers in text order and the delegates
     * read these fields only at bind time, when both are already set. One indicator adapter serves
     * every rebind of the banner row.
     */
    private val  indicatorAdapter = HistoryAdapter()
}
