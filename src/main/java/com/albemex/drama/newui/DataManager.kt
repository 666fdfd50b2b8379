/*
 * Keeps the app's drama catalogue and the user's local data in one singleton. getFeedListAsync
 * checks play status through PSSDK, fetches the server catalogue, logs the outcome, then requests
 * the PSSDK feed. handleFeedResult fills playMap with catalogue beans, builds feedList and
 * extraFeedList from the PSSDK plays and tagged beans, and posts the main list back on the main
 * thread. loadMoreIfNeeded later copies refreshed titles into playMap beans near a feed position.
 * The remaining methods read and write JSON lists in GlobalStorage for watch records, favourites,
 * pay products and review-dialog state, and resolve login and device ids.
 */
package com.albemex.drama.newui

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.review.ReviewDialogs
import androidx.lifecycle.MutableLiveData
import com.bytedance.sdk.shortplay.api.PSSDK
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.blankj.utilcode.util.DeviceUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.albemex.drama.newui.bean.LocalCacheRecordBean
import com.albemex.drama.newui.bean.LocalFavoriteBean
import com.albemex.drama.newui.bean.NetAllVideoLIstRes
import com.albemex.drama.newui.bean.NetRefIdLIstRes
import com.albemex.drama.newui.bean.PayProductBean
import com.albemex.drama.newui.bean.UserInfoBean
import analytics.EventTracker
import remoteconfig.RemoteConfigManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DataManager {
    /**
     * Main feed: cleared and refilled by each handleFeedResult, returned as the cache by
     * getFeedListAsync, and used by loadMoreIfNeeded to pick the plays whose beans are refreshed.
     */
    private val feedList = ArrayList<ShortPlay>()
    /**
     * Secondary feed: PSSDK plays plus beans whose sgui contains "LIMIT", shuffled and reduced to
     * the current language on every load.
     */
    private val extraFeedList = ArrayList<ShortPlay>()
    /**
     * Catalogue beans keyed by sstatu parsed as Long; handleFeedResult adds or replaces entries
     * but never clears the map.
     */
    private val playMap = mutableMapOf<Long, NetAllVideoLIstRes.LsummPlayBean>()
    /**
     * loadMoreIfNeeded returns early while this is true; it starts false.
     */
    private var isPendingLoad = false
    private val gson by lazy { Gson() }
    val userInfoLiveData = MutableLiveData<UserInfoBean>() // 用户信息
    /**
     * getTotalFeedCount sums the two values of this pair.
     */
    val countLiveData = MutableLiveData<Pair<Int,Int>>()
    /**
     * Set when a jid lookup starts and cleared in mergeRefIdsToPlays when the response arrives, so
     * only one lookup runs at a time.
     */
    private var isFeedLoading = false // 是否加载中
    /**
     * Reset at the start of each request stage; every load_times value is measured from it.
     */
    private var loadStartTime = 0L // 请求开始时间

    /** The play beans by drama id and the feed: cleared when the content language changes. */
    fun getContentCache() = playMap
    fun getContentListCache() = feedList

    // 商品列表
    private val payProductList = ArrayList<PayProductBean>()

    /**
     * A cache hit needs both feedList and playMap non-empty and calls action at once on the
     * caller's thread; otherwise the result is posted to the main looper after the catalogue fetch
     * and the PSSDK request.
     */
    fun getFeedListAsync(action: (Collection<ShortPlay>?) -> Unit) {
        // 1. 优先返回缓存（如果有）
        if (feedList.isNotEmpty() && playMap.isNotEmpty()) {
            action(feedList)
            return
        }
        loadStartTime = System.currentTimeMillis()

        // 统计打点：记录请求开始
        val map = mapOf("action" to "request", "drama_source" to "lumin")
        EventTracker.logWithExtras("drama_request", map)

        // A Ref lets the status callbacks write a flag that later stages read; it starts true and
        // each checkPlayStatus overwrites it.
        val isServiceAvailable = Ref.BooleanRef()
        isServiceAvailable.element = true

        // 2. 检查 Pangle 服务是否可用
        PSSDK.checkPlayStatus { result ->
            isServiceAvailable.element =
                result != PSSDK.ServiceAvailableResult.NOT_SUPPORT && result != PSSDK.ServiceAvailableResult.NETWORK_ERROR

            // The catalogue fetch starts only after the first status check returns, and its result
            // goes on whatever code it carries.
            DramaRepository().fetchVideoList { ldata: NetAllVideoLIstRes?, code: Int?, msg: String? ->
                launchServiceCheck(code, msg, ldata, isServiceAvailable, action)
            }
        }
    }

    /**
     * Logs the catalogue outcome on the Default dispatcher, then continues to the PSSDK request
     * whether or not the fetch succeeded; ldata may be null.
     */
    private fun launchServiceCheck(
        code: Int?,
        msg: String?,
        ldata: NetAllVideoLIstRes?,
        isServiceAvailable: Ref.BooleanRef,
        action: (Collection<ShortPlay>?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.Default) {
            // Integer division by 100 and then division by 10 give seconds with one truncated
            // decimal: 2,345 ms gives 23, then 2.3.
            val loadSeconds = ((System.currentTimeMillis()-loadStartTime)/100).toFloat()/10f
            // A null code is logged as an error, the same as a non-zero one.
            if (code == null || code != 0) {
                EventTracker.logWithExtras(
                    "drama_request",
                    mapOf(
                        "action" to "sdk_err",
                        "load_times" to loadSeconds,
                        "drama_source" to "lumin",
                        "err" to "$msg"
                    )
                )
            } else {
                EventTracker.logWithExtras(
                    "drama_request",
                    mapOf("action" to "sdk_suc", "drama_source" to "lumin", "load_times" to loadSeconds)
                )
            }

            EventTracker.logWithExtras(
                "drama_request",
                mapOf(
                    "action" to "request",
                    "drama_source" to "pangle"
                )
            )
            // Comma-joined sstatu of every catalogue bean with a trailing comma; a null sstatu is
            // appended as "null,".
            val sb = StringBuffer()
            ldata?.ddriv?.lsumm?.forEach {
                sb.append(it.sstatu + ",")
            }
            EventTracker.logPair("drama_request", "custom" to sb.toString())
            onServiceAvailable(isServiceAvailable, ldata, action)
        }
    }

    /**
     * The second status check replaces the flag set by the first, so only the latest status
     * decides whether PSSDK plays are used.
     */
    private fun onServiceAvailable(isServiceAvailable: Ref.BooleanRef, ldata: NetAllVideoLIstRes?, action: (Collection<ShortPlay>?) -> Unit) {
        // 3. 再次检查服务状态，然后请求 Pangle 列表
        PSSDK.checkPlayStatus { status ->
            isServiceAvailable.element =
                status != PSSDK.ServiceAvailableResult.NOT_SUPPORT && status != PSSDK.ServiceAvailableResult.NETWORK_ERROR
            // Restarted so the PSSDK load_times covers only the feed request, not the catalogue
            // fetch.
            loadStartTime = System.currentTimeMillis()
            PSSDK.requestFeedList(
                1,
                300,
                object : PSSDK.FeedListResultListener {
                    // The result is passed on as null, so handleFeedResult builds both lists from
                    // catalogue beans only.
                    override fun onFail(errorInfo: PSSDK.ErrorInfo) {
                        Handler(Looper.getMainLooper()).post{ action(null) }
                        val loadSeconds = ((System.currentTimeMillis()-loadStartTime)/100).toFloat()/10f
                        EventTracker.logWithExtras("drama_request", mapOf("action" to "sdk_err", "drama_source" to "pangle", "load_times" to loadSeconds, "err" to "${errorInfo.msg}"))
                        handleFeedResult(isServiceAvailable.element, null, ldata, action)
                    }

                    override fun onSuccess(result: PSSDK.FeedListLoadResult) {
                        val loadSeconds = ((System.currentTimeMillis()-loadStartTime)/100).toFloat()/10f
                        EventTracker.logWithExtras("drama_request", mapOf("action" to "sdk_suc", "drama_source" to "pangle", "load_times" to loadSeconds))
                        handleFeedResult(isServiceAvailable.element, result, ldata, action)
                    }
                }
            )
        }
    }

    // 语言不是当前应用语言的剧
    private fun isNotCurrentLanguage(it: ShortPlay): Boolean {
        return !it.language.contains(DataManager.getLanguageCode())
    }

    /**
     * hasNetData is the service-status flag, not whether a result arrived. The same inputs build
     * two lists: extraFeedList from PSSDK plays and LIMIT beans, and mainList from PSSDK plays and
     * UNLIMIT beans.
     */
    private fun handleFeedResult(
        hasNetData: Boolean,
        result: PSSDK.FeedListLoadResult?,
        ldata: NetAllVideoLIstRes?,
        action: (Collection<ShortPlay>?) -> Unit
    ) {
        // Both lists are rebuilt from scratch, while playMap keeps beans from earlier loads.
        feedList.clear()
        extraFeedList.clear()
        val list = ArrayList<ShortPlay>()
        if(hasNetData){ list.addAll(result?.dataList ?: arrayListOf()) }
        ldata?.ddriv?.lsumm?.forEach {
            if (!it.sstatu.isNullOrEmpty()) {
                // dentra is cut to its first 100 characters, and null becomes "".
                it.dentra = it.dentra?.take(100) ?: ""
                // A later bean with the same sstatu replaces the earlier one.
                playMap[it.sstatu!!.toLong()] = it
            }
            // contains("LIMIT") also matches sgui values holding "UNLIMIT", so those beans are
            // added here and again into mainList.
            if(it.sgui?.contains("LIMIT") == true) {
                toShortPlay(it)?.let { play -> list.add(play) }
            }
        }

        // The split uses an exact "en" match, so a language such as "en-US" lands in listOther.
        val listEn = ArrayList<ShortPlay>()
        val listOther = ArrayList<ShortPlay>()
        list.forEach {
            if(it.language == "en") {
                listEn.add(it)
            }else{
                listOther.add(it)
            }
        }
        if(GlobalStorage.appLanguageEnum == 2) { //英文语言才需要加入英语短剧
            extraFeedList.addAll(listEn)
        }
        extraFeedList.addAll(listOther)
        val funConfig = RemoteConfigManager.getFunConfig()
        // For appLanguageEnum 11 with plus_en true, the order is other plays and then English
        // ones; without service and with no other plays, the English ones are added as the
        // fallback.
        if(funConfig?.plus_en == true && GlobalStorage.appLanguageEnum >= 10) {
            extraFeedList.addAll(listEn)
        }else if(!hasNetData && listOther.isEmpty()) { //没有其他地区剧时，加入英语短剧
            extraFeedList.addAll(listEn)
        }

        // Shuffling runs before filtering, so the order of extraFeedList changes on every load.
        extraFeedList.shuffle() // 洗牌
        // Keeps plays whose language contains the current code; with "ru", English plays added
        // through plus_en are dropped again here, while mainList gets no such filter.
        extraFeedList.removeIf { isNotCurrentLanguage(it) }

        // Pangle 数据处理
        val mainList = ArrayList<ShortPlay>()
        // mainList follows the same language rules with UNLIMIT beans, but it is not shuffled or
        // filtered by language.
        if(hasNetData){ mainList.addAll(result?.dataList ?: arrayListOf()) }
        val unlimitList = ArrayList<ShortPlay>()
        ldata?.ddriv?.lsumm?.forEach {
            if(it.sgui?.contains("UNLIMIT") == true) {
                toShortPlay(it)?.let { play -> unlimitList.add(play) }
            }
        }

        val listEn1 = ArrayList<ShortPlay>()
        val listOther1 = ArrayList<ShortPlay>()
        unlimitList.forEach {
            if(it.language == "en") {
                listEn1.add(it)
            }else{
                listOther1.add(it)
            }
        }
        if(GlobalStorage.appLanguageEnum == 2) { //英文语言才需要加入英语短剧
            mainList.addAll(listEn1)
        }
        mainList.addAll(listOther1)
        val funConfig1 = RemoteConfigManager.getFunConfig()
        if(funConfig1?.plus_en == true && GlobalStorage.appLanguageEnum >= 10) {
            mainList.addAll(listEn1)
        }else if(!hasNetData && listOther1.isEmpty()) { //没有其他地区剧时，加入英语短剧
            mainList.addAll(listEn1)
        }

        // feedList ends up with the same plays that go to notifications and to the callback.
        feedList.addAll(mainList)

        // 启动本地通知
        PushNotify.startLocalNotify(mainList)

        // Posted to the main looper so the callback can touch UI, whatever thread the PSSDK
        // listener runs on.
        Handler(Looper.getMainLooper()).post {
            action(mainList)
        }
    }

    /**
     * Clears the loading flag first, even for a null response. For each playMap bean it takes the
     * first eclim item whose esecur equals the bean's ebic (null ebic compares as "", null esecur
     * as "0") and copies that item's ptitl into fdar.
     */
    private fun mergeRefIdsToPlays(res: NetRefIdLIstRes?) {
        isFeedLoading = false
        // 1. 安全地获取列表
        val eclimList = res?.ddriv?.eclim ?: return

        // 2. 列表非空时才匹配
        if (eclimList.isNotEmpty()) {

            // 3. 用 eclim 列表的数据更新 playMap 中的条目
            playMap.entries.forEach { playEntry ->

                val bean = playEntry.value
                val resultBean = eclimList.firstOrNull { eclimItem ->
                    (bean.ebic ?: "") == (eclimItem?.esecur ?: "0")
                }

                // 4. 找到匹配项则更新 bean
                resultBean?.let { newBean ->
                    // 使用 newBean 的数据更新 bean 的新字段
                    newBean.ptitl?.let { bean.fdar = it }
                }
            }
        }
    }

    /**
     * Returns "" for an id missing from playMap, and logs "null" in that case.
     */
    fun getDramaTitle(dramaId: Long): String {
        EventTracker.logPair("drama_request","custom" to "${playMap[dramaId]?.dshame}")
        return playMap[dramaId]?.dshame ?: ""
    }


    /**
     * No early exit calls action; it fires only after a jid lookup completes.
     */
    fun loadMoreIfNeeded(index: Int, dramaId: Long, action: (Boolean) -> Unit) {
        if(isPendingLoad) {
            isPendingLoad = true
            return
        }
        if(isFeedLoading) return
        // Guarantees that index is a valid starting position in feedList.
        if(feedList.size > index) {
            val nextBean = getPlayBeanById(dramaId)
            // The refresh starts only when the bean for dramaId has already passed its
            // getFistDataOutTime.
            if (nextBean != null && NetAllVideoLIstRes.getFistDataOutTime(nextBean) - System.currentTimeMillis() < 0) {
                isFeedLoading = true
                // Plays with no bean or a null ebic are skipped, so the jid list can be shorter
                // than 11 or empty.
                val jids = ArrayList<String>()
                // 0..10 is inclusive, so up to 11 items: for index = 5, indices 5 to 15, limited by
                // the feed size.
                for (j in 0..10) {
                    if(feedList.size > index + j) {
                        val nextPlay = feedList[index + j]
                        val nextPlayBean = getPlayBeanById(nextPlay.id)
                        nextPlayBean?.ebic?.let { jids.add(it) }
                    }
                }
                DramaRepository().fetchVideosByJids( jids) { res ->
                    mergeRefIdsToPlays(res)
                    // Reports true only when the response carried a non-empty eclim list.
                    action(!res?.ddriv?.eclim.isNullOrEmpty())
                }
            }
        }
    }


    fun getTotalFeedCount(): Int {
        // Returns 0 while countLiveData has never been set.
        return countLiveData.value?.let { it.first + it.second } ?: 0
    }



    fun getFeedList(): ArrayList<ShortPlay> {
        return feedList
    }

    fun getExtraFeedList(): ArrayList<ShortPlay> {
        return extraFeedList
    }

    /** The catalogue's dramas played through the short-play SDK. */
    fun getShortPlayList(): List<ShortPlay> = (feedList + extraFeedList).filter { !it.id.toString().contains("9") }.distinctBy { it.id }

    /** The catalogue's series ("lumin") dramas, played from their episode URLs. */
    fun getLocationPlayList(): List<ShortPlay> = playMap.values.mapNotNull { toShortPlay(it) }

    /**
     * Values outside 0..13 give "".
     */
    fun getLanguageCode(): String = when (GlobalStorage.appLanguageEnum) {
        0 -> "zh-hans"
        1 -> "zh-hant"
        2 -> "en"
        3 -> "vi"
        4 -> "th"
        5 -> "in"
        6 -> "ja"
        7 -> "ko"
        8 -> "pt"
        9 -> "es"
        10 -> "ar"
        11 -> "ru"
        12 -> "bn"
        13 -> "fr"
        else -> ""
    }

    /**
     * Remote-config ids missing from usedForYouIds come first in config order, followed by all of
     * feedList, so such a play can appear twice. For example, usedForYouIds "12, 34,x" parses to
     * {12, 34}, and config [34, 56] leaves 56 at the front.
     */
    fun getMergedPlayList(): List<ShortPlay> {
        val res = ArrayList<ShortPlay>()
        val usedForYouIds = GlobalStorage.usedForYouIds
        val usedForYouSet = usedForYouIds.split(",")
            .mapNotNull { it.trim().toLongOrNull() }
            .toSet()
        val noUsedForYouIds = RemoteConfigManager.getFeedDramaIds().filter { it !in usedForYouSet }
        noUsedForYouIds.forEach {
            // feedList is searched before extraFeedList, so a play in both comes from feedList.
            if(feedList.map { it.id }.contains(it)) {
                feedList.firstOrNull { play -> play.id == it }?.let { play -> res.add(play) }
            }else if(extraFeedList.map { it.id }.contains(it)) {
                extraFeedList.firstOrNull { play -> play.id == it }?.let { play -> res.add(play) }
            }
        } //未用过的推荐 id 对应的剧排在前面

        res.addAll(feedList)

        val mlist = ArrayList<ShortPlay>()
        mlist.addAll(res)
        return mlist
    }


    /**
     * Null bean fields get defaults: "" for text, 1 for sstatu and eshe, and "en" for lhomew. A
     * non-numeric sstatu makes toLong throw, which is caught and returns null.
     */
    fun toShortPlay(lsummPlayBean: NetAllVideoLIstRes.LsummPlayBean?): ShortPlay? {
        return lsummPlayBean?.let {
            try {
                ShortPlay(
                    (it.sstatu ?: "1").toLong(),
                    it.nsin ?: "",
                    it.eshe ?: 1,
                    3,
                    it.dentra ?: "",
                    it.ptear ?: "",
                    it.lhomew ?: "en"
                )
            } catch (e: Exception) { null }
        }
    }

    fun getPlayBeanById(dramaId: Long): NetAllVideoLIstRes.LsummPlayBean? {
        return playMap[dramaId]
    }

    // --- 商品与购买逻辑 ---

    fun loadPayProductList(action: (List<PayProductBean>?) -> Unit) {
        // Lookup order is the in-memory list, then JSON cached in GlobalStorage, then the network.
        // Only the JSON path fills payProductList and notifies PurchaseHelper here.
        if (payProductList.isNotEmpty()) {
            action(payProductList)
            return
        }

        val cacheJson = GlobalStorage.payProductJson
        if (cacheJson.isNullOrEmpty()) {
            DramaApiClient.fetchPayProducts(action)
        } else {
            // JSON that cannot be parsed falls back to the network fetch.
            try {
                val type = object : TypeToken<List<PayProductBean>>() {}.type
                val list = gson.fromJson<List<PayProductBean>>(cacheJson, type)
                payProductList.clear()
                payProductList.addAll(list)

                // 传入商品 id 列表
                PurchaseHelper.onProductListLoaded(list.map { it.product_id })

                // action receives the shared list itself, so changes to it affect the cache.
                action(payProductList)
            } catch (e: Exception) {
                e.printStackTrace()
                DramaApiClient.fetchPayProducts(action)
            }
        }
    }

    // --- 缓存读取 ---

    fun getLocalRecordList(): List<LocalCacheRecordBean>? {
        // Returns null both when nothing is stored and when the JSON cannot be parsed.
        val json = GlobalStorage.dramaWatchLocalRecordJson
        return if (!json.isNullOrEmpty()) {
            try {

                val type = object : TypeToken<List<LocalCacheRecordBean>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
    }

    // 获取看播放过ID列表
    fun getWatchIds(dramaId: Long): List<Int> {
        val dramaListTemp = ArrayList<LocalCacheRecordBean>()
        getLocalRecordList()?.let {dramaListTemp.addAll(it) }
        // The first record with the id wins, and a missing record gives an empty list.
        val record = dramaListTemp.firstOrNull { it.dramaId == dramaId }
        return record?.watchIds ?: arrayListOf()
    }

    fun getWatchIndex(dramaId: Long): Int {
        val dramaListTemp = ArrayList<LocalCacheRecordBean>()
        getLocalRecordList()?.let {dramaListTemp.addAll(it) }
        val record = dramaListTemp.firstOrNull { it.dramaId == dramaId }
        // Returns 1 when no record exists for the drama.
        return record?.watchIndex ?: 1
    }

    // 存储播放记录
    fun saveWatchRecord(dramaId: Long, index: Int) {
        // Read-modify-write of the whole stored list: the drama's record is removed and re-added
        // at the end with the current time, so the latest watched drama is last. index is added to
        // watchIds only once; saving 2 over watchIds [1, 2] keeps [1, 2] and sets watchIndex to 2.
        val dramaListTemp = ArrayList<LocalCacheRecordBean>()
        getLocalRecordList()?.let {
            dramaListTemp.addAll(it)
        }
        val watchIds = ArrayList<Int>()
        val record = dramaListTemp.firstOrNull { it.dramaId == dramaId }
        if (record != null) {
            record.watchIds?.let { watchIds.addAll(it) }
            dramaListTemp.remove(record)
        }
        if(!watchIds.contains(index)) {
            watchIds.add(index)
        }
        val localItem = LocalCacheRecordBean(dramaId, index, System.currentTimeMillis(), watchIds)
        dramaListTemp.add(localItem)
        GlobalStorage.dramaWatchLocalRecordJson = gson.toJson(dramaListTemp)
    }

    fun getLocalFavoriteList(): List<LocalFavoriteBean>? {
        val json = GlobalStorage.localFavoriteJson
        return if (!json.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<List<LocalFavoriteBean>>() {}.type
                gson.fromJson(json, type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
    }

    fun getPayProductList(): ArrayList<PayProductBean> {
        return payProductList
    }

    /**
     * Re-adding an existing favourite moves it to the end with a new timestamp, so the list has no
     * duplicates.
     */
    fun addFavorite(dramaId: Long) {
        val dramaListTemp = ArrayList<LocalFavoriteBean>()
        getLocalFavoriteList()?.let { dramaListTemp.addAll(it) }
        val record = dramaListTemp.firstOrNull { it.dramaId == dramaId }
        if (record != null) {
            dramaListTemp.remove(record)
        }
        val localItem = LocalFavoriteBean(dramaId, System.currentTimeMillis())
        dramaListTemp.add(localItem)
        GlobalStorage.localFavoriteJson = gson.toJson(dramaListTemp)
    }

    fun isFavorite(dramaId: Long): Boolean {
        // Returns false when the stored favourites are absent or unreadable.
        return getLocalFavoriteList()?.firstOrNull { it.dramaId == dramaId } != null
    }

    fun removeFavorite(dramaId: Long) {
        val dramaListTemp = ArrayList<LocalFavoriteBean>()
        getLocalFavoriteList()?.let { dramaListTemp.addAll(it) }
        // Nothing is written back when the drama is not a favourite.
        val record = dramaListTemp.firstOrNull { it.dramaId == dramaId } ?: return
        dramaListTemp.remove(record)
        GlobalStorage.localFavoriteJson = gson.toJson(dramaListTemp)
    }

    // --- 用户与登录逻辑 ---

    fun isLoggedIn(): Boolean {
        val user = userInfoLiveData.value
        // Being logged in here means a non-empty gp_userid, whereas runIfLoggedIn checks id
        // instead.
        return !user?.gp_userid.isNullOrEmpty()
    }

    fun runIfLoggedIn(action: (UserInfoBean?) -> Unit) {
        val user = userInfoLiveData.value
        // With no user id, action is handed to DramaApiClient to call after the device report or
        // login.
        if (user?.id != null) {
            action(userInfoLiveData.value)
        } else {
            // 用户信息未初始化时先 reportDeviceInfo，否则 loginByDevice
            if(!GlobalStorage.isUserInfoInit){
                DramaApiClient.reportDeviceInfo(action)
            } else DramaApiClient.loginByDevice(action)
        }
    }

    // --- 评论弹窗状态管理 ---

    fun getReviewState(): ReviewDialogs.ReviewState? {
        val json = GlobalStorage.aprSaveBeanMsg
        return if (!json.isNullOrEmpty()) {
            try {
                gson.fromJson(json, ReviewDialogs.ReviewState::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
    }

    fun saveCachedPlayStatus(state: ReviewDialogs.ReviewState?) {
        // A null state leaves the stored value unchanged.
        state?.let {
            GlobalStorage.aprSaveBeanMsg = gson.toJson(state)
        }
    }


    /**
     * Starts endNum at 1 when no state is stored; after that it increments only when isShowOver is
     * exactly false, so a null isShowOver stops counting.
     */
    fun incrementShowEndCount() {
        var data = getReviewState()
        if (data == null) {
            data = ReviewDialogs.ReviewState(
                isShowOver = false,
                endNum = 1
            )
            saveCachedPlayStatus(data)
        } else if (data.isShowOver == false) {
            data.endNum = (data.endNum ?: 0) + 1
            saveCachedPlayStatus(data)
        }
    }

    fun initDeviceInfo(context: Context) {
        ensureDeviceIds(context) {}
    }

    /**
     * With a stored devId, action runs at once on the caller's thread; otherwise it runs on an IO
     * thread after the ids are stored.
     */
    fun ensureDeviceIds(context: Context, action: () -> Unit) {
        val devId = GlobalStorage.devId
        if (!devId.isNullOrEmpty()) {
            action(); return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val androidId = DeviceUtils.getUniqueDeviceId(true)
            // A stored gaid becomes the devId; when gaid is empty, the unique device id is used
            // instead, and the same fallback applies to the id passed to setAndroidId.
            var gaid = GlobalStorage.gaid
            if (gaid.isNullOrEmpty()) gaid = androidId
            var oaid = DeviceUtils.getAndroidID()
            if (oaid.isNullOrEmpty()) oaid = androidId
            val deviceId = gaid
            GlobalStorage.setAndroidId(oaid)
            GlobalStorage.devId = deviceId
            action()
        }
    }
}
