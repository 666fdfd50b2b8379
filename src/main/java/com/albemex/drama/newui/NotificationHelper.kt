/*
 * Builds and posts a custom-layout notification for a ShortPlay that opens NewWelcomeActivity when
 * tapped, and rotates through remotely configured fixed plays. showFixedNotification first checks
 * the notification permission. It then asks getNotifyPlayIds for configured IDs found in the
 * loaded feeds, orders the matching plays by config order, and shows the one at a stored index.
 * GlobalStorage holds that index and the last show time, which together gate and steer the next
 * call.
 */
package com.albemex.drama.newui

import analytics.EventTracker
import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.PermissionUtils
import com.bytedance.sdk.shortplay.api.ShortPlay
import com.albemex.drama.R
import com.albemex.drama.application.App
import com.albemex.drama.newui.page.NewWelcomeActivity
import remoteconfig.RemoteConfigManager

class NotificationHelper {

    /**
     * This ID is used both for the channel created on Android O and later and for the notification
     * builder, so the two always match.
     */
    val channelId = "video_channel_id"
    val channelName = "video_channel_name"
    val intentFromNotifyKey = "intent_from_notify"


    fun showNotification(feed: ShortPlay) {
        val title = feed.title
        val text = feed.desc
        val id = feed.id
        // IDs whose decimal form starts with 9 are tagged lumin and all others pangle. For
        // example, 9123 gives lumin and 123 gives pangle. showFixedNotification applies the same
        // rule for its analytics.
        val source = if (id.toString().startsWith("9")) "lumin" else "pangle"
        val notificationManager =
            App.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channel creation errors are swallowed so the notification is still posted.
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        } catch (e: Exception) {
        }
        // Android 12 and later need an explicit mutability flag on a PendingIntent, so
        // FLAG_IMMUTABLE is added there.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val remoteViews = RemoteViews(App.context.packageName, R.layout.layout_notify_item_small)
        val bigRemoteViews =
            RemoteViews(App.context.packageName, R.layout.layout_notify_item_small_big)
        // The play ID becomes the PendingIntent request code, so different plays get separate
        // PendingIntents instead of overwriting each other's extras under FLAG_UPDATE_CURRENT.
        setClickIntent(App.context, remoteViews, flag, id.toInt(), "not_fix", id, source)
        setClickIntent(App.context, bigRemoteViews, flag, id.toInt(), "not_fix", id, source)
        remoteViews.setTextViewText(R.id.title, title)
        remoteViews.setTextViewText(R.id.content, text)
        bigRemoteViews.setTextViewText(R.id.title, title)
        bigRemoteViews.setTextViewText(R.id.content, text)
        bigRemoteViews.setTextViewText(R.id.watch_now, App.context.getString(R.string.watch_now))
        // The compact and heads-up views share the small layout, while the expanded view uses the
        // big layout with the watch-now label.
        val notification = NotificationCompat.Builder(App.context, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(false)
            .setAutoCancel(true)
            .setGroup("remote1")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setCustomContentView(remoteViews)
            .setCustomHeadsUpContentView(remoteViews)
            .setCustomBigContentView(bigRemoteViews)
            .build()
        // The fixed ID 1001 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(1001, notification)
    }

