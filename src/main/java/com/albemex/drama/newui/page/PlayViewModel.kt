package com.albemex.drama.newui.page

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.DramaRepository
import com.albemex.drama.newui.GlobalStorage
import com.albemex.drama.newui.page.fragment.LocationPlayListFragment
import com.albemex.drama.newui.page.fragment.ShortPlayListFragment
import com.bytedance.sdk.shortplay.api.PSSDK
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.google.gson.Gson
import remoteconfig.RemoteConfigManager

/**
 * The player's data: the drama and its episode pager, the episode playing, the favourite flag, the
 * episodes watched, and the recommendations shown at the end of the drama and on leaving.
 */
class PlayViewModel : ViewModel() {

    private val playList = MutableLiveData<Pair<ShortPlay, Fragment>>()
    private val error = MutableLiveData<String>()
    private val playIndex = MutableLiveData<Int>()
    private val favorite = MutableLiveData(false)
    val playedEpisodes = HashSet<Int>()

    fun playListLiveData(): LiveData<Pair<ShortPlay, Fragment>> = playList
    fun errorLiveData(): LiveData<String> = error
    fun playIndexLiveData(): LiveData<Int> = playIndex
    fun favoriteLiveData(): LiveData<Boolean> = favorite

    /**
     * Series ("lumin") dramas are fetched with their episode URLs and play in a
     * LocationPlayListFragment; the others play in the short-play SDK's pages. expectPlayIndex
     * (1-based) wins over the saved position; results that arrive after owner is destroyed are
     * dropped.
     */
    fun loadPlayList(
        isSeries: Boolean,
        id: Long,
        listener: PSSDK.ShortPlayDetailPageListener,
        expectPlayIndex: Int,
        owner: LifecycleOwner
    ) {
        favorite.value = DataManager.isFavorite(id)
        playedEpisodes.addAll(DataManager.getWatchIds(id))
        val startIndex = if (expectPlayIndex > 0) expectPlayIndex else DataManager.getWatchIndex(id)
        val alive = { owner.lifecycle.currentState != Lifecycle.State.DESTROYED }
        if (isSeries) {
            DramaRepository().resolveDramaById(id) { res ->
                if (!alive()) return@resolveDramaById
                val info = res?.ddriv?.btra
                val episodes = res?.ddriv?.eclim
                if (episodes.isNullOrEmpty()) {
                    error.postValue("no episodes")
                    return@resolveDramaById
                }
                val shortPlay = DataManager.toShortPlay(DataManager.getPlayBeanById(id))
                    ?: ShortPlay(id, info?.nsin ?: "", info?.eshe ?: episodes.size, 3, info?.dentra ?: "", info?.ptear ?: "", info?.lhomew ?: "en")
                LocationPlayListFragment.setVideoListJson(Gson().toJson(res))
                LocationPlayListFragment.setShortPlayJson(Gson().toJson(shortPlay))
                val fragment = LocationPlayListFragment.newInstance(startIndex)
                fragment.detailPageListener = listener
                playIndex.postValue(startIndex)
                playList.postValue(Pair(shortPlay, fragment))
            }
        } else {
            val known = (DataManager.getFeedList() + DataManager.getExtraFeedList()).firstOrNull { it.id == id }
            val show = { shortPlay: ShortPlay ->
                ShortPlayListFragment.setShortPlay(shortPlay)
                val fragment = ShortPlayListFragment.newInstance(id, shortPlay.total, startIndex - 1)
                fragment.setDetailPageListener(listener)
                playIndex.postValue(startIndex)
                playList.postValue(Pair(shortPlay, fragment))
            }
            if (known != null) {
                show(known)
                return
            }
            PSSDK.requestFeedListByCategoryIds(null, listOf(id), 1, 1, object : PSSDK.FeedListResultListener {
                override fun onFail(errorInfo: PSSDK.ErrorInfo) {
                    if (alive()) error.postValue(errorInfo.msg)
                }

                override fun onSuccess(result: PSSDK.FeedListLoadResult) {
                    if (!alive()) return
                    val shortPlay = result.dataList?.firstOrNull { it.id == id }
                    if (shortPlay != null) show(shortPlay) else error.postValue("no drama")
                }
            })
        }
    }

    /** Saves the episode as the drama's watch position and marks it watched. */
    fun recordPlay(id: Long, episode: Int) {
        DataManager.saveWatchRecord(id, episode)
        playedEpisodes.add(episode)
        playIndex.value = episode
    }

    fun toggleFavorite(id: Long) {
        if (favorite.value == true) DataManager.removeFavorite(id) else DataManager.addFavorite(id)
        favorite.value = DataManager.isFavorite(id)
    }

    /** The end-of-drama recommendations (remote config drama_done) other than this drama. */
    fun getRecommendList(dramaId: Long): List<ShortPlay>? {
        val ids = RemoteConfigManager.getDramaDoneRecommend()?.drama_id ?: return null
        val plays = DataManager.getShortPlayList() + DataManager.getLocationPlayList()
        return ids.filter { it != dramaId }.mapNotNull { id -> plays.firstOrNull { it.id == id } }
    }

    /** The drama to play next: the first end-of-drama recommendation in the catalogue. */
    fun findNextDrama(dramaId: Long): Long? = getRecommendList(dramaId)?.firstOrNull()?.id

    /**
     * The exit recommendation is on in remote config and the plain exits counted so far have
     * reached its times.
     */
    fun hasRecommendDrama(): Boolean {
        val exit = RemoteConfigManager.getExitRecommend() ?: return false
        return exit.config == true && !exit.drama_id.isNullOrEmpty() && GlobalStorage.exitCount >= (exit.times ?: 0)
    }

    /** The exit recommendations in the catalogue other than the drama left; shuffled if random. */
    fun getBackRecommendIds(dramaId: Long): List<Long> {
        val exit = RemoteConfigManager.getExitRecommend()
        val known = (DataManager.getShortPlayList() + DataManager.getLocationPlayList()).map { it.id }
        val ids = exit?.drama_id.orEmpty().filter { it != dramaId && it in known }
        return if (exit?.random == true) ids.shuffled() else ids
    }

    fun shouldShowSwitchAd(): Boolean = RemoteConfigManager.getAdConfig()?.switch_insert_buy != false

    fun shouldShowBackAd(): Boolean = RemoteConfigManager.getAdConfig()?.back_insert_buy != false

    /** The episode numbers in tabs of 20: 45 episodes give [1..20], [21..40], [41..45]. */
    fun getSeriesList(total: Int): List<List<Int>> = getEpisodeList(total).chunked(20)

    fun getEpisodeList(total: Int): List<Int> = (1..total).toList()
}
