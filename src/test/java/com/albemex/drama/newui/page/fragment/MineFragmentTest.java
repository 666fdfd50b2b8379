/*
 * Signs a user in with a token built in the test, then hosts MineFragment and checks the header,
 * the hidden row and the settings entry. The token's middle part carries name and picture claims,
 * and System.nanoTime keeps the device id and user subject unique on each run. After the server
 * accepts the login, the fragment reads the user from DataManager.
 */
package com.albemex.drama.newui.page.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.albemex.drama.StubServerFixture;
import com.albemex.drama.newui.DataManager;
import com.albemex.drama.newui.DramaApiClient;
import com.albemex.drama.newui.GlobalStorage;
import com.albemex.drama.newui.page.SettingActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void meTabShowsTheSignedInUserAndOpensSettings() throws Exception {
        // StubServerFixture.url() is called before the device id is set and the login request is
        // sent.
        StubServerFixture.url();
        GlobalStorage.INSTANCE.setDevId("dev-mine-" + System.nanoTime());
        boolean[] loggedIn = {false};
        String picture = StubServerFixture.url() + "carol.png";
        String claims = "{\"sub\":\"carol" + System.nanoTime() + "\",\"given_name\":\"Carol\",\"family_name\":\"Reyes\",\"picture\":\"" + picture + "\"}";
        // Three dot-separated parts; the middle part is the claims JSON, base64url-encoded without
        // padding, which is how the picture and names get to the server.
        String token = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".sig";
        DramaApiClient.INSTANCE.loginWithToken(token, u -> { loggedIn[0] = u != null; return Unit.INSTANCE; });
        // The fragment is opened only after the login callback reports a non-null user, so
        // DataManager already holds the user info it reads.
        assertTrue(StubServerFixture.await(() -> loggedIn[0]));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = MineFragment.Companion.newInstance(false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // nickNameText shows the uid with an ID: prefix, and followCountText shows the given and
        // family names joined by a space.
        assertEquals("ID:" + DataManager.INSTANCE.getUserInfoLiveData().getValue().getUid(), mine.binding.nickNameText.getText().toString());
        assertEquals("Carol Reyes", mine.binding.followCountText.getText().toString());
        assertEquals(picture, DataManager.INSTANCE.getUserInfoLiveData().getValue().getAvatar());
        // isShown needs the view and all its ancestors to be visible and attached.
        for (View header : new View[] {mine.binding.avatarImage, mine.binding.followCountText, mine.binding.nickNameText}) assertTrue(header.isShown());
        // the feedback row has no click, so it is not shown
        assertFalse(mine.binding.fansLayout.isShown());

        // orderLayout is the row that opens SettingActivity.
        mine.binding.orderLayout.performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
