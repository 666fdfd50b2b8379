/*
 * Fetches the video catalogue through DramaRepository from the stub server and checks the decoded
 * result: code 0, a non-empty Lsumm list under Ddriv, and a first entry whose Sstatu starts with
 * "9".
 */
package com.albemex.drama.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albemex.drama.StubServerFixture;
import com.albemex.drama.newui.bean.NetAllVideoLIstRes;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DramaRepositoryTest {

    @Test
    public void catalogueIsFetchedAndDecodedFromTheServer() throws Exception {
        StubServerFixture.url();
        AtomicReference<NetAllVideoLIstRes> result = new AtomicReference<>();
        AtomicReference<Integer> code = new AtomicReference<>();
        new DramaRepository().fetchVideoList((res, c, msg) -> {
            result.set(res);
            code.set(c);
            return kotlin.Unit.INSTANCE;
        });
        // code stays null until the callback runs, so it doubles as the answered flag; await gives
        // up after ten seconds.
        assertTrue(StubServerFixture.await(() -> code.get() != null));
        assertEquals(0, (int) code.get());
        assertFalse(result.get().getDdriv().getLsumm().isEmpty());
        assertTrue(result.get().getDdriv().getLsumm().get(0).getSstatu().startsWith("9"));
    }
}
