/*
 * Sends one form POST through BaseHttpBusiness to a local server run by the ScreenWaits.Server
 * rule. Each test checks which HttpCallBack path fires: data for a stored JSON answer, the failure
 * callback with the app's message when no answer is stored, and data again while the timeout
 * counter is over its limit. post() records whichever callback fires into an Outcome, then pumps
 * the main looper until it lands. The third test resets the static network state it changed in a
 * finally block.
 */
package com.evrirex.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.http.XesHttpDns;
import com.evrirex.common.network.EvriRexNetError;
import com.evrirex.common.network.NetWorkConfig;
import com.evrirex.parentsmeeting.modules.ScreenWaits;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/** The app's own HTTP layer against the stand-in server, pointed at it by the xes.server.port setting. */
@RunWith(RobolectricTestRunner.class)

public class BaseHttpBusinessServerTest {

    private static final String URL = "https://app.school-a.example/v1/student/classroom/initModule";

    /**
     * The rule serves files written with write() and records each request, which first() reads
     * back by path.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    /**
     * Filled by whichever of the three callbacks fires; done is what ends the waiting loop in
     * post().
     */
    private static class Outcome {
        Object data;
        String failure;
        String error;
        boolean done;
    }

    private Outcome post(String planId) throws Exception {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("planId", planId);
        final Outcome outcome = new Outcome();
        // The loop below idles the main looper each round, so callbacks posted there get to run.
        new BaseHttpBusiness(RuntimeEnvironment.getApplication()).sendPost(URL, params, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                outcome.data = responseEntity.getJsonObject();
                outcome.done = true;
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                outcome.failure = msg;
                outcome.done = true;
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                outcome.error = responseEntity.getErrorMsg();
                outcome.done = true;
            }
        });
        // At most 200 rounds of 50 ms, about 10 s, before giving up.
        for (int i = 0; i < 200 && !outcome.done; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here rather than letting the tests assert on empty fields.
        assertTrue("no callback", outcome.done);
        return outcome;
    }

    @Test
    public void answerReachesTheCallbackAsData() throws Exception {
        // The file's path is the request path plus .json; its content reaches onPmSuccess as the
        // JSON data.
        server.write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":\"57\"}]}");

        Outcome outcome = post("42");

        assertNull(outcome.failure);
        assertEquals("57", ((JSONObject) outcome.data).getJSONArray("plugins").getJSONObject(0).getString("moduleId"));
        AppServer.Request request = server.first("/v1/student/classroom/initModule");
        // The body is form-encoded, so the parameter shows up as planId=42.
        assertTrue(request.body, request.body.contains("planId=42"));
    }

    @Test
    public void missingPathReachesTheFailureCallbackWithTheAppsMessage() throws Exception {
        // Nothing is written for this path, so the request fails and onPmFailure receives the
        // app's generic network message.
        Outcome outcome = post("42");

        assertNull(outcome.data);
        assertEquals("网络异常，请稍后再试", outcome.failure);
    }

    /** With the backup IP off (the default), timeouts over the limit leave the resolver on the system DNS. */
    @Test
    public void timeoutsOverTheLimitKeepTheSystemDnsWhenTheBackupIpIsOff() throws Exception {
        server.write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":\"57\"}]}");
        // as the app's error counting leaves it after more timed-out requests than the limit
        EvriRexNetError.TimeOut_COUNT = NetWorkConfig.configInfo.failedCountLimit + 1;
        try {
            Outcome outcome = post("42");

            assertNull(outcome.failure);
            assertEquals("57", ((JSONObject) outcome.data).getJSONArray("plugins").getJSONObject(0).getString("moduleId"));
            // planTag 0 is the value the finally block restores; it staying 0 shows no switch away
            // from the system DNS.
            assertEquals("switched to the backup IP", 0, XesHttpDns.planTag);
        } finally {
            EvriRexNetError.TimeOut_COUNT = 0;
            EvriRexNetError.UnknownHostException_COUNT = 0;
            XesHttpDns.planTag = 0;
            XesHttpDns.switchtime = System.currentTimeMillis();
        }
    }
}
