/*
 * Calls the browser's JavaScript interface objects the way a page would, without a JS engine. Each
 * test opens the browser through a deep link or a route and takes the interface object registered
 * on the shadowed WebView. It invokes the object's methods by reflection, drains posted work, then
 * checks what activity started, what the page loaded or evaluated, or what a listener heard.
 * Before each test a tourist grade and the own-host list are stored in shared data, so the test
 * pages on .school-a.example fall under that list. The last two tests drive the share logic
 * directly, with a listener that records its callbacks in order.
 */
package com.evrirex.parentsmeeting.module.browser;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.runPosted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.config.base.BaseConfig;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.parentsmeeting.module.browser.activity.ImageDetailActivity;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The browser's other page objects, called as a page calls them (Robolectric runs no JS): xesApp's
 * picture viewer, the speech object's playback, the study-center object's log, the share card's
 * bridge in the share panel, the share logic's results, and an Alipay page link handed to the pay
 * SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserBridgesMoreTest {

    /**
     * Set by webOf to the last browser built; the share card test reads its fragment manager from
     * here to find the share panel.
     */
    private BrowserActivity browser;

    @Before
    public void ownHosts() {
        XesGradeUtils.saveTouristGradeId("3");
        // the own hosts, as the browser configuration (HomeDelayTask -> PzcenterBll.getBrowseConfig) stores them
        ShareDataManager.getInstance().put("xes_common_browser_w_host_key", "[\".school-a.example\"]", 2, true);
    }

    /**
     * The browser layout holds a wrapper WebView; its getView returns the android.webkit.WebView
     * whose Robolectric shadow records the registered interfaces and the loaded and evaluated
     * URLs.
     */
    private android.webkit.WebView webOf(BrowserActivity page) {
        browser = page;
        View x5 = page.findViewById(R.id.wv_browser);
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
    }

    /** A browser link, as a push or a page opens it. */
    private android.webkit.WebView openLink(String url) throws InterruptedException {
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=browser&d=" + Uri.encode("{\"p\":{\"url\":\"" + url + "\"}}"));
        Intent open = ScreenWaits.started(BrowserActivity.class);
        assertNotNull("the link did not open the browser", open);
        android.webkit.WebView web = webOf(Robolectric.buildActivity(BrowserActivity.class, open).setup().get());
        // Drains the work the browser posted during setup, so the page load has run before the
        // caller inspects the WebView.
        runPosted();
        return web;
    }

    private static void callNative(android.webkit.WebView web, String method, String data) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("WXJsBridge");
        assertNotNull("no WXJsBridge object", bridge);
        // callNative is looked up as a declared method and made accessible, so it can be called
        // even when not public; the callback id is fixed to "cb" because no test in this class
        // reads a reply by id.
        Method callNative = bridge.getClass().getDeclaredMethod("callNative", String.class, String.class, String.class);
        callNative.setAccessible(true);
        callNative.invoke(bridge, method, data, "cb");
        runPosted();
    }

    @Test
    public void pageShowsItsPicturesInTheFullScreenPager() throws Exception {
        android.webkit.WebView web = openLink("https://m.school-a.example/activity/album.html");
        Object xesApp = shadowOf(web).getJavascriptInterface("xesApp");
        // Two picture URLs with index 1, so the pager should open on the second picture and its
        // counter should read "2/2".
        xesApp.getClass().getMethod("showImages", String.class).invoke(xesApp,
                "{\"urls\":[\"https://img.school-a.example/1.png\",\"https://img.school-a.example/2.png\"],\"index\":1}");
        runPosted();
        Intent open = ScreenWaits.started(ImageDetailActivity.class);
        assertNotNull("the page's pictures opened no pager", open);
        ImageDetailActivity pager = Robolectric.buildActivity(ImageDetailActivity.class, open).setup().get();
        runPosted();
        String shown = ScreenWaits.texts(pager.getWindow().getDecorView());
        assertTrue(shown, shown.contains("2/2"));
    }

    @Test
    public void speechPagePlaysARecordingAndHearsItPlay() throws Exception {
        String voice = "https://res.school-a.example/voice/1.mp3";
        // Registers media info (3000 ms length) for the voice URL; ShadowMediaPlayer refuses a
        // data source that has none, so without this the playback could not be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        android.webkit.WebView web = openLink("https://m.school-a.example/activity/speech.html");
        Object speech = shadowOf(web).getJavascriptInterface("xesAppSpeechAssessment");
        assertNotNull("no xesAppSpeechAssessment object", speech);
        speech.getClass().getMethod("playVoice", String.class).invoke(speech, voice);
        runPosted();
        // The speech object tells the page that playback started by loading a javascript: URL, so
        // the last loaded URL is that onPlay call.
        assertEquals("javascript:onPlay()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void questionPageFromAVideoReadsTheInteractionLog() throws Exception {
        // a video's question opens the browser through its route, as the local course video does
        HomeV2Activity home = Robolectric.buildActivity(HomeV2Activity.class).setup().get();
        // The home page's posted work is drained before it is used as the route's starting
        // activity.
        runPosted();
        Bundle bundle = new Bundle();
        bundle.putBoolean("landscape", true);
        // The log put in the bundle here is expected back unchanged from the study-center object's
        // getInteractiveLog.
        bundle.putString("interactiveLog", "{\"q1\":\"A\"}");
        bundle.putString("url", "https://m.school-a.example/question/5.html");
        EvriRexRouter.startModule(home, "/module/Browser", bundle);
        Intent open = ScreenWaits.started(BrowserActivity.class);
        assertNotNull("the route opened no browser", open);
        android.webkit.WebView web = webOf(Robolectric.buildActivity(BrowserActivity.class, open).setup().get());
        runPosted();
        Object studyCenter = shadowOf(web).getJavascriptInterface("xesAppStudyCenter");
        assertEquals("{\"q1\":\"A\"}", studyCenter.getClass().getMethod("getInteractiveLog").invoke(studyCenter));
    }

    @Test
    public void shareCardPageHandsItsPictureToTheSharePanel() throws Exception {
        android.webkit.WebView web = openLink("https://m.school-a.example/activity/card.html");
        // The data's commImgUrl names a card page to render, so the panel has a picture to wait
        // for before its channels can be used.
        callNative(web, "share", "{\"title\":\"学习卡片\",\"describe\":\"今天学了什么\",\"shareURL\":"
                + "\"https://m.school-a.example/s/2\",\"commImgUrl\":\"https://m.school-a.example/card/render.html\"}");
        Fragment panel = browser.getSupportFragmentManager().findFragmentByTag("share");
        assertNotNull("no share panel", panel);
        View channels = panel.getView().findViewById(com.evrirex.lib.share.R.id.gv_xes_share_content);
        // While the card is still rendering, the channel grid is disabled.
        assertFalse("the panel did not wait for the card", channels.isEnabled());
        // the panel renders the card page in its hidden web view
        View x5 = panel.getView().findViewById(com.evrirex.lib.share.R.id.wv_share_webview);
        android.webkit.WebView card = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
        assertEquals("https://m.school-a.example/card/render.html", shadowOf(card).getLastLoadedUrl());
        // the card page hands its picture back through its bridge
        callNative(card, "completeRenderImage", "{\"base64\":\"data:image/png;base64,iVBORw0KGgo=\",\"width\":300,\"height\":400}");
        assertTrue("the panel did not take the card", channels.isEnabled());
    }

    @Test
    public void alipayPageLinkIsHandedToThePaySdkAndLoadsInThePage() throws Exception {
        android.webkit.WebView web = openLink("https://m.school-a.example/order/pay.html");
        String pay = "https://render.alipay.com/p/s/help/pay.html";
        // Calls the WebViewClient directly, as the WebView would on a navigation; a true return
        // means the browser took the URL and the WebView did not load it on its own.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay);
        runPosted();
        assertTrue("the page kept the Alipay link", handled);
        // not a payment order: the SDK does not take it, and the page loads it
        assertEquals(pay, shadowOf(web).getLastLoadedUrl());
    }

    /** What the share logic's listener hears, in order. */
    private static List<String> heardBy(XesShareBll share) {
        // Each callback appends its kind and the share id, for example "failed 4", so a test sees
        // both the order and which share answered.
        List<String> heard = new ArrayList<>();
        share.setXesShareListener(new XesShareListener() {
            @Override
            public void onSuccess(int id) {
                heard.add("success " + id);
            }

            @Override
            public void onCancel(int id) {
                heard.add("cancel " + id);
            }

            @Override
            public void onFailed(int id) {
                heard.add("failed " + id);
            }
        });
        return heard;
    }

    @Test
    public void pageClosedWithNoWeChatShareHearsNoLaterWeChatResult() {
        // The controller is kept rather than the activity alone, so the test can pause, stop and
        // destroy the page afterwards.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        List<String> heard = heardBy(new XesShareBll(page.get(), "", ""));
        // The page is destroyed before the broadcast arrives, so a receiver the share logic tied
        // to the page should no longer pass a result to the listener.
        page.pause().stop().destroy();
        runPosted();
        // another page's WeChat share comes back
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XesShareBll.BROADCAST_WX_BACK)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("xesCode", 1));
        runPosted();
        assertTrue(heard.toString(), heard.isEmpty());
    }

    @Test
    public void qqShareWithNoQqAppIdFailsTheShare() {
        // The QQ app id is keyed as qqAppId plus the business line id, in the debug or the release
        // config map chosen by SDKInfo.isDebug.
        Map<String, String> ids = SDKInfo.isDebug ? BaseConfig.baseMapDebug : BaseConfig.baseMapRelease;
        String key = "qqAppId" + SDKInfo.businessLineId;
        // Removes the id and keeps the old value; these maps are static, so the finally block must
        // restore it or later tests would run without it.
        String id = ids.remove(key);
        try {
            XesShareBll share = new XesShareBll(Robolectric.buildActivity(Activity.class).setup().get(), "", "");
            List<String> heard = heardBy(share);
            XesShareEntity qq = new XesShareEntity();
            // The entity built as the QQ share has type 4, and the listener's id echoes that type,
            // hence "[failed 4]".
            qq.setType(4);
            share.share(qq, new ShareEntity());
            runPosted();
            assertEquals("[failed 4]", heard.toString());
        } finally {
            // Puts the id back only if one was removed, so a map that never had the key is left
            // without it.
            if (id != null) {
                ids.put(key, id);
            }
        }
    }
}
