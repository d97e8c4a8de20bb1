/*
 * Tests HttpClient against a local Backend that is started on a free port before each test and
 * stopped after it. Each test hands HttpClient a listener that stores its result in an
 * AtomicReference, and await pumps the Robolectric main looper until something has been stored.
 * The three cases cover a key exchange whose key passes the same checks IndexActivity applies, a
 * parsed post reply that reaches the listener only through the main looper, and an unreachable
 * server that produces onFailed.
 */
package com.pelreren.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galdaro.client.index.model.DesKeyResult;
import com.galdaro.client.index.model.GetWorkingStartPageResult;
import com.galdaro.client.index.model.IndexConfig;
import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.util.MD5Util;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the backend pick any free port. SERVER_URL is static, so pointing it at
        // backend.url() routes every HttpClient call in the test to this backend.
        backend = Backend.start(0);
        CommonLibConfig.SERVER_URL = backend.url();
    }

    @After
    public void stopBackend() {
        // Runs after every test, so each test gets its own backend and its own port.
        backend.stop();
    }

    /** Runs the main looper until the listener has been called, as the app's main thread would. */
    static <T> T await(AtomicReference<T> delivered) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, about 5 seconds in all. Each pass idles the
        // main looper so that a callback already posted to it gets to run, and the loop ends as
        // soon as a value is stored.
        for (int i = 0; i < 500 && delivered.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with this message when the loop times out without a callback.
        assertNotNull("no reply delivered", delivered.get());
        return delivered.get();
    }

    @Test
    public void keyExchangeGivesTheKeyIndexActivityAccepts() throws Exception {
        AtomicReference<DesKeyResult> delivered = new AtomicReference<>();
        HttpClient.get3desKey(IndexConfig.GET_DES_KEY_URL, new SimpleHttpListener<DesKeyResult>() {
            public void onSucceed(DesKeyResult result) {
                delivered.set(result);
            }

            public void onFailed(DesKeyResult result) {
            }
        });
        DesKeyResult result = await(delivered);
        // IndexActivity.checkKey: code 0, the key between 3 and 5 filler characters, its MD5 matching
        assertEquals(0, result.getCode());
        // Drops 3 leading and 5 trailing filler characters. A 32-character privateKey gives
        // substring(3, 27), which is the 24-character key checked next.
        String key = result.getPrivateKey().substring(3, result.getPrivateKey().length() - 5);
        assertEquals(24, key.length());
        assertTrue(MD5Util.getMD5Str(key).equalsIgnoreCase(result.getMd5()));
    }

    @Test
    public void startPageIsParsedAndDeliveredOnTheMainThread() throws Exception {
        AtomicReference<GetWorkingStartPageResult> delivered = new AtomicReference<>();
        AtomicReference<Looper> looper = new AtomicReference<>();
        HttpClient.post(IndexConfig.GET_WORKING_START_PAGE_URL, false, new SimpleHttpListener<GetWorkingStartPageResult>() {
            public void onSucceed(GetWorkingStartPageResult result) {
                looper.set(Looper.myLooper());
                delivered.set(result);
            }

            public void onFailed(GetWorkingStartPageResult result) {
            }
        });
        // Sleeps without idling the looper, so a reply the client has already parsed stays queued.
        // The null check then shows delivery waits for the main looper rather than running on the
        // network thread.
        Thread.sleep(300);
        assertNull("delivered before the main looper ran", delivered.get());
        GetWorkingStartPageResult result = await(delivered);
        // The listener must have run on the main looper itself.
        assertSame(Looper.getMainLooper(), looper.get());
        assertEquals(Backend.OK, result.getCode());
        assertEquals("images/start.png", result.getResult().getThumbUrl());
    }

    @Test
    public void noServerGivesOnFailedWithACodeThatNeitherRestartsNorLogsOut() throws Exception {
        // Binds a free loopback port and closes it when the try block ends, so the URL names a
        // port that the socket has stopped listening on.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CommonLibConfig.SERVER_URL = "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + "/";
        }
        AtomicReference<GetWorkingStartPageResult> failed = new AtomicReference<>();
        HttpClient.post(IndexConfig.GET_WORKING_START_PAGE_URL, false, new SimpleHttpListener<GetWorkingStartPageResult>() {
            public void onSucceed(GetWorkingStartPageResult result) {
            }

            public void onFailed(GetWorkingStartPageResult result) {
                failed.set(result);
            }
        });
        GetWorkingStartPageResult result = await(failed);
        // The failure code must differ from the backend's bad-token and invalid-session codes,
        // which the test name ties to a restart and a logout. A description must still be present.
        assertNotEquals(Backend.BAD_TOKEN, result.getCode());
        assertNotEquals(Backend.SESSION_INVALID, result.getCode());
        assertNotNull(result.getDesc());
    }
}
