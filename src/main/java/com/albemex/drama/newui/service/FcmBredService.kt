/*
 * Receives Firebase push messages and shows a notification on a new thread, but only while
 * AppBackgroundTracker reports the app in the background. A message arriving within 35 seconds of
 * the last accepted one is dropped.
 */
package com.albemex.drama.newui.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.albemex.drama.newui.AppBackgroundTracker
import com.albemex.drama.newui.PushNotify

class FcmBredService : FirebaseMessagingService() {


    companion object {
        /**
         * This lives in the companion, so it is shared by every service instance. The value 0 lets
         * the first message pass the 35000 ms check.
         */
        var lastPushTime:Long = 0
        fun notifyPush() {
            PushNotify().showNotification("fcm")
        }
    }


    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // 35 秒内只处理一次推送
        if (System.currentTimeMillis() - lastPushTime > 35000) {
            // The timestamp is updated before the background check. A message that arrives while
            // the app is in the foreground still starts a new 35-second window.
            lastPushTime = System.currentTimeMillis()
            if (AppBackgroundTracker.isInBackground()) {
                Thread {
                    notifyPush()
                }.start()
            }
        }
    }

}
