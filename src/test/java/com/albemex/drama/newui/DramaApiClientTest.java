/*
 * Tests DramaApiClient against the stub server. Registering a device stores the returned user in
 * GlobalStorage and DataManager, and login by device id returns a user only for an id the server
 * has registered. Each call reads the device id that GlobalStorage holds at that moment.
 */
package com.albemex.drama.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albemex.drama.StubServerFixture;
import com.albemex.drama.newui.bean.UserInfoBean;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DramaApiClientTest {

    @Test
    public void deviceIsRegisteredAndTheUserSaved() throws Exception {
        StubServerFixture.url();
        GlobalStorage.INSTANCE.setDevId("dev-api-test");
        AtomicReference<UserInfoBean> user = new AtomicReference<>();
        // The Kotlin callback is a lambda returning Unit. The answer arrives asynchronously, so
        // await steps the main looper until the reference is set.
        DramaApiClient.INSTANCE.reportDeviceInfo(u -> { user.set(u); return kotlin.Unit.INSTANCE; });
        assertTrue(StubServerFixture.await(() -> user.get() != null));
        assertEquals("dev-api-test", user.get().getDev_id());
        assertTrue(GlobalStorage.INSTANCE.isUserInfoInit());
        // DataManager's LiveData must hold the same user (same id) that the callback received.
        assertEquals(user.get().getId(), DataManager.INSTANCE.getUserInfoLiveData().getValue().getId());
    }

    @Test
    public void loginFindsOnlyARegisteredDevice() throws Exception {
        StubServerFixture.url();
        GlobalStorage.INSTANCE.setDevId("dev-known");
        AtomicBoolean registered = new AtomicBoolean();
        DramaApiClient.INSTANCE.reportDeviceInfo(u -> { registered.set(u != null); return kotlin.Unit.INSTANCE; });
        assertTrue(StubServerFixture.await(registered::get));

        // An id that was never registered answers null; the registered id answers its own user.
        assertEquals(null, login("dev-unknown"));
        assertEquals("dev-known", login("dev-known").getDev_id());
    }

    /**
     * Sets the device id, calls loginByDevice and waits for any answer. The answered flag tells a
     * null user apart from no answer at all.
     */
    private static UserInfoBean login(String devId) throws Exception {
        GlobalStorage.INSTANCE.setDevId(devId);
        AtomicBoolean answered = new AtomicBoolean();
        AtomicReference<UserInfoBean> user = new AtomicReference<>();
        DramaApiClient.INSTANCE.loginByDevice(u -> { user.set(u); answered.set(true); return kotlin.Unit.INSTANCE; });
        assertTrue(StubServerFixture.await(answered::get));
        return user.get();
    }
}
