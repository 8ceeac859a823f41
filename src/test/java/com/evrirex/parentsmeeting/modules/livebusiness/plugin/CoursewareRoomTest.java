/*
 * Drives courseware and H5 interactions in an in-class live room through the base support's app
 * server and teacher channel. The @Before method writes the files the room requests: the enter
 * reply, an initModule listing module 106 with courseware URLs, a courseware list whose
 * previewPath points at the local page, and a submit reply. Each test opens the room, usually
 * waits for module 106, and has the teacher send a slide_test or h5_interact message. It then
 * finds the web view by its loaded address and plays the page's side through the xesApp or
 * WXJsBridge JavaScript interfaces. pageView, shownText and loaded walk the view tree depth first;
 * loaded only builds failure messages.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Method;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.StaticWeb;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.LiveCommonH5JsProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.LiveNewCommonH5Driver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.driver.FutureCourseWareDriver;

import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Courseware and H5 interactions in a full-body live room in class, opened as the app opens it, on the
 * teacher's messages; the pages come from the stand-in app server's data folder.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursewareRoomTest extends LiveRoomTestSupport {

    private String page;

    @Before
    public void serveTheRoom() throws Exception {
        // Uses the running server's port, so the previewPath written below points at the same
        // server.
        page = "http://127.0.0.1:" + app.getPort() + "/courseware/index.html";
        write("courseware/index.html", "<html><body>courseware</body></html>");
        // Written files are named after the request paths they answer, ending in .json.
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        // Lists module 106, which the tests wait for, with the courseware get and submit addresses
        // among its properties.
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":106,\"properties\":{"
                + "\"coursewareTimeoutMS\":\"10000\",\"getCourseWare\":\"https://api.school-a.example/v1/student/courseware/get\","
                + "\"submitCourseWareV2\":\"https://api.school-a.example/v1/student/courseware/submitV2\"}}]}");
        // A single page, id 7, matching pageIds "7" in the first test's message. Later tests
        // overwrite this file with pages 71 and 72.
        write("v1/student/courseware/get.json", "{\"isAnswer\":0,\"pageList\":[{\"id\":7,\"previewPath\":\"" + page
                + "\",\"interactList\":[{\"answerType\":0}]}]}");
        write("v1/student/courseware/submitV2.json", "{\"gold\":2,\"rightRate\":1}");
    }

    /** The teacher publishes a courseware question: its page loads with the xesApp bridge, and the answer it posts is submitted. */
    @Test
    public void publishedCoursewareLoadsAndItsAnswerIsSubmitted() throws Exception {
        // Signs in before open(), so the room starts with a logged-in session.
        TalAccApiFactory.getTalAccSession().onLogin("tal-1"); // a signed-in student
        LiveActivity<?> room = open();
        LiveController controller = controllerOf(room);
        // The teacher speaks only once module 106 is registered on the controller.
        assertTrue(app.getRequests().toString(), waitFor(() -> controller.getModule("106") != null));

        // pub true publishes the question. pageIds "7" selects the page written in @Before, and
        // interactId f1 is looked for in the submit request at the end.
        teacher.say("room1", "{\"type\":\"slide_test\",\"slide_test\":{\"pub\":true,\"interactId\":\"f1\","
                + "\"packageId\":4,\"pageIds\":\"7\",\"coursewareId\":3}}", 2);

        // Active plugins are keyed by driver class name, so the check is that the courseware
        // driver was started by the message.
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(FutureCourseWareDriver.class.getName()) instanceof FutureCourseWareDriver));
        View decor = room.getWindow().getDecorView();
        // waitForValue retries until pageView finds a web view that loaded the courseware page.
        WebView web = waitForValue(() -> pageView(decor, page));
        assertTrue(app.getRequests() + " " + loaded(decor), web != null);
        // The bridge object is read back from the shadow and cast, so the test can call
        // postMessage as the page's script would.
        StaticWeb xesApp = (StaticWeb) shadowOf(web).getJavascriptInterface("xesApp");
        // Reports the page loaded before posting an answer, in the order a real page would.
        xesApp.postMessage("{\"type\":\"loadComplete\"}");
        xesApp.postMessage("{\"type\":\"answer\",\"data\":[{\"id\":\"1\",\"userAnswerContent\":[{\"id\":\"1\",\"text\":\"B\"}]}]}");

        // Passes once any logged request both hits submitV2 and carries interactionId f1, the
        // interactId from the teacher's message.
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(request -> request.toString()
                .contains("/v1/student/courseware/submitV2") && request.toString().contains("\"interactionId\":\"f1\""))));
    }

    /** The teacher publishes a courseware of two pages: the first page loads, and 下一题 brings the second. */
    @Test
    public void publishedCoursewareOfTwoPagesShowsBoth() throws Exception {
        write("courseware/second.html", "<html><body>second</body></html>");
        String second = "http://127.0.0.1:" + app.getPort() + "/courseware/second.html";
        // Replaces the @Before list with two pages, 71 and 72, both answerType 1; the message's
        // pageIds "71,72" selects both.
        write("v1/student/courseware/get.json", "{\"isAnswer\":0,\"pageList\":[{\"id\":71,\"previewPath\":\"" + page
                + "\",\"interactList\":[{\"answerType\":1}]},{\"id\":72,\"previewPath\":\"" + second
                + "\",\"interactList\":[{\"answerType\":1}]}]}");
        LiveActivity<?> room = open();
        LiveController controller = controllerOf(room);
        assertTrue(app.getRequests().toString(), waitFor(() -> controller.getModule("106") != null));

        teacher.say("room1", "{\"type\":\"slide_test\",\"slide_test\":{\"pub\":true,\"interactId\":\"f2\","
                + "\"packageId\":4,\"pageIds\":\"71,72\",\"coursewareId\":3}}", 2);

        View decor = room.getWindow().getDecorView();
        WebView web = waitForValue(() -> pageView(decor, page));
        assertTrue(app.getRequests() + " " + loaded(decor), web != null);
        StaticWeb xesApp = (StaticWeb) shadowOf(web).getJavascriptInterface("xesApp");
        xesApp.postMessage("{\"type\":\"loadComplete\"}");
        // The escape reads 下一题; shownText ignores hidden views, so a copy of the button that is
        // not shown is passed over.
        View next = waitForValue(() -> shownText(decor, "\u4e0b\u4e00\u9898"));
        assertTrue(loaded(decor), next != null);
        // The click is followed by an answer post, and the test expects the second page after
        // both.
        next.performClick();
        xesApp.postMessage("{\"type\":\"answer\",\"data\":[]}");
        assertTrue(loaded(decor), waitFor(() -> pageView(decor, second) != null));
    }

    /** 下一题 tapped twice on the first of two pages stops at the second page, and 上一题 then brings the first back. */
    @Test
    public void doubleTappedNextThenPreviousShowsTheFirstPageAgain() throws Exception {
        write("courseware/second.html", "<html><body>second</body></html>");
        String second = "http://127.0.0.1:" + app.getPort() + "/courseware/second.html";
        write("v1/student/courseware/get.json", "{\"isAnswer\":0,\"pageList\":[{\"id\":71,\"previewPath\":\"" + page
                + "\",\"interactList\":[{\"answerType\":1}]},{\"id\":72,\"previewPath\":\"" + second
                + "\",\"interactList\":[{\"answerType\":1}]}]}");
        LiveActivity<?> room = open();
        LiveController controller = controllerOf(room);
        assertTrue(app.getRequests().toString(), waitFor(() -> controller.getModule("106") != null));
        teacher.say("room1", "{\"type\":\"slide_test\",\"slide_test\":{\"pub\":true,\"interactId\":\"f3\","
                + "\"packageId\":4,\"pageIds\":\"71,72\",\"coursewareId\":3}}", 2);
        View decor = room.getWindow().getDecorView();
        WebView web = waitForValue(() -> pageView(decor, page));
        assertTrue(app.getRequests() + " " + loaded(decor), web != null);
        StaticWeb xesApp = (StaticWeb) shadowOf(web).getJavascriptInterface("xesApp");
        xesApp.postMessage("{\"type\":\"loadComplete\"}");
        View next = waitForValue(() -> shownText(decor, "\u4e0b\u4e00\u9898"));
        assertTrue(loaded(decor), next != null);
        // Two taps and two answers on a two-page set: the test expects the second page, with
        // nothing past it.
        next.performClick();
        next.performClick();
        xesApp.postMessage("{\"type\":\"answer\",\"data\":[]}");
        xesApp.postMessage("{\"type\":\"answer\",\"data\":[]}");
        assertTrue(loaded(decor), waitFor(() -> pageView(decor, second) != null));

        // The escape reads 上一题; after the tap and another answer post, the first page must be
        // loaded again.
        shownText(decor, "\u4e0a\u4e00\u9898").performClick();
        xesApp.postMessage("{\"type\":\"answer\",\"data\":[]}");
        assertTrue(loaded(decor), waitFor(() -> pageView(decor, page) != null));
    }

    /** The teacher publishes an only-H5 courseware of two pages: its first page loads. */
    @Test
    public void publishedOnlyH5CoursewareOfTwoPagesLoads() throws Exception {
        // second.html is not written here, and only the first page's load is checked.
        String second = "http://127.0.0.1:" + app.getPort() + "/courseware/second.html";
        // Both pages use answerType 0, unlike the two-page tests above, which use 1.
        write("v1/student/courseware/get.json", "{\"isAnswer\":0,\"pageList\":[{\"id\":71,\"previewPath\":\"" + page
                + "\",\"interactList\":[{\"answerType\":0}]},{\"id\":72,\"previewPath\":\"" + second
                + "\",\"interactList\":[{\"answerType\":0}]}]}");
        LiveActivity<?> room = open();
        LiveController controller = controllerOf(room);
        assertTrue(app.getRequests().toString(), waitFor(() -> controller.getModule("106") != null));

        teacher.say("room1", "{\"type\":\"slide_test\",\"slide_test\":{\"pub\":true,\"interactId\":\"f3\","
                + "\"packageId\":4,\"pageIds\":\"71,72\",\"coursewareId\":3}}", 2);

        View decor = room.getWindow().getDecorView();
        WebView web = waitForValue(() -> pageView(decor, page));
        assertTrue(app.getRequests() + " " + loaded(decor), web != null);
    }

    /** The shown text view under a view that reads the given text. */
    private static View shownText(View view, String text) {
        // isShown() requires the view and all its ancestors to be visible, so text on a hidden
        // layer does not match; the first match in depth-first order wins.
        if (view instanceof android.widget.TextView && view.isShown() && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The teacher publishes an interactive H5: its page shows once it reports loaded (xesApp), and closes on its own WXJsBridge call. */
    @Test
    public void interactiveH5ShowsAndClosesThroughItsBridges() throws Exception {
        // The room opens before praise.html exists; the file is written before the teacher's
        // message names it.
        LiveActivity<?> room = open();
        String h5 = "http://127.0.0.1:" + app.getPort() + "/h5/praise.html";
        write("h5/praise.html", "<html><body>praise</body></html>");

        // h5Type 3 with pub true opens an interactive H5 at h5Url under interactId h1.
        teacher.say("room1", "{\"type\":\"h5_interact\",\"h5_interact\":{\"pub\":true,\"h5Type\":3,\"interactId\":\"h1\","
                + "\"h5Url\":\"" + h5 + "\"}}", 2);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(LiveNewCommonH5Driver.class.getName()) instanceof LiveNewCommonH5Driver));
        View decor = room.getWindow().getDecorView();
        // The H5 layer is looked for first, then the web view inside it, so a failure message
        // names the step that did not happen.
        NewCommonH5Pager pager = waitForValue(() -> find(decor, NewCommonH5Pager.class));
        assertTrue("no H5 layer", pager != null);
        WebView web = waitForValue(() -> pageView(pager, h5));
        assertTrue(loaded(pager), web != null);
        // The web view's parent is what becomes visible once the page reports loaded.
        View x5 = (View) web.getParent();
        ((LiveCommonH5JsProvider) shadowOf(web).getJavascriptInterface("xesApp")).postMessage("{\"message\":{\"type\":\"loadComplete\"}}");
        assertTrue("page not shown", waitFor(() -> x5.getVisibility() == View.VISIBLE));

        Object bridge = shadowOf(web).getJavascriptInterface("WXJsBridge");
        // getDeclaredMethod finds only methods declared on the bridge's own class, and
        // setAccessible allows the call even if callNative is not public.
        Method callNative = bridge.getClass().getDeclaredMethod("callNative", String.class, String.class, String.class);
        callNative.setAccessible(true);
        callNative.invoke(bridge, "postMessage", "{\"type\":\"closeWebview\"}", "1");
        // The page counts as closed once no NewCommonH5Pager remains under the decor view.
        assertTrue("page not closed", waitFor(() -> find(decor, NewCommonH5Pager.class) == null));
    }

    /** Two H5s are open; the teacher closes one the room never had, then the second: an update sent to the first by its id still reaches it. */
    @Test
    public void closingAnUnknownH5LeavesTheOpenOneReachableByItsId() throws Exception {
        LiveActivity<?> room = open();
        String first = "http://127.0.0.1:" + app.getPort() + "/h5/first.html";
        String second = "http://127.0.0.1:" + app.getPort() + "/h5/second.html";
        write("h5/first.html", "<html><body>first</body></html>");
        write("h5/second.html", "<html><body>second</body></html>");
        View decor = room.getWindow().getDecorView();

        teacher.say("room1", "{\"type\":\"h5_interact\",\"h5_interact\":{\"pub\":true,\"h5Type\":3,\"interactId\":\"h1\","
                + "\"h5Url\":\"" + first + "\"}}", 2);
        WebView web = waitForValue(() -> pageView(decor, first));
        assertTrue(loaded(decor), web != null);
        teacher.say("room1", "{\"type\":\"h5_interact\",\"h5_interact\":{\"pub\":true,\"h5Type\":3,\"interactId\":\"h2\","
                + "\"h5Url\":\"" + second + "\"}}", 2);
        assertTrue(loaded(decor), waitFor(() -> pageView(decor, second) != null));

        // pub false closes h9, which was never opened; the room must stay usable after this.
        teacher.say("room1", "{\"type\":\"h5_interact\",\"h5_interact\":{\"pub\":false,\"h5Type\":3,\"interactId\":\"h9\","
                + "\"h5Url\":\"http://127.0.0.1:" + app.getPort() + "/h5/other.html\"}}", 2);
        // Closes h2 by its id; only the second page should disappear, leaving h1 open.
        teacher.say("room1", "{\"type\":\"h5_interact\",\"h5_interact\":{\"pub\":false,\"h5Type\":3,\"interactId\":\"h2\","
                + "\"h5Url\":\"" + second + "\"}}", 2);
        assertTrue("second page not closed", waitFor(() -> pageView(decor, second) == null));

        // Sends data to h1 by interactId and URL; the step argument goes in extraUrlArgs.
        CommonH5EventBridge.sendDataToH5(getClass(), new JSONObject().put("interactId", "h1").put("h5Url", first)
                .put("extraUrlArgs", new JSONObject().put("step", 2)));
        // The data counts as delivered once the web view's last loaded URL contains
        // onRecdConfigData.
        assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl())
                .contains("onRecdConfigData")));
    }

    /** The web view under a view that loaded a page starting with the given address. */
    static WebView pageView(View view, String page) {
        // String.valueOf turns a missing URL into "null", so a web view that never loaded fails
        // startsWith instead of throwing.
        if (view instanceof WebView && String.valueOf(shadowOf((WebView) view).getLastLoadedUrl()).startsWith(page)) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = pageView(((android.view.ViewGroup) view).getChildAt(i), page);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lists each web view as SimpleName=url, depth first, for failure messages; other views add
     * nothing.
     */
    private static String loaded(View view) {
        if (view instanceof WebView) {
            return view.getClass().getSimpleName() + "=" + shadowOf((WebView) view).getLastLoadedUrl() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(loaded(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
