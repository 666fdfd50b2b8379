/* Stand-in for Firebase Cloud Messaging's service: a plain Service whose message callbacks do nothing
 * unless overridden; a test delivers a message by calling onMessageReceived itself. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    @Override public IBinder onBind(Intent intent) { return null; }
    public void onMessageReceived(RemoteMessage message) {}
}
