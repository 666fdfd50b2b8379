/*
 * Drives the account screens against the stub server under Robolectric: Google sign-in, a sign-in
 * that fails, account deletion, the settings links and the language picker. Before each test,
 * setUp clears the GoogleSignIn.StandIn state and calls StubServerFixture.newDevice. Each test
 * reads its result back from the DataManager user through user(), or from the screen, toast or
 * started intent. Work that answers over the network is waited on with StubServerFixture.await,
 * and that call's boolean result is asserted.
 */
package com.albemex.drama.newui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.albemex.drama.R;
import com.albemex.drama.StubServerFixture;
import com.albemex.drama.newui.DataManager;
import com.albemex.drama.newui.DramaApiClient;
import com.albemex.drama.newui.GlobalStorage;
import com.albemex.drama.newui.PurchaseVerifier;
import com.albemex.drama.newui.bean.UserInfoBean;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import event.DeeplinkEvent;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void setUp() throws Exception {
        // cancelledSignInChangesNothing sets no account and expects the sign-in to fail, so an
        // account left by an earlier test must be cleared first.
        GoogleSignIn.StandIn.reset();
        StubServerFixture.newDevice();
    }

    /**
     * Returns whatever the last login or deletion stored in DataManager's live data;
     * LiveData.getValue gives null if nothing has been set yet.
     */
    static UserInfoBean user() { return DataManager.INSTANCE.getUserInfoLiveData().getValue(); }

    /** Taps sign-in and answers the sign-in screen as the stand-in's user would. */
    static LoginActivity signIn() {
        // setup() runs the screen through create, start and resume, so its views and click
        // listeners exist before the click.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The click on the form layout starts the sign-in screen for a result, which the next line
        // reads back from the shadow.
        activity.mDataBinding.formLayout.performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answering RESULT_OK with an empty intent returns control to the activity. Whether that
        // becomes a login depends on the account set on GoogleSignIn.StandIn, and the cancelled
        // test sets none.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        return activity;
    }

    @Test
    public void signInWithAnAccountLogsInAtTheServerAndTheCoinsShow() throws Exception {
        // A one-element array lets the callback lambda set the flag, since a lambda can only
        // capture effectively final locals.
        boolean[] paid = {false};
        // Buys coins_100 on the new device before logging in. The nanoTime suffix makes the
        // purchase token unique, and the 100 coins must still show once the account is linked.
        PurchaseVerifier.INSTANCE.verify("coins_100", "gp-login-" + System.nanoTime(), "", "google",
                Collections.emptyMap(), "inapp", (bean, time, msg) -> { paid[0] = bean != null; return Unit.INSTANCE; });
        // The callback sets the flag to true only when the bean is non-null, so this passes only
        // for a purchase the server accepted.
        assertTrue(StubServerFixture.await(() -> paid[0]));
        String account = "alice" + System.nanoTime();
        // The fourth argument is the id that later shows up as gp_userid. The nanoTime suffix
        // makes each run a new account at the server.
        GoogleSignIn.StandIn.setAccount("gid-" + account, account + "@mail.test", "Alice", account);

        LoginActivity activity = signIn();
        // The login screen finishes after a successful login, so waiting for isFinishing also
        // waits for the server round trip.
        assertTrue(StubServerFixture.await(activity::isFinishing));
        assertEquals(account, user().getGp_userid());
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // "100" here shows that the coins bought before login were kept after the sign-in.
        assertEquals("100", wallet.dataBinding.coinsCount.getText().toString());
    }

    @Test
    public void cancelledSignInChangesNothing() throws Exception {
        // A snapshot taken before the failed sign-in; the last line compares it with equals.
        UserInfoBean before = user();
        LoginActivity activity = signIn();
        // With no account set, the flow ends in a toast, and the wait ends at the first toast of
        // any kind.
        assertTrue(StubServerFixture.await(() -> ShadowToast.getLatestToast() != null));
        assertFalse(activity.isFinishing());
        // the toast of blankj's ToastUtils carries its text in its own view
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        // The expected text comes from the app's load_fail string, so the check holds in any
        // locale.
        assertEquals(activity.getString(R.string.load_fail), toast.getText().toString());
        // The stored user must be unchanged by the failed attempt.
        assertEquals(before, user());
    }

    @Test
    public void deletingTheAccountRemovesItAtTheServerAndMakesAFreshUser() throws Exception {
        boolean[] loggedIn = {false};
        // Logs in directly through the API client with a unique token, so there is a linked
        // account to delete.
        DramaApiClient.INSTANCE.loginWithToken("gid-bob" + System.nanoTime(), u -> { loggedIn[0] = u != null; return Unit.INSTANCE; });
        assertTrue(StubServerFixture.await(() -> loggedIn[0]));
        UserInfoBean old = user();

        DeleteAccountActivity activity = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        // The action button opens a confirm dialog, and the next line clicks its confirm button.
        activity.binding.actionButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(StubServerFixture.await(activity::isFinishing));
        // A different id together with an empty gp_userid shows that a new, unlinked user was
        // stored after the deletion.
        assertNotEquals(old.getId(), user().getId());
        assertEquals("", user().getGp_userid());
    }

    @Test
    public void settingsOpenThePrivacyAndTermsPages() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each click starts a view intent. getNextStartedActivity takes intents off the queue one
        // at a time, so the second call sees the terms page, not the privacy page again.
        activity.binding.footerContainer.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("privacy"));
        activity.binding.bottomContainer.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("terms"));
    }

    /**
     * Holds the last DeeplinkEvent received while this test object is registered on the default
     * EventBus.
     */
    DeeplinkEvent flushed;

    /**
     * EventBus's default POSTING mode runs this on the posting thread. The language click runs on
     * the test thread, so the field is set before the assertions read it.
     */
    @Subscribe
    public void onEvent(DeeplinkEvent event) { flushed = event; }

    @Test
    public void anotherLanguageIsAppliedAndTheCatalogueToldToReload() {
        // Registering before the clicks catches the event posted when the language is applied.
        // Unregistering right after stops the process-wide default bus from keeping this object
        // for later tests.
        EventBus.getDefault().register(this);
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Picks the third row, then confirms with the action button.
        activity.mDataBinding.rowLayout3.performClick();
        activity.mDataBinding.actionButton.performClick();
        EventBus.getDefault().unregister(this);
        // The stored enum value 9 and the code "es" are the values the third row is expected to
        // give.
        assertEquals(9, GlobalStorage.INSTANCE.getAppLanguageEnum());
        assertEquals("es", DataManager.INSTANCE.getLanguageCode());
        assertEquals(DeeplinkEvent.Type.FLUSH_LANGUAGE, flushed.getType());
        assertTrue(activity.isFinishing());
    }
}
