/*
 * Posts two kinds of drama notifications built from custom RemoteViews. Push messages can be
 * dismissed and use a high-importance channel, while fixed notices are ongoing and use a
 * default-importance channel. Tapping either opens SplashActivity with the drama id. init must run
 * first, because the show methods read the context, manager, PendingIntent flags and handler it
 * stores. triggerPush and triggerNoticeFix each cycle through their NotifyConfig list and wait out
 * the item's interval since their last post. They find the drama in ShortPlayHolder.shortPlays or
 * fetch it from PSSDK, then post it, log an analytics event and reschedule themselves through
 * NotificationHandler.
 */
package com.albemex.drama.utils;

import analytics.Analytics;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.shortplay.api.PSSDK;
import com.albemex.drama.R;
import com.albemex.drama.activity.SplashActivity;
import com.albemex.drama.bean.NotifyConfigBean;

import data.NotifyConfig;
import data.ShortPlayHolder;

import imageerror.ImageLoadException;
import imageloader.ImageLoadListener;
import imagesource.ImageDataSource;
import imagetarget.ImageTarget;

import notification.NotificationSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the app shares one set of indexes, timestamps and handler across all
 * callers.
 */
public abstract class NotificationHelper {
    // 上下文持有
    private static android.content.Context context;

    // 系统通知服务
    private static android.app.NotificationManager notificationManager;

    // 通知构建器
    private static NotificationSupport.Builder notificationBuilder;

    // 通知权限状态
    private static boolean notificationPermission;

    // 事件消息处理器
    private static NotificationHandler handler;

    //当前推送索引
    private static int pushIndex;

    //当前常驻通知索引
    private static int noticeIndex;

    //上次发布常驻通知的时间
    private static long lastNoticeFixTime;

    //上次发布通知的时间
    private static long lastPushTime;

    // PendingIntent的标志位
    private static int pendingIntentFlags;


    //发送消息
    public static void postMessage(String dramaName, String desc, String dramaId, String icon) {
        // Needs init to have run, since the notification code reads the stored context and
        // manager.
        showMessageNotification(dramaName,desc,dramaId,icon);
    }

    // 初始化通知相关状态
    public static void init(Context ctx) {
        context = ctx;
        // Only a snapshot; both trigger methods check the permission again on each call.
        notificationPermission = PermissionUtils.isGranted("android.permission.POST_NOTIFICATIONS");
        new StringBuilder().append("permission: ").append(notificationPermission);
        // The manager is fetched only once, and later init calls keep the first instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // Android 12 and above require an explicit mutability flag on PendingIntents.
            // FLAG_UPDATE_CURRENT lets a re-posted drama refresh the extras of its existing
            // intent.
            pendingIntentFlags = android.app.PendingIntent.FLAG_IMMUTABLE | android.app.PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            pendingIntentFlags = android.app.PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Each init call installs a new handler bound to the main looper.
        handler = new NotificationHandler();
    }

    // 构建点击跳转意图
    private static void setClickIntent(Context context, RemoteViews remoteViews, int flags, int requestCode, int from, long shortPlayId) {
        Intent intent = new Intent();
        // notify_from records the source: 1 for push messages and 0 for fixed notices.
        intent.putExtra("intent_from_notify", true);
        intent.setClass(context, SplashActivity.class);
        intent.addFlags(603979776);
        intent.putExtra("SHORT_PLAY_ID", shortPlayId);
        intent.putExtra("notify_from", from);

        // The request code is the drama id, so each drama gets its own PendingIntent. Both layouts
        // of one notification share the same intent.
        PendingIntent build = PendingIntent.getActivity(context, requestCode, intent, flags);
        // Only the view with id container is clickable.
        remoteViews.setOnClickPendingIntent(R.id.container, build);
    }

    private static void showMessageNotification(String dramaName, String desc, String dramaId, String icon) {
        try {
            // Runs on every post. Creating a channel whose id already exists does not change its
            // importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "msg_channel_id";
                CharSequence channelName = "msg_channel_name";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

                //创建通道
                notificationManager.createNotificationChannel(channel);

            }
        } catch (Exception e) {

        }

