/*
 * Covers the notifications driven by the notify_config remote value: the local push posted on
 * going to background, FCM messages, the fixed notification of a loaded feed, the main screen's
 * permission guide, the FCM topic and where a tap leads. Setup loads the feed, grants
 * POST_NOTIFICATIONS and resets the stored push index, show time and last push time, so no test
 * sees another's push. Pushes are looked up at id 12 plus the drama id; the fixed notification is
 * looked up at the drama id alone.
 */
package com.albemex.drama.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.albemex.drama.R;
import com.albemex.drama.StubServerFixture;
import com.albemex.drama.newui.page.DeepLinkLaunchTest;
import com.albemex.drama.newui.page.InnerWebActivity;
import com.albemex.drama.newui.page.NewMainActivity;
import com.albemex.drama.newui.page.NewWelcomeActivity;
import com.albemex.drama.newui.service.FcmBredService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PushNotifyTest {

    Application app;
    NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        StubServerFixture.url();
        // the remote config names the dramas to push, in order, and the local interval in minutes
        FirebaseRemoteConfig.StandIn.setValue("notify_config",
                "{\"notify_open\":true,\"notify_time\":30,\"notify_id\":[1002,1001]}");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        nm = app.getSystemService(NotificationManager.class);
        // the splash's catalogue load, which hands the feed to PushNotify.startLocalNotify
        boolean[] loaded = {false};
        // The feed loads once per test before anything else; await returns on load or after ten
        // seconds, and its result is not asserted.
        DataManager.INSTANCE.getFeedListAsync(list -> { loaded[0] = true; return Unit.INSTANCE; });
        StubServerFixture.await(() -> loaded[0]);
        // Cleared together with the stored values below.
        FcmBredService.Companion.setLastPushTime(0);
        // stored state outlives a test: start each one with no push shown yet
        GlobalStorage.INSTANCE.setCurrentPushNotifyListIndex(0);
        GlobalStorage.INSTANCE.setCurrentPushNotifyShowTime(0);
    }

    void fcmMessage() {
        // The message carries an empty Bundle, so the posted notification comes from the
        // configured list rather than from the message.
        Robolectric.setupService(FcmBredService.class).onMessageReceived(new RemoteMessage(new Bundle()));
    }

    @Test
    public void mainScreensGuideAsksForThePermissionThatABackgroundFcmMessageNeeds() throws Exception {
        // as on a fresh install: not granted, never guided; the main screen as the splash starts it from the launcher
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        GlobalStorage.INSTANCE.setGuideNotifyPermTime(0);
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        // The guide is the latest dialog after the first main screen's setup.
        Dialog guide = ShadowDialog.getLatestDialog();
        // started again within 12 hours: no guide
        Robolectric.buildActivity(NewMainActivity.class).setup().pause().stop();
        // The latest dialog is still the same object, so the second start showed no new guide.
        assertSame(guide, ShadowDialog.getLatestDialog());

        guide.findViewById(R.id.not_allow_btn).performClick();
        // Clicking not_allow_btn raises the runtime request; its request code and permission names
        // are fed back below as a granted result.
        ShadowActivity.PermissionsRequest request = shadowOf(main.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // the user grants it
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        main.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        main.pause().stop();
        fcmMessage();
        // going to background posted the first configured drama, the message the next one
        StubServerFixture.await(() -> shadowOf(nm).getNotification(12 + 1001) != null);
        assertEquals("msg_channel_id", shadowOf(nm).getNotification(12 + 1001).getChannelId());
    }

    @Test
    public void fcmMessageInForegroundPostsNothing() throws Exception {
        // A resumed InnerWebActivity keeps the app in the foreground, so the message posts nothing
        // even after the looper drains.
        ActivityController<InnerWebActivity> screen = Robolectric.buildActivity(InnerWebActivity.class).setup();
        fcmMessage();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
        screen.pause().stop();
    }

    @Test
    public void goingToBackgroundPostsTheLocalOneOnlyAfterItsInterval() throws Exception {
        Robolectric.buildActivity(InnerWebActivity.class).setup().pause().stop();
        // Pausing and stopping the only started screen sends the app to the background, which
        // posts the first configured drama, 1002, at id 1014.
        StubServerFixture.await(() -> shadowOf(nm).size() > 0);
        assertNotNull(shadowOf(nm).getNotification(12 + 1002));

        nm.cancelAll();
        // back and away again within notify_time minutes
        Robolectric.buildActivity(InnerWebActivity.class).setup().pause().stop();
        // idle drains the looper so that any late post would be seen; a count of zero shows the
        // second post was held back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void loadedFeedPostsTheFixedNotificationOfItsConfiguredDrama() {
        FirebaseRemoteConfig.StandIn.setValue("notify_config",
                "{\"notify_fixed_open\":true,\"notify_fixed_time\":30,\"notify_fixed_id\":[1001]}");
        // The fixed notification's stored show time is reset before startLocalNotify runs on the
        // already loaded feed.
        GlobalStorage.INSTANCE.setCurrentResidentNotifyShowTime(0);
        PushNotify.Companion.startLocalNotify(DataManager.INSTANCE.getFeedList());
        Notification n = shadowOf(nm).getNotification(1001);
        // The notification's RemoteViews are inflated into a throwaway FrameLayout, so the
        // container's click can be fired and its intent caught as the next started activity.
        n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.container).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(1001L, tap.getLongExtra("SHORT_PLAY_ID", -1));
        // The fixed notification tags its tap with source not_fix, where an FCM push below uses
        // push.
        assertEquals("not_fix", tap.getStringExtra("source"));
    }

    @Test
    public void topicSuffixIsDrawnOnceAndKept() {
        FirebaseMessaging.StandIn.clear();
        SdkInitializer.INSTANCE.subscribeFcmTopic();
        SdkInitializer.INSTANCE.subscribeFcmTopic();
        Set<String> topics = FirebaseMessaging.StandIn.topics();
        assertEquals(1, topics.size());
        // Two calls leave a single topic, drama_ followed by one or two digits, so the suffix is
        // drawn once and then reused.
        assertTrue(topics.iterator().next().matches("drama_\\d{1,2}"));
    }

    @Test
    public void tappingTheNotificationOpensThatDrama() throws Exception {
        fcmMessage();
        // An FCM message alone posts the first configured drama, 1002, at id 1014.
        StubServerFixture.await(() -> shadowOf(nm).size() > 0);
        Notification n = shadowOf(nm).getNotification(12 + 1002);
        n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.container).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        // The tap opens NewWelcomeActivity with the drama id and source. launchThroughSplash then
        // checks that the splash hands them on to the main screen as dramaId and deeplinkType.
        assertEquals(NewWelcomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1002L, tap.getLongExtra("SHORT_PLAY_ID", -1));
        assertEquals("push", tap.getStringExtra("source"));

        Intent main = DeepLinkLaunchTest.launchThroughSplash(tap);
        assertEquals(1002L, main.getLongExtra("dramaId", -1));
        assertEquals("push", main.getStringExtra("deeplinkType"));
    }
}
