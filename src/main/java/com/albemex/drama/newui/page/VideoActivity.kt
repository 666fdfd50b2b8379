package com.albemex.drama.newui.page

import android.content.Context
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.albemex.drama.R
import com.albemex.drama.ad.AdCache
import com.albemex.drama.ad.FunInterAdManager
import callback.AdCallback
import model.SpeedOption
import adapter.BaseAdapter
import holder.BaseViewHolder

/**
 * onResult is only ever called with true, once the ad has loaded.
 */
private class InterstitialAdListener2(
    private val pausePlayers: Boolean,
    private val activity: VideoActivity,
    private val slot: String,
    private val adInfo: String,
    private val onResult: (Boolean) -> Unit
) :
    AdCallback() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        onResult(true)
    }

    /**
     * On close, the slot's cached listener is cleared and a fresh ad is preloaded for the same
     * slot, so the next request can find one ready.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        if (pausePlayers) {
            activity.pausePlayers()
        }
        AdCache.listeners.put(slot, null)
        FunInterAdManager.preloadAd(activity, slot, adInfo)
    }
}

/**
 * The cached listener cleared on close is the one for previousSlot, while the preload goes to
 * rewardSlot.
 */
private class RewardAdListener(
    private val pausePlayers: Boolean,
    private val activity: VideoActivity,
    private val previousSlot: String,
    private val rewardSlot: String,
    private val adInfo: String,
    private val onResult: (Boolean) -> Unit
) :
    AdCallback() {
    override fun onAdLoaded() {
        super.onAdLoaded()
        onResult(true)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        if (pausePlayers) {
            activity.pausePlayers()
        }
        AdCache.listeners.put(previousSlot, null)
        FunInterAdManager.preloadAd(activity, rewardSlot, adInfo)
    }

}

/**
 * Uses the caller's extras when a producer is given, otherwise the activity's defaults.
 */
private class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: activity.defaultViewModelCreationExtras
}

private class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}

private class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}

/**
 * Scrolls the target so its top lines up with the top of the list, instead of moving it just far
 * enough to be visible.
 */
private class TopSnapScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}

/**
 * Equality and hash follow the wrapped function, so two observers built from the same lambda count
 * as one, for example when removing an observer.
 */
private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    kotlin.jvm.internal.FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        val thatObserver = other as? Observer<*>
        val thatFunction = other as? kotlin.jvm.internal.FunctionAdapter
        return thatObserver != null && thatFunction != null &&
                getFunctionDelegate() == thatFunction.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}


private class EpisodeNumberAdapter(
    private val activity: VideoActivity
) : BaseAdapter<Int>() {

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return BaseViewHolder(
            R.layout.item_pager_choose_layout,
            parent
        )
    }

    override fun bindItem(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Int?
    ) {
        bindEpisode(holder as BaseViewHolder, position, item)
    }

    private fun bindEpisode(
        holder: BaseViewHolder,
        position: Int,
        item: Int?
    ) {
        // A null item sets neither text nor background.
        item?.also { episodeNum ->

            holder.setText(
                R.id.num_tv,
                episodeNum.toString()
            )

            val currentEpisode =
                activity.getCurrentEpisode()


            // The current episode wins over the played state. An episode is marked played only if
            // it is not the current one.
            if (episodeNum == currentEpisode) {

                holder.setBackgroundResource(
                    R.id.num_tv,
                    R.drawable.item_6c5eff_bg
                )

            } else if (
                activity.getPlayViewModel()
                    .playedEpisodes
                    .contains(episodeNum)
            ) {
                holder.setBackgroundResource(
                    R.id.num_tv,
                    R.drawable.item_292369_bg
                )

            } else {

                holder.setBackgroundResource(
                    R.id.num_tv,
                    R.drawable.item_2e2e2e_bg
                )
            }

        }
    }
}

private class SpeedAdapter : BaseAdapter<SpeedOption>() {
    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return BaseViewHolder(R.layout.item_speed_layout, parent)
    }

    override fun bindItem(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: SpeedOption?
    ) {
        bindSpeed(holder as BaseViewHolder, position, item)
    }

    private fun bindSpeed(
        holder: BaseViewHolder,
        position: Int,
        item: SpeedOption?
    ) {
        holder.setText(R.id.tv_speed, item?.speed.toString())

        // Status 1 marks the selected speed. Any other status, or a null item, gets the plain
        // background.
        if (item?.status == 1) {
            holder.setBackgroundResource(R.id.root, R.drawable.item_6c5eff_bg)
        } else {
            holder.setBackgroundResource(R.id.root, R.drawable.item_str_bg)
        }
    }

}

/**
 * Each item is one page of episode numbers, shown as its first-to-last span. For example, [1, 2,
 * …, 30] shows "1-30".
 */
private class PagerRangeAdapter(
    private val activity: VideoActivity
) : BaseAdapter<List<Int>?>() {
    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return BaseViewHolder(R.layout.item_pager_top_layout, parent)
    }

    override fun bindItem(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: List<Int>?
    ) {
        bindRange(holder as BaseViewHolder, position, item)
    }

    private fun bindRange(
        holder: BaseViewHolder,
        position: Int,
        item: List<Int>?
    ) {
        // An empty or null page shows no label and keeps its button visible.
        if (item.isNullOrEmpty()) {
            holder.setText(R.id.tv, "")
            holder.setVisible(R.id.bt, true)
            return
        }
        val range = "${item[0]}-${item[item.size - 1]}"
        holder.setText(R.id.tv, range)

        // The button is hidden only on the row whose adapter position equals the activity's
        // current page.
        if (position == activity.getCurrentPage()) {
            holder.setVisible(R.id.bt, false)
        } else {
            holder.setVisible(R.id.bt, true)
        }
    }
}
