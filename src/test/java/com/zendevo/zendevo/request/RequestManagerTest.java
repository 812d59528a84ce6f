/*
 * Runs RequestManager against a local CloudServer that is started fresh before each test and
 * stopped after it. The tests cover an error code in the reply, an unreachable server, a reply
 * that is not JSON, and two tagged requests of which one is cancelled. Each request goes through
 * CloudCall, and its done, success, errorCode and message fields are asserted. Every test ends by
 * checking that the static ZendevoApplication.jpushServerLoggedIn flag, which setUp sets to true,
 * is still true after the failed or cancelled jpush_logout.
 */
package com.zendevo.zendevo.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendevo.cloudstub.CloudServer;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.core.net.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RequestManager's failure paths and cancelling by tag. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    private CloudServer cloud;

    @Before
    public void setUp() {
        cloud = CloudServer.start();
        // Set before every test because each one ends by asserting it is still true, meaning the
        // failed or cancelled logout request did not clear it.
        ZendevoApplication.jpushServerLoggedIn = true;
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void errorCodeInReplyGivesFailureWithCodeAndMessage() {
        // The server answers jpush_logout with code 20310 and a message, and the call must report
        // both values unchanged.
        cloud.answerError("jpush_logout", 20310, "code expired");
        CloudCall call = CloudCall.send(new JPushLogoutRequest("CN", "reg-1"));
        assertTrue(call.done);
        assertFalse(call.success);
        assertEquals(20310, call.errorCode);
        assertEquals("code expired", call.message);
        assertTrue(ZendevoApplication.jpushServerLoggedIn);
    }

    @Test
    public void unreachableServerGivesNetworkError() {
        // Stopping the server before sending makes the connection fail, which must come back as
        // ERROR_NETWORK rather than as a code from the server.
        cloud.stop();
        CloudCall call = CloudCall.send(new JPushLogoutRequest("CN", "reg-1"));
        assertTrue(call.done);
        assertEquals(RequestManager.ERROR_NETWORK, call.errorCode);
        assertTrue(ZendevoApplication.jpushServerLoggedIn);
    }

    @Test
    public void replyThatIsNotJsonGivesParseError() {
        // An HTML body in place of JSON must map to ERROR_PARSE, not to a network error.
        cloud.answer("jpush_logout", "<html>busy</html>");
        CloudCall call = CloudCall.send(new JPushLogoutRequest("CN", "reg-1"));
        assertTrue(call.done);
        assertEquals(RequestManager.ERROR_PARSE, call.errorCode);
        assertTrue(ZendevoApplication.jpushServerLoggedIn);
    }

    @Test
    public void cancelledTagCallsNothingBack() {
        cloud.answerData("jpush_logout", "{}");
        cloud.answerData("adver.getPraise", "{\"valid\":1,\"userOperation\":0}");
        CloudCall cancelled = new CloudCall();
        CloudCall kept = new CloudCall();
        RequestManager manager = RequestManager.getInstance();
        // Both requests are queued before cancelByTag runs, so cancelling "logout" has to stop a
        // request that is already on its way.
        manager.sendTaggedRequest(RequestManager.createRequest(cancelled, new JPushLogoutRequest("CN", "reg-1")).build(), "logout");
        manager.sendTaggedRequest(RequestManager.createRequest(kept, new GetPraiseRequest()).build(), "praise");
        manager.cancelByTag("logout");
        // kept is awaited first, so the praise reply has arrived; the wait on cancelled then gives
        // any logout callback time to land before done is checked.
        kept.await();
        cancelled.await(1000);
        // The server still received exactly one jpush_logout, so cancelling stops the callback,
        // not the sending.
        assertEquals(1, cloud.requests("jpush_logout").size());
        assertTrue(kept.success);
        assertFalse(cancelled.done);
        assertTrue(ZendevoApplication.jpushServerLoggedIn);
    }
}
