/*
 * Opens the in-app browser on own-host pages from a deep link and drives the page's WXJsBridge and
 * xesApp interfaces by reflection. Each call is then checked by what it starts, evaluates or
 * loads: a native page, the share panel, the login page, the network status, the video buy view or
 * the permission page. openBrowser stores the grade and host list, follows the link, asserts the
 * page loaded its URL, and keeps the activity in the browser field for finishing, fragment and
 * view checks. The permission tests call XesPermission directly, build the permission activity the
 * request starts, and answer the system's request screen by hand through receiveResult.
 */
package com.evrirex.parentsmeeting.module.browser;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.runPosted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.PermissionFragmentActivity;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.parentsmeeting.module.browser.activity.OtherProcessBrowserActivity;
import com.evrirex.parentsmeeting.module.fusionlogin.view.impl.LoginActivity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.personals.activity.MyLikeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A browser link opens the in-app browser on its URL; the page's WXJsBridge call opens a native page and closes it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserLinkBridgeTest {

    /**
     * Holds the activity built by the last openBrowser; tests read it to check finishing, the
     * share fragment and views in the browser layout.
     */
    private BrowserActivity browser;

    /** Opens the browser on a page of the own hosts as the app does for a browser link; returns its WebView. */
    private android.webkit.WebView openBrowser(String url) throws InterruptedException {
        // The grade and host list are stored on every open, before the link is followed; the
        // other-process test follows its link without these.
        XesGradeUtils.saveTouristGradeId("3");
        // the own hosts, as the browser configuration (HomeDelayTask -> PzcenterBll.getBrowseConfig) stores them
        ShareDataManager.getInstance().put("xes_common_browser_w_host_key", "[\".school-a.example\"]", 2, true);
        // The URL is wrapped as {"p":{"url":...}} and URI-encoded into the d parameter, so its
        // slashes and query survive as one value.
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=browser&d=" + Uri.encode("{\"p\":{\"url\":\"" + url + "\"}}"));
        Intent open = ScreenWaits.started(BrowserActivity.class);
        assertNotNull("the link did not open the browser", open);

        browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        runPosted();
        View x5 = browser.findViewById(R.id.wv_browser);
        // The layout holds a wrapper WebView; its getView is the android.webkit.WebView whose
        // shadow records interfaces and loaded and evaluated URLs.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The check is startsWith, so a loaded URL with more appended after the given one still
        // passes; a null load fails with the message.
        assertTrue("loaded " + loaded, loaded != null && loaded.startsWith(url));
        return web;
    }

    /** The page calls window.WXJsBridge.callNative(method, data, id). */
    private static void callNative(android.webkit.WebView web, String method, String data, String id) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("WXJsBridge");
        assertNotNull("no WXJsBridge object", bridge);
        Method callNative = bridge.getClass().getDeclaredMethod("callNative", String.class, String.class, String.class);
        // callNative is reached as a declared method and made accessible, so the call works
        // whatever its visibility.
        callNative.setAccessible(true);
        // The id goes through to the browser; replies to the page carry it in the evaluated
        // JavaScript, which the share and video tests look for.
        callNative.invoke(bridge, method, data, id);
        // Drains posted work, so anything the bridge handed to the main thread has run before the
        // caller's checks.
        runPosted();
    }

    @Test
    public void linkOpensBrowserAndBridgeOpensNativePage() throws Exception {
        android.webkit.WebView web = openBrowser("https://m.school-a.example/activity/page.html");
        // The data names the scheme of the my-likes page; after opening it the browser is expected
        // to finish itself.
        callNative(web, "openNativeScheme",
                "{\"scheme\":\"xeswangxiao://xrsApp?m=personals/mylike\",\"type\":1}", "cb1");
        assertNotNull("the bridge did not open my likes", ScreenWaits.started(MyLikeActivity.class));
        assertTrue("the browser did not close", browser.isFinishing());
    }

    @Test
    public void pageShareOpensTheSharePanelAndReportsWeChatMissing() throws Exception {
        android.webkit.WebView web = openBrowser("https://m.school-a.example/activity/share.html");
        callNative(web, "share", "{\"title\":\"好课分享\",\"describe\":\"一起来学\",\"shareURL\":"
                + "\"https://m.school-a.example/s/1\",\"shareSort\":[1,2]}", "cb2");
        Fragment panel = browser.getSupportFragmentManager().findFragmentByTag("share");
        assertNotNull("no share panel", panel);
        GridView channels = panel.getView().findViewById(com.evrirex.lib.share.R.id.gv_xes_share_content);
        // The grid must have at least one channel before item 0 is clicked.
        assertTrue(channels.getAdapter().getCount() > 0);
        // WeChat, which this phone hasn't got
        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        runPosted();
        // the share SDK reports the failure and the page hears of it
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        // The reply is JavaScript the browser evaluated on the page; it must name the callback id
        // "cb2" and carry the failure text.
        assertTrue(answer, answer != null && answer.contains("\"cb2\"") && answer.contains("分享失败"));
    }

    @Test
    public void pageAsksForLoginAndTheLoginPageOpens() throws Exception {
        // Logs out first, so the page's login call meets no stored session.
        AppBll.getInstance().loginOut(0);
        android.webkit.WebView web = openBrowser("https://m.school-a.example/activity/login.html");
        callNative(web, "openLoginPage", "{}", "cb3");
        Intent login = ScreenWaits.started(LoginActivity.class);
        assertNotNull("the page's login call opened no login page", login);
        // source_url carries the page the login started from; startsWith lets the browser's loaded
        // URL have more appended.
        assertTrue(login.getStringExtra("source_url"), login.getStringExtra("source_url").startsWith("https://m.school-a.example/activity/login.html"));
    }

    @Test
    public void networkChangeReachesTheOpenPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.webkit.WebView web = openBrowser("https://m.school-a.example/activity/net.html");
        Object xesApp = shadowOf(web).getJavascriptInterface("xesApp");
        // the network drops: the system's connectivity broadcast reaches the app's receiver
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runPosted();
        // After the broadcast, getNetStatus must return 0 for the dropped network.
        assertEquals(0, xesApp.getClass().getMethod("getNetStatus").invoke(xesApp));
    }

    @Test
    public void pageAskingForTheBrowserProcessOpensTheOtherProcessBrowser() throws Exception {
        // The xesProcess=browser parameter in the page URL is expected to send the link to the
        // other-process browser, and its url extra must be the URL unchanged.
        String url = "https://m.school-a.example/activity/game.html?xesProcess=browser";
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=browser&d=" + Uri.encode("{\"p\":{\"url\":\"" + url + "\"}}"));
        Intent open = ScreenWaits.started(OtherProcessBrowserActivity.class);
        assertNotNull("the page did not open in the browser process", open);
        assertEquals(url, open.getStringExtra("url"));
    }

    @Test
    public void pageTrialVideoStopsAtTheBuyViewWhoseChoiceReachesThePage() throws Exception {
        android.webkit.WebView web = openBrowser("https://m.school-a.example/activity/book.html");
        // The data gives a pauseRateTime of 0.3 and a price text of 9.9元, which the buy view is
        // expected to show.
        callNative(web, "playCourseVideo", "{\"title\":\"第一课\",\"url\":\"http://127.0.0.1/book/1.mp4\","
                + "\"pauseRateTime\":0.3,\"minPriceText\":\"9.9元\"}", "cb5");
        android.view.ViewGroup videoLayout = browser.findViewById(R.id.fl_video_view);
        // The video view is added as the first child of the video layout.
        assertTrue(videoLayout.getChildAt(0) instanceof com.evrirex.parentsmeeting.module.browser.nativevideo.view.ValuableBookVideoView);
        // the player opens the video; it tells no length (0), so the free share (0.3 of it) has passed at once
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNotNull("no buy view", ScreenWaits.find(videoLayout, "9.9元"));
        // The buy button's click should reach the page as a reply carrying the callback id "cb5"
        // and status 1.
        browser.findViewById(R.id.tv_buy_member_open_vip).performClick();
        runPosted();
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer != null && answer.contains("\"cb5\"") && answer.contains("\"status\":1"));
    }

    @Test
    public void recordingPageAsksForTheMicrophoneOnThePermissionPage() throws Exception {
        android.webkit.WebView web = openBrowser("https://m.school-a.example/activity/record.html");
        // The id is not read by this test; only the permission page the call starts matters.
        callNative(web, "openRecordPage", "{}", "cb5");
        Intent ask = ScreenWaits.started(PermissionFragmentActivity.class);
        assertNotNull("the page's recording call opened no permission page", ask);
        PermissionFragmentActivity page = Robolectric.buildActivity(PermissionFragmentActivity.class, ask).setup().get();
        runPosted();
        // the page explains first; its button asks the system
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        ScreenWaits.find(explain.getWindow().getDecorView(), "我知道了").performClick();
        runPosted();
        // the fragment's request reaches the system's permission screen
        Intent system = shadowOf(page).getNextStartedActivityForResult().intent;
        // The system request intent lists the asked permissions under this extra; RECORD_AUDIO
        // must be among them.
        String[] asked = system.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertTrue(java.util.Arrays.toString(asked), java.util.Arrays.asList(asked).contains(Manifest.permission.RECORD_AUDIO));
    }

    /** Asks for the permissions of these codes, with the explanation first, as the app's pages do; returns what the asker hears, in order. */
    private static List<String> askFor(int... codes) {
        // Callbacks append "finish", "deny <permission>" or "grant <permission>", in the order
        // heard, so tests can count and order them.
        List<String> heard = new ArrayList<>();
        // The request is made from the application context; it goes through a separate permission
        // activity, which the tests catch with ScreenWaits.started.
        XesPermission.checkPermission(RuntimeEnvironment.getApplication(), new PermissionCallback() {
            @Override
            public void onFinish() {
                heard.add("finish");
            }

            @Override
            public void onDeny(String permission, int position) {
                heard.add("deny " + permission);
            }

            @Override
            public void onGuarantee(String permission, int position) {
                heard.add("grant " + permission);
            }
        }, codes);
        return heard;
    }

    @Test
    public void permissionGrantedBesideARefusedOneEndsTheRequestOnceAfterTheSettingsGuide() throws Exception {
        List<String> heard = askFor(201, 202);
        Intent ask = ScreenWaits.started(PermissionFragmentActivity.class);
        assertNotNull("the request opened no permission page", ask);
        PermissionFragmentActivity page = Robolectric.buildActivity(PermissionFragmentActivity.class, ask).setup().get();
        runPosted();
        // Confirms the explanation dialog so the page goes on to the system's request screen.
        ScreenWaits.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我知道了").performClick();
        runPosted();
        // on the system's permission screen the user allows the camera and refuses the microphone
        Intent system = shadowOf(page).getNextStartedActivityForResult().intent;
        // receiveResult pairs the two arrays by index: CAMERA with GRANTED and RECORD_AUDIO with
        // DENIED.
        shadowOf(page).receiveResult(system, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        runPosted();
        // the refusal is heard and the guide to the settings shows: the request is not over yet
        assertTrue(heard.toString(), heard.contains("deny " + Manifest.permission.RECORD_AUDIO));
        // The settings guide is still open at this point, so finish must not have been heard yet.
        assertFalse(heard.toString(), heard.contains("finish"));
        // the user closes the guide: now the request is over, once
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_vcdialog_cancel).performClick();
        runPosted();
        // finish is counted with Collections.frequency and must appear exactly once, and as the
        // last thing heard.
        assertEquals(heard.toString(), 1, Collections.frequency(heard, "finish"));
        assertEquals("finish", heard.get(heard.size() - 1));
    }

    @Test
    public void turningThePhoneOnThePermissionPageKeepsTheRequestOpen() throws Exception {
        // A single code is enough; the test only checks that a recreated page does not end the
        // request.
        List<String> heard = askFor(202);
        Intent ask = ScreenWaits.started(PermissionFragmentActivity.class);
        assertNotNull("the request opened no permission page", ask);
        ActivityController<PermissionFragmentActivity> page = Robolectric.buildActivity(PermissionFragmentActivity.class, ask).setup();
        runPosted();
        // the phone turns: the system makes the page again for the new orientation
        page.recreate();
        runPosted();
        assertFalse("the asker heard the request end: " + heard, heard.contains("finish"));
    }
}
