package com.evrirex.parentsmeeting.module.browser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.module.home.JumpActivity;
import com.evrirex.parentsmeeting.modules.personals.activity.MyLikeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** A browser link opens the in-app browser on its URL; the page's WXJsBridge call opens a native page and closes it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserLinkBridgeTest {

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Intent started(Application app, Class<?> page) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && page.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    @Test
    public void linkOpensBrowserAndBridgeOpensNativePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XesGradeUtils.saveTouristGradeId("3");
        // the own hosts, as the browser configuration (HomeDelayTask -> PzcenterBll.getBrowseConfig) stores them
        ShareDataManager.getInstance().put("xes_common_browser_w_host_key", "[\".school-a.example\"]", 2, true);
        Robolectric.buildActivity(HomeV2Activity.class).setup();
        idle();
        String url = "https://m.school-a.example/activity/page.html";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xeswangxiao://xrsApp?m=browser&d="
                + Uri.encode("{\"p\":{\"url\":\"" + url + "\"}}")));
        Robolectric.buildActivity(JumpActivity.class, link).create();
        idle();
        Intent open = started(app, BrowserActivity.class);
        assertNotNull("the link did not open the browser", open);

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        idle();
        View x5 = browser.findViewById(R.id.wv_browser);
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue("loaded " + loaded, loaded != null && loaded.startsWith(url));

        // the page calls window.WXJsBridge.callNative("openNativeScheme", {...}, id)
        Object bridge = shadowOf(web).getJavascriptInterface("WXJsBridge");
        assertNotNull("no WXJsBridge object", bridge);
        Method callNative = bridge.getClass().getDeclaredMethod("callNative", String.class, String.class, String.class);
        callNative.setAccessible(true);
        callNative.invoke(bridge, "openNativeScheme",
                "{\"scheme\":\"xeswangxiao://xrsApp?m=personals/mylike\",\"type\":1}", "cb1");
        idle();
        assertNotNull("the bridge did not open my likes", started(app, MyLikeActivity.class));
        assertTrue("the browser did not close", browser.isFinishing());
    }
}
