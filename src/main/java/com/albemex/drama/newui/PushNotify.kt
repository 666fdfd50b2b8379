/*
 * Picks a short play from the in-memory feed lists and posts it as a local notification with a
 * custom collapsed and expanded layout. Both permission and remote config gate the post.
 * showNotification asks getValidNotifyIds for configured ids that exist locally, sorts the
 * matching plays into config order and picks one by a rotating index. showPlayNotification then
 * builds the views, wires clicks through bindClickIntent and posts once Glide's cover preload
 * succeeds or fails. GlobalStorage holds the shared state: the rotation index, the last show time,
 * and a JSON cache of plays that the companion writes and reads back to seed an empty feed list.
 */
package com.albemex.drama.newui

import analytics.EventTracker
import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.albemex.drama.R
import com.albemex.drama.application.App
import com.albemex.drama.newui.page.NewWelcomeActivity
import remoteconfig.RemoteConfigManager

class PushNotify {

    /**
     * The same id both creates the channel on Android O and later and is passed to
     * NotificationCompat.Builder, so the two must stay equal.
     */
    private val msgChannelId = "msg_channel_id"
    private val msgChannelName = "msg_channel_name"

    /**
     * Boolean extra set to true on every click intent built by bindClickIntent.
     */
    private val intentFromNotify = "intent_from_notify"
    /**
     * Base added to the play id to form the notification id; play 1000 posts as id 1012, so a
     * repeat of the same play replaces its own notification.
     */
    private val notifyId = 12
    private val notifyCapacity = 12

    /**
     * from is "fcm" when the caller wants to skip the interval check in getValidNotifyIds; it is
     * also logged as "ssource" and passed into the click intent.
     */
    fun showNotification(from: String) {
        if (!PermissionUtils.isGranted(Manifest.permission.POST_NOTIFICATIONS))
            return
        val validIdList = getValidNotifyIds(from)
        // Empty when notifications are switched off in config, the interval has not passed, or no
        // configured id exists locally.
        if (validIdList.isEmpty())
            return
        //初始化剧集
        val feedList = arrayListOf<ShortPlay>()
        feedList.addAll(DataManager.getExtraFeedList())
        feedList.addAll(DataManager.getFeedList())
        val feedListMatch = feedList.filter {
            validIdList.contains(it.id)
        }
        // sortedWith is stable, and every remaining play's id is in validIdList, so plays follow
        // the config's id order and the rotation index walks that order.
        val playList = feedListMatch.sortedWith(IdIndexComparator(validIdList))
        if (playList.isEmpty())
            return
        // The index persists across calls: with 3 plays and index 2 the third play shows and 3 is
        // stored; the next call finds 3 out of range, resets to 0 and shows the first.
        val play = if (playList.size > GlobalStorage.currentPushNotifyListIndex) {
            playList[GlobalStorage.currentPushNotifyListIndex]
        } else {
            GlobalStorage.currentPushNotifyListIndex = 0
            playList[0]
        }
        showPlayNotification(play, from)
        // Advanced and time-stamped as soon as posting is requested, before the cover finishes
        // loading; the next non-fcm call measures its interval from this time.
        GlobalStorage.currentPushNotifyListIndex =
            GlobalStorage.currentPushNotifyListIndex + 1
        GlobalStorage.currentPushNotifyShowTime = System.currentTimeMillis()
        val map = hashMapOf<String, String>()
        map["action"] = "show"
        map["ssource"] = from
        map["drama_id"] = play.id.toString()
        // Ids whose decimal text contains the digit 9 (e.g. 1093) are tagged "lumin", others (e.g.
        // 1042) "pangle"; showPlayNotification uses the same rule for dtype.
        if (play.id.toString().contains("9")) {
            map["drama_source"] = "lumin"
        } else {
            map["drama_source"] = "pangle"
        }
        EventTracker.logWithExtras("push", map)
    }