        // The first layout is the collapsed view and the second the expanded view.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notify_item);
        RemoteViews bigRemoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notify_item_big);


        // dramaId must parse both as an int, for the request code, and as a long, for the extra,
        // e.g. "1005".
        setClickIntent(context, remoteViews, pendingIntentFlags, Integer.parseInt(dramaId), 1,Long.parseLong(dramaId));
        setClickIntent(context, bigRemoteViews, pendingIntentFlags, Integer.parseInt(dramaId), 1,Long.parseLong(dramaId));

        remoteViews.setTextViewText(R.id.title, dramaName);
        remoteViews.setTextViewText(R.id.content, desc);
        bigRemoteViews.setTextViewText(R.id.title, dramaName);
        bigRemoteViews.setTextViewText(R.id.content, desc);
        bigRemoteViews.setTextViewText(R.id.watch_now, context.getString(R.string.watch_now));

        // 加载封面后再发出通知，加载失败时不带封面发出
        Glide.with(context).load(icon).O0o0(new ImageLoadListener<Drawable>() {
            @Override
            public boolean onLoadFailed(ImageLoadException e, Object model, ImageTarget<Drawable> target, boolean isFirstResource) {
                notificationBuilder = new NotificationSupport.Builder(context, "msg_channel_id")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(true)
                        .setPriority(0)
                        .setVisibility(1)
                        .setContent(remoteViews) //折叠通知
                        .setCustomContentView(remoteViews) //普通
                        .setCustomBigContentView(bigRemoteViews); //展开通知
                Notification notification = notificationBuilder.build();
                // The id is the drama id plus 12: "1005" gives 1017. Posting the same drama again
                // replaces its notification instead of adding a second one.
                notificationManager.notify(Integer.parseInt(dramaId)+12, notification);
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, ImageTarget<Drawable> target, ImageDataSource dataSource, boolean isFirstResource) {
                // RemoteViews cannot hold a Drawable, so the Bitmap is taken out and set through
                // setBitmap.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // Calls setImageBitmap on the play view in both layouts.
                remoteViews.setBitmap(R.id.play,"setImageBitmap",bitmap);
                bigRemoteViews.setBitmap(R.id.play,"setImageBitmap",bitmap);
                bigRemoteViews.setTextViewText(R.id.watch_now, context.getString(R.string.watch_now));
                notificationBuilder = new NotificationSupport.Builder(context, "msg_channel_id")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(true)
                        .setPriority(0)
                        .setVisibility(1)
                        .setContent(remoteViews) //折叠通知
                        .setCustomContentView(remoteViews) //普通
                        .setCustomBigContentView(bigRemoteViews); //展开通知
                Notification notification = notificationBuilder.build();
                notificationManager.notify(Integer.parseInt(dramaId)+12, notification);
                return true;
            }
        }).o00O0();
    }

    public static void cancelMessageNotification(int msgId) {
        // Uses the same offset as showMessageNotification, so passing drama id 1005 removes
        // notification 1017.
        notificationManager.cancel(msgId+12);
    }

    // 定时通知消息处理器
    public static class NotificationHandler extends Handler {
        /**
         * Bound to the main looper, so scheduled triggers run on the UI thread whichever thread
         * posted them.
         */
        public NotificationHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 90000 drives fixed notices and 90001 drives pushes. Any other what value is ignored.
            if(msg.what == 90000){ //常驻通知

                triggerNoticeFix();
            }else if(msg.what == 90001){ //推送通知
                triggerPush();
            }
        }
    }

    /**
     * 按配置轮流发送推送通知
     */
    public static void triggerPush() {

        // Returning here schedules nothing, so the push cycle stops until something calls
        // triggerPush again. The same holds for the next three checks.
        notificationPermission = PermissionUtils.isGranted("android.permission.POST_NOTIFICATIONS");
        if(!notificationPermission){
            return;
        }

        if(context == null) return;

        if(NotifyConfig.pushList.size()==0) return;

        if (!LanguageSettings.isPushEnabled()) {
            return;
        }

        // Wraps around the list: with three items, index 3 goes back to 0.
        if(pushIndex>=NotifyConfig.pushList.size()) {
            pushIndex = 0;
        }

        NotifyConfigBean.NotifyItem pushItem = NotifyConfig.pushList.get(pushIndex);

        if(pushItem==null) return;

        long curTime = System.currentTimeMillis();
        // time_delta is in minutes: 30 gives 1,800,000 ms. A call that comes earlier than the
        // current item's interval posts nothing and waits out the rest of that interval.
        if(curTime-lastPushTime<pushItem.time_delta*60L*1000L){
            if(handler==null){
                handler = new NotificationHandler();
            }
            // Removing first leaves at most one pending push message. With time_delta 30 and 10
            // minutes since the last push, the delay is 20 minutes, or 1,200,000 ms.
            handler.removeMessages(90001);
            handler.sendEmptyMessageDelayed(90001,pushItem.time_delta*60L*1000L-(curTime-lastPushTime));
            return;
        }

        // Stamped before the drama lookup, so a failed fetch still counts as a post for the
        // interval check.
        lastPushTime = curTime;


        com.bytedance.sdk.shortplay.api.ShortPlay dramaItem = null;



        // The in-memory list is searched first, with drama_uuid parsed to a long and compared to
        // each id.
        for (com.bytedance.sdk.shortplay.api.ShortPlay item:ShortPlayHolder.shortPlays) {
            if(Long.parseLong(pushItem.drama_uuid)==item.id){
                dramaItem = item;
                break;
            }
        }

        if(dramaItem==null) {
            List<Long> ids = new ArrayList<>();
            ids.add(Long.parseLong(pushItem.drama_uuid));
            // Asks PSSDK for just this one id. The result arrives later in a callback that
            // captures pushItem.
            com.bytedance.sdk.shortplay.api.PSSDK.requestFeedListByCategoryIds(null, ids, 1, ids.size(), new com.bytedance.sdk.shortplay.api.PSSDK.FeedListResultListener() {
                @Override
                public void onSuccess(PSSDK.FeedListLoadResult result) {
                    if(result==null) return;
                    // A null or empty result returns without rescheduling, which ends the cycle.
                    if(result.dataList==null||result.dataList.size()==0) return;

                    // Only the first returned drama is used.
                    com.bytedance.sdk.shortplay.api.ShortPlay dramaItem = result.dataList.get(0);

                    postMessage(dramaItem.title, dramaItem.desc,pushItem.drama_uuid,dramaItem.coverImage);
                    Analytics.logEvent("push","show",pushItem.drama_uuid+"");

                    if(handler==null){
                        handler = new NotificationHandler();
                    }
                    // The index advances only after a successful post. On failure the same item
                    // is tried again after this item's interval.
                    pushIndex++;
                    handler.sendEmptyMessageDelayed(90001,pushItem.time_delta*60L*1000L);
                }

                @Override
                public void onFail(PSSDK.ErrorInfo error) {
                    if(handler==null){
                        handler = new NotificationHandler();
                    }
                    handler.sendEmptyMessageDelayed(90001,pushItem.time_delta*60L*1000L);
                }
            });
        }else {
            // A cached drama follows the same post, log and reschedule steps as a successful
            // fetch.
            postMessage(dramaItem.title, dramaItem.desc,pushItem.drama_uuid,dramaItem.coverImage);
            Analytics.logEvent("push","show",pushItem.drama_uuid+"");

            if(handler==null){
                handler = new NotificationHandler();
            }
            pushIndex++;
            // The next push waits this item's interval, not the following item's.
            handler.sendEmptyMessageDelayed(90001,pushItem.time_delta*60L*1000L);
        }

    }

    public static void postVideo(String dramaName, String desc, String dramaId, String icon) {
        showVideoNotification(dramaName,desc,dramaId,icon);
    }

    /**
     * Visible only within the package, so outside code goes through postVideo.
     */
    static void showVideoNotification(String dramaName, String desc, String dramaId, String icon) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String channelId = "video_channel_id";
                CharSequence channelName = "video_channel_name";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                // VISIBILITY_PRIVATE hides the notification's details on a secure lock screen.
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                //创建通道
                notificationManager.createNotificationChannel(channel);

            }
        } catch (Exception e) {

        }


        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notify_item_small);
        RemoteViews bigRemoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notify_item_small_big);


        setClickIntent(context, remoteViews,pendingIntentFlags,Integer.parseInt(dramaId),0,Long.parseLong(dramaId));
        setClickIntent(context, bigRemoteViews,pendingIntentFlags,Integer.parseInt(dramaId),0,Long.parseLong(dramaId));

        remoteViews.setTextViewText(R.id.title,dramaName);
        remoteViews.setTextViewText(R.id.content,desc);
        bigRemoteViews.setTextViewText(R.id.title,dramaName);
        bigRemoteViews.setTextViewText(R.id.content,desc);
        bigRemoteViews.setTextViewText(R.id.watch_now, context.getString(R.string.watch_now));

        notificationBuilder = new NotificationSupport.Builder(context,"video_channel_id")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(0)
                .setVisibility(1)
                .setContent(remoteViews) //折叠通知
                .setCustomContentView(remoteViews) //普通
                .setCustomBigContentView(bigRemoteViews); //展开通知

        Notification notification = notificationBuilder.build();
        // Offset 11 keeps a drama's fixed notice apart from its push message: "1005" gives 1016
        // here and 1017 there.
        notificationManager.notify(Integer.parseInt(dramaId)+11, notification);

    }


    /**
     * Works like triggerPush but posts an ongoing notice through postVideo and reschedules with
     * message 90000. It does not check LanguageSettings.isPushEnabled.
     */
    public static void triggerNoticeFix() {

        //判断权限
        notificationPermission = PermissionUtils.isGranted("android.permission.POST_NOTIFICATIONS");
        if(!notificationPermission){
            return;
        }

        if(context == null) return;

        if(NotifyConfig.noticeFixList.size()==0) return;



        if(noticeIndex>=NotifyConfig.noticeFixList.size()) {
            noticeIndex = 0;
        }

        NotifyConfigBean.NotifyItem adFixItem = NotifyConfig.noticeFixList.get(noticeIndex);
        // The index moves forward before the interval check, so a call that is only rescheduled
        // still passes on to the next item.
        noticeIndex++;
        if(adFixItem==null) return;

        long curTime = System.currentTimeMillis();
        // The wait is the current item's time_delta in minutes minus the time since the last fixed
        // notice.
        if(curTime-lastNoticeFixTime<adFixItem.time_delta*60L*1000L){
            if(handler==null){
                handler = new NotificationHandler();
            }
            handler.removeMessages(90000);
            handler.sendEmptyMessageDelayed(90000,adFixItem.time_delta*60L*1000L-(curTime-lastNoticeFixTime));
            return;
        }

        // Stamped before the lookup, so a failed fetch still starts a new interval.
        lastNoticeFixTime = curTime;


        com.bytedance.sdk.shortplay.api.ShortPlay dramaItem = null;



        // A cached drama avoids a network request; otherwise PSSDK is asked for the single id.
        for (com.bytedance.sdk.shortplay.api.ShortPlay item:ShortPlayHolder.shortPlays) {
            if(Long.parseLong(adFixItem.drama_uuid)==item.id){
                dramaItem = item;
                break;
            }
        }
        if(dramaItem==null) {
            List<Long> ids = new ArrayList<>();
            ids.add(Long.parseLong(adFixItem.drama_uuid));
            com.bytedance.sdk.shortplay.api.PSSDK.requestFeedListByCategoryIds(null, ids, 1, ids.size(), new com.bytedance.sdk.shortplay.api.PSSDK.FeedListResultListener() {
                @Override
                public void onSuccess(PSSDK.FeedListLoadResult result) {
                    if(result==null) return;
                    // A null or empty result schedules nothing, which ends the fixed-notice cycle.
                    if(result.dataList==null||result.dataList.size()==0) return;

                    com.bytedance.sdk.shortplay.api.ShortPlay dramaItem = result.dataList.get(0);

                    postVideo(dramaItem.title, dramaItem.desc,adFixItem.drama_uuid,dramaItem.coverImage);
                    Analytics.logEvent("noti_fix","show",adFixItem.drama_uuid+"");

                    if(handler==null){
                        handler = new NotificationHandler();
                    }
                    // After a successful post the next fixed notice is scheduled with this item's
                    // interval. A failed lookup schedules the next try after the same interval.
                    handler.sendEmptyMessageDelayed(90000,adFixItem.time_delta*60L*1000L);
                }

                @Override
                public void onFail(PSSDK.ErrorInfo error) {
                    if(handler==null){
                        handler = new NotificationHandler();
                    }
                    handler.sendEmptyMessageDelayed(90000,adFixItem.time_delta*60L*1000L);
                }
            });
        }else {
            // Posts from the cache with the same steps as a successful fetch, using the "noti_fix"
            // event name.
            postVideo(dramaItem.title, dramaItem.desc,adFixItem.drama_uuid,dramaItem.coverImage);
            Analytics.logEvent("noti_fix","show",adFixItem.drama_uuid+"");

            if(handler==null){
                handler = new NotificationHandler();
            }
            // Schedules the next fixed notice after this item's interval in milliseconds.
            handler.sendEmptyMessageDelayed(90000,adFixItem.time_delta*60L*1000L);
        }

    }

}
