/*
 * Builds the home tab's row list from the cached catalogue and reports LOADING, then SUCCESS or
 * ERROR, through two LiveData. A null or empty catalogue gives ERROR and leaves the list as it
 * was.
 */
package com.albemex.drama.newui.page.fragment

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.albemex.drama.R
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.bean.FutureListEntity
import com.albemex.drama.newui.bean.FutureListEntity.SingleShortPlay

/**
 * The home tab's rows, built from the catalogue in the order FuturePageAdapter's types expect: the
 * title (0), the banner (1), the "trending" heading (2) with the hot cards (3), one horizontal row
 * per genre (4), then the grid of every drama (5).
 */
class FutureViewModel : ViewModel() {

    enum class State { LOADING, SUCCESS, ERROR }

    val list = MutableLiveData<List<FutureListEntity>>()
    val state = MutableLiveData<State>()

    fun load(context: Context) {
        state.value = State.LOADING
        DataManager.getFeedListAsync { plays ->
            if (plays.isNullOrEmpty()) {
                state.value = State.ERROR
                return@getFeedListAsync
            }
            // Each drama carries its favourite flag as it stands at load time.
            val items = plays.map { SingleShortPlay(DataManager.isFavorite(it.id), it) }
            val rows = ArrayList<FutureListEntity>()
            rows.add(FutureListEntity(0))
            // Banner and hot rows take the first 5 and 3 dramas; a catalogue of 4 gives a banner
            // of 4 and 3 hot cards, and the grid below repeats all 4.
            rows.add(FutureListEntity(1, bannerData = items.take(BANNER_SIZE)))
            rows.add(FutureListEntity(2, channelData = FutureListEntity.ChannelEntity(R.mipmap.purple_ic_hot_channel, context.getString(R.string.trending))))
            items.take(HOT_SIZE).forEach { rows.add(FutureListEntity(3, hotData = it)) }
            // Dramas without a category are left out of the genre rows; grouping by the first
            // category's id keeps the order in which genres first appear, and each heading takes
            // its name from the group's first drama.
            items.filter { it.shortPlay.categories.isNotEmpty() }.groupBy { it.shortPlay.categories[0].id }.forEach { (code, genre) ->
                rows.add(FutureListEntity(2, channelData = FutureListEntity.ChannelEntity(0, genre[0].shortPlay.categories[0].name ?: "")))
                rows.add(FutureListEntity(4, horListData = genre, flCode = code))
            }
            items.forEach { rows.add(FutureListEntity(5, gridData = it)) }
            list.value = rows
            state.value = State.SUCCESS
        }
    }

    companion object {
        private const val BANNER_SIZE = 5
        private const val HOT_SIZE = 3
    }
}