    /**
     * Builds an explicit intent to NewWelcomeActivity carrying the play id and tags, wraps it in
     * an activity PendingIntent under requestIndex, and attaches it to R.id.container of the given
     * view.
     */
    fun bindClickIntent(
        context: Context,
        remoteViews: RemoteViews,
        pendingFlags: Int,
        requestIndex: Int,
        source: String,
        playId: Long,
        dtype: String,
        from: String
    ) {
        val intent = Intent()
        intent.putExtra(intentFromNotify, true)
        intent.setClass(context, NewWelcomeActivity::class.java)
        // NEW_TASK is required because the start comes from a non-activity context; CLEAR_TOP
        // drops activities above an existing instance of the target.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )

        intent.putExtra("SHORT_PLAY_ID", playId)
        intent.putExtra("source", source)
        intent.putExtra("from", from)
        intent.putExtra("dtype", dtype)
        // PendingIntents with equal intent and request code are shared, so with
        // FLAG_UPDATE_CURRENT a later call for the same play replaces the stored extras.
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestIndex,
            intent,
            pendingFlags
        )
        remoteViews.setOnClickPendingIntent(R.id.container, pendingIntent)
    }

    /**
     * Returns configured notify ids found in the feed or extra feed lists, in config order, or an
     * empty list when gated off.
     */
    fun getValidNotifyIds(from: String): ArrayList<Long> {
        // A null config counts as open; only an explicit false disables, and the interval then
        // defaults to 30 minutes.
        if (RemoteConfigManager.getNotifyConfig()?.notify_open == false) {
            return arrayListOf()
        }
        val notifyTime = RemoteConfigManager.getNotifyConfig()?.notify_time ?: 30
        if (from != "fcm") {
            // With the default 30 minutes the gap is 1,800,000 ms; a show 10 minutes ago returns
            // empty. fcm triggers skip this check.
            if (System.currentTimeMillis() - GlobalStorage.currentPushNotifyShowTime < notifyTime * 60 * 1000) {
                return arrayListOf()
            }
        }
        val idList = RemoteConfigManager.getNotifyConfig()?.notify_id ?: arrayListOf()
        // localIds为在feedList或extraFeedList中的id
        val localIds = arrayListOf<Long>()
        // 初始化数据
        if (DataManager.getFeedList().isEmpty()) {
            DataManager.getFeedList().addAll(getPushNotifyList())
        }
        val feedListIds = DataManager.getFeedList().map { it.id }
        val extraFeedIds = DataManager.getExtraFeedList().map {
            it.id
        }
        // Keeps config order; an id present in either list is added once per occurrence in the
        // config.
        idList.forEach {
            val longValue = it.toLong()
            if (feedListIds.contains(longValue)) {
                localIds.add(longValue)
            } else if (extraFeedIds.contains(longValue)) {
                localIds.add(longValue)
            }
        }
        if (localIds.isEmpty()) {
            return arrayListOf()
        }
        return localIds
    }

    /**
     * Sets the title and description text at once, then posts from Glide's listener on both
     * success and failure, so a failed cover load still posts, only without the image.
     */
    fun showPlayNotification(play: ShortPlay, from: String) {
        val title = play.title
        val des = play.desc
        val playId = play.id
        val coverUrl = play.coverImage
        val dtype = if (playId.toString().contains("9"))
            "lumin"
        else
            "pangle"
        val nm =
            App.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Re-creating a channel that already exists does not change its importance; any exception
        // is swallowed so posting still proceeds.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(
                    NotificationChannel(
                        msgChannelId,
                        msgChannelName,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                )
            }
        } catch (_: Exception) {
        }
        // From Android 12 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is added
        // there.
        val pendingFlag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else PendingIntent.FLAG_UPDATE_CURRENT
        val mNotificationView =
            RemoteViews(App.context.packageName, R.layout.layout_notify_item)
        val mNotificationViewBig =
            RemoteViews(App.context.packageName, R.layout.layout_notify_item_big)
        // Both layouts share request code playId.toInt() and therefore one PendingIntent per play.
        bindClickIntent(
            App.context,
            mNotificationView,
            pendingFlag,
            playId.toInt(),
            "push",
            playId,
            dtype,
            from
        )
        bindClickIntent(
            App.context,
            mNotificationViewBig,
            pendingFlag,
            playId.toInt(),
            "push",
            playId,
            dtype,
            from
        )
        mNotificationView.setTextViewText(R.id.title, title)
        mNotificationView.setTextViewText(R.id.content, des)
        mNotificationViewBig.setTextViewText(R.id.title, title)
        mNotificationViewBig.setTextViewText(R.id.content, des)
        mNotificationViewBig.setTextViewText(
            R.id.watch_now,
            App.context.getString(R.string.watch_now)
        )

        // preload() fetches without a view target; the listener below does all posting.
        Glide.with(App.context)
            .load(coverUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable, model: Any, target: Target<Drawable>,
                    dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {

                    // The cover bitmap is pushed into R.id.play of both layouts through the
                    // reflective setImageBitmap setter.
                    val bitmap = (resource as BitmapDrawable).bitmap
                    mNotificationView.setBitmap(R.id.play, "setImageBitmap", bitmap)
                    mNotificationViewBig.setBitmap(R.id.play, "setImageBitmap", bitmap)
                    mNotificationViewBig.setTextViewText(
                        R.id.watch_now,
                        App.context.getString(R.string.watch_now)
                    )


                    val notifyBuilder =
                        NotificationCompat.Builder(App.context, msgChannelId)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(true)
                            .setGroup(playId.toString())
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setCustomContentView(mNotificationView)
                            .setCustomHeadsUpContentView(mNotificationView)
                            .setCustomBigContentView(mNotificationViewBig)

                    // Notification id is 12 plus the play id; the group key is the play id, so
                    // each play forms its own group.
                    nm.notify(notifyId + playId.toInt(), notifyBuilder.build())
                    // Returning true marks the result handled, so Glide does not pass it on to the
                    // preload target.
                    return true
                }


                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {


                    // Same builder as the success path; the layouts simply lack the cover image.
                    val notifyBuilder =
                        NotificationCompat.Builder(App.context, msgChannelId)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(true)
                            .setGroup(playId.toString())
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setCustomContentView(mNotificationView)
                            .setCustomHeadsUpContentView(mNotificationView)
                            .setCustomBigContentView(mNotificationViewBig)

                    nm.notify(notifyId + playId.toInt(), notifyBuilder.build())
                    return true
                }
            }).preload()
    }

    companion object {

        /**
         * Called with each freshly loaded feed: keeps it for later pushes and posts the fixed
         * notification when its interval has passed.
         */
        fun startLocalNotify(list: List<ShortPlay>) {
            savePushNotifyList(list)
            NotificationHelper().showFixedNotification()
        }

        /**
         * Decodes the cached JSON; any exception, from an absent or invalid cache, leaves the
         * returned list empty.
         */
        fun getPushNotifyList(): ArrayList<ShortPlay> {
            // 从缓存中加载
            val feedList = arrayListOf<ShortPlay>()
            try {
                val json = GlobalStorage.notifyShowListJson
                val type = object : TypeToken<List<ShortPlay>>() {}.type
                feedList.addAll(
                    Gson().fromJson(json, type)
                )
            } catch (_: Exception) {
            }
            return feedList
        }

        /**
         * Copies only seven fields into fresh ShortPlay objects, with the description cut to 50
         * characters, and overwrites the whole cache; an empty input stores "[]".
         */
        fun savePushNotifyList(list: List<ShortPlay>) {
            val data = arrayListOf<ShortPlay>()
            for (p in list) {
                val item = ShortPlay(
                    p.id,
                    p.title,
                    p.total,
                    p.progressState,
                    p.desc.take(50),
                    p.coverImage,
                    p.language
                )
                data.add(item)
            }
            GlobalStorage.notifyShowListJson = Gson().toJson(data)
        }

    }

}