    /**
     * Returns the configured fixed IDs, in config order, that exist in either the main or the
     * extra feed list. It returns an empty list when the feature is off, when too little time has
     * passed, or when nothing matches.
     */
    fun getNotifyPlayIds(): ArrayList<Long> {
        val fixNotify = RemoteConfigManager.getNotifyConfig()?.notify_fixed_open
        // Only an explicit false turns the feature off, so a missing config or a null flag falls
        // through.
        if (fixNotify == false) {
            return arrayListOf()
        }
        // This is the minimum gap in minutes since the last fixed notification, with a default of
        // 30. For example, 30 gives 1,800,000 ms, so a show at time t blocks further shows until t
        // plus 30 minutes.
        val fixTime = RemoteConfigManager.getNotifyConfig()?.notify_fixed_time ?: 30
        val currentTime = System.currentTimeMillis()
        if (currentTime - GlobalStorage.currentResidentNotifyShowTime < fixTime * 60 * 1000) {
            return arrayListOf()
        }
        val fixedIds = RemoteConfigManager.getNotifyConfig()?.notify_fixed_id ?: arrayListOf()
        // An empty main feed is filled from PushNotify so the ID lookup has something to match.
        // This adds to the shared DataManager list.
        if(DataManager.getFeedList().isEmpty()){
            DataManager.getFeedList().addAll(PushNotify.getPushNotifyList())
        }
        val result = arrayListOf<Long>()
        val currentIds = arrayListOf<Long>()
        DataManager.getFeedList().forEach {
            currentIds.add(it.id)
        }
        val otherIds = arrayListOf<Long>()
        DataManager.getExtraFeedList().forEach {
            otherIds.add(it.id)
        }
        // Each configured ID is checked on its own, so duplicates in the config stay duplicated in
        // the result.
        fixedIds.forEach {
            if (currentIds.contains(it)) {
                result.add(it)
            } else if (otherIds.contains(it)) {
                result.add(it)
            }
        }
        if(result.isEmpty()){
            return arrayListOf()
        }
        return result
    }


    fun showFixedNotification() {
        // Without notification permission nothing is shown, and the stored index and time stay
        // unchanged.
        if (!PermissionUtils.isGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            return
        }
        val ids: ArrayList<Long> = getNotifyPlayIds()
        if (ids.isEmpty()) {
            return
        }
        val list: ArrayList<ShortPlay> = arrayListOf()
        list.addAll(DataManager.getExtraFeedList())
        list.addAll(DataManager.getFeedList())
        val data = list.filter {
            ids.contains(it.id)
        }.sortedWith(PlayIndexComparator(ids))
        if (data.isEmpty()) {
            return
        }
        // An index past the end wraps to 0. For example, with three plays and index 3, play 0 is
        // shown and the index becomes 1.
        var play = if(data.size > GlobalStorage.currentResidentNotifyListIndex){
            data[GlobalStorage.currentResidentNotifyListIndex]
        }else{
            GlobalStorage.currentResidentNotifyListIndex = 0
            data[0]
        }
        showNotification(play)
        // The index and show time advance only after posting, so the next call waits fixTime
        // minutes and then moves on to the next play.
        GlobalStorage.currentResidentNotifyListIndex += 1
        GlobalStorage.currentResidentNotifyShowTime = System.currentTimeMillis()

        val params = HashMap<String, String>()
        params["action"] = "show"
        params["drama_id"] = play.id.toString()
        if (play.id.toString().startsWith("9")) {
            params.put("drama_source", "lumin")
        } else {
            params.put("drama_source", "pangle")
        }
        EventTracker.logWithExtras(
            "noti_fix",
            params
        )
    }

    /**
     * 设置通知点击事件
     */
    fun setClickIntent(
        context: Context,
        remoteViews: RemoteViews,
        flag: Int,
        requestCode: Int,
        from: String,
        playId:Long,
        dtype: String
    ) {
        // NEW_TASK allows the start from a notification, and CLEAR_TOP reuses an existing
        // NewWelcomeActivity in the task.
        val intent = Intent()
        intent.putExtra(intentFromNotifyKey, true)
        intent.setClass(context, NewWelcomeActivity::class.java)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        // The extras carry the play ID, the from argument as source, the fixed value system as
        // from, and dtype, which callers here set to lumin or pangle.
        intent.putExtra("SHORT_PLAY_ID", playId)
        intent.putExtra("source", from)
        intent.putExtra("from", "system")
        intent.putExtra(
            "dtype", dtype
        )
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                flag
            )
        // The tap target is the view with id container in whichever layout is passed in.
        remoteViews.setOnClickPendingIntent(
            R.id.container,
            pendingIntent
        )
    }


    /**
     * Sorts plays by the position of their ID in playIds. An ID missing from the list gets -1 and
     * sorts first, and each compare does two linear lookups.
     */
    class PlayIndexComparator(private val playIds: ArrayList<Long>) : Comparator<ShortPlay> {
        override fun compare(a: ShortPlay, b: ShortPlay): Int {
            return compareValues(
                playIds.indexOf(a.id),
                playIds.indexOf(b.id)
            )
        }
    }

}
