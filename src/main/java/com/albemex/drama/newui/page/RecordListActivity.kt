/*
 * Fills one list screen with one of four record kinds, chosen by the intent extra that start
 * writes. The two server kinds come through DramaApiClient and are sorted newest first; the two
 * local kinds are built from DataManager records and go through showRecords. Every kind that shows
 * dramas looks up titles and covers through withPlays, which may answer at once or after a
 * short-play SDK request, and show then submits the rows and switches between the list and the
 * empty view.
 */
package com.albemex.drama.newui.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.HistoryAdapter
import app.adapter.RechargeOrderAdapter
import app.adapter.UnlockListAdapter
import app.adapter.WatchRecordAdapter
import app.binding.ActivityRecordListBinding
import com.albemex.drama.R
import com.albemex.drama.newui.DataManager
import com.albemex.drama.newui.DramaApiClient
import com.albemex.drama.newui.bean.LocalCacheRecordBean
import com.bytedance.sdk.shortplay.api.PSSDK
import com.bytedance.sdk.shortplay.api.ShortPlay

/** Recharge and unlock records from the server, favourites and watch history from local storage. */
class RecordListActivity : AppCompatActivity() {

    enum class RecordType { RECHARGE_RECORD, UNLOCK_RECORD, FAVORITE_LIST, WATCH_HISTORY }

    companion object {
        fun start(context: Context, type: RecordType) {
            context.startActivity(Intent(context, RecordListActivity::class.java).putExtra("record_type", type.name))
        }
    }

    lateinit var binding: ActivityRecordListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityRecordListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.vuBack.setOnClickListener { finish() }
        binding.list.layoutManager = LinearLayoutManager(this)
        // A missing extra falls back to watch history.
        val type = RecordType.valueOf(intent.getStringExtra("record_type") ?: RecordType.WATCH_HISTORY.name)
        binding.tvTitle.setText(
            when (type) {
                RecordType.RECHARGE_RECORD -> R.string.recharge_record
                RecordType.UNLOCK_RECORD -> R.string.episode_unlock_record
                RecordType.FAVORITE_LIST -> R.string.favorite
                RecordType.WATCH_HISTORY -> R.string.watch
            }
        )
        when (type) {
            RecordType.RECHARGE_RECORD -> DramaApiClient.fetchRechargeOrders { list ->
                val adapter = RechargeOrderAdapter()
                binding.list.adapter = adapter
                // Orders without a purchase time count as 0 and so sort last.
                show(list.orEmpty().sortedByDescending { it.purchase_time ?: 0L }) { adapter.submitList(it) }
            }
            RecordType.UNLOCK_RECORD -> DramaApiClient.fetchUnlockList { list ->
                val adapter = UnlockListAdapter()
                binding.list.adapter = adapter
                val sorted = list.orEmpty().sortedByDescending { it.create_time ?: 0L }
                // Ids that are not numbers are left out of the lookup, so those rows keep only
                // their own name and get an empty cover.
                withPlays(sorted.mapNotNull { it.unlock_drama_uuid?.toLongOrNull() }) { plays ->
                    show(sorted.map { bean ->
                        val play = plays[bean.unlock_drama_uuid?.toLongOrNull()]
                        // The record's own drama name wins over the catalogue title.
                        Triple(bean, bean.unlock_drama_name ?: play?.title, play?.coverImage ?: "")
                    }) { adapter.submitList(it) }
                }
            }
            RecordType.FAVORITE_LIST -> {
                val adapter = WatchRecordAdapter()
                binding.list.adapter = adapter
                // Each favourite becomes a record with the drama's saved watch index and the
                // favourite's time, so favourites share the history path through showRecords.
                val records = DataManager.getLocalFavoriteList().orEmpty().map {
                    LocalCacheRecordBean(it.dramaId, DataManager.getWatchIndex(it.dramaId), it.time, null)
                }
                showRecords(records) { adapter.submitList(it) }
            }
            RecordType.WATCH_HISTORY -> {
                val adapter = HistoryAdapter()
                binding.list.adapter = adapter
                showRecords(DataManager.getLocalRecordList().orEmpty()) { adapter.submitList(it) }
            }
        }
    }

    private fun showRecords(records: List<LocalCacheRecordBean>, submit: (List<Pair<LocalCacheRecordBean, ShortPlay?>>) -> Unit) {
        val sorted = records.sortedWith(RecordTimeComparator())
        // Every record is kept; one whose drama is found nowhere is paired with null.
        withPlays(sorted.map { it.dramaId }) { plays ->
            show(sorted.map { it to plays[it.dramaId] }, submit)
        }
    }

    private fun <T> show(items: List<T>, submit: (List<T>) -> Unit) {
        submit(items)
        // Rows are submitted before the visibility switch, and an empty list shows only the empty
        // layout.
        binding.emptyLayout.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        binding.list.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    /** The dramas of the given ids: those the catalogue already holds, the rest from the short-play SDK. */
    private fun withPlays(ids: List<Long>, action: (Map<Long, ShortPlay>) -> Unit) {
        // Lookups go catalogue first, then stored play beans, then the SDK; ids [5, 7, 7, 9] with
        // 5 in the feed and 7 in a play bean request only [9].
        val plays = HashMap<Long, ShortPlay>()
        (DataManager.getFeedList() + DataManager.getExtraFeedList()).forEach { if (it.id in ids) plays[it.id] = it }
        ids.filter { it !in plays }.forEach { id -> DataManager.toShortPlay(DataManager.getPlayBeanById(id))?.let { plays[id] = it } }
        val missing = ids.filter { it !in plays }.distinct()
        // When every drama is already known, action runs straight away on the calling thread.
        if (missing.isEmpty()) {
            action(plays)
            return
        }
        // One page sized to the number of missing ids asks for all of them at once.
        PSSDK.requestFeedListByCategoryIds(null, missing, 1, missing.size, object : PSSDK.FeedListResultListener {
            override fun onFail(errorInfo: PSSDK.ErrorInfo) {
                // A failed request still runs action with what was found, so the list appears with
                // those dramas missing.
                runOnUiThread { action(plays) }
            }

            override fun onSuccess(result: PSSDK.FeedListLoadResult) {
                // Results are applied on the UI thread, since action touches the views.
                runOnUiThread {
                    result.dataList.forEach { plays[it.id] = it }
                    action(plays)
                }
            }
        })
    }
}
