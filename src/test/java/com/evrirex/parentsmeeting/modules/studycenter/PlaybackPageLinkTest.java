/*
 * Opens a browser route link to a playback URL and checks that the browser page keeps the link and
 * loads it itself without finishing. The host list is stored first, then the link is opened, and
 * the started browser intent is built and idled. The loaded URL is read from the platform WebView
 * beneath the SDK's wrapper view.
 */
package com.evrirex.parentsmeeting.modules.studycenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.module.browser.R;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A browser link to a playback page ("/LivePlayBack/index/3-") asks StudyCenterEnter.intentTo, with the
 * browser's activity, whether a native page takes it; none does, so the browser loads the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackPageLinkTest {

    @Test
    public void playbackPageStaysInTheBrowser() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        // Stores a JSON list holding the URL's host suffix under the browser's host key before the
        // link is opened.
        ShareDataManager.getInstance().put("xes_common_browser_w_host_key", "[\".school-a.example\"]", 2, true);
        String url = "https://m.school-a.example/LivePlayBack/index/3-2001";
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=browser&d="
                + Uri.encode("{\"p\":{\"url\":\"" + url + "\"}}"));
        Intent open = ScreenWaits.started(BrowserActivity.class);
        assertNotNull("the link did not open the browser", open);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The layout holds the SDK's WebView wrapper; getView gives the platform WebView, whose
        // shadow records the last loaded URL.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) browser.findViewById(R.id.wv_browser)).getView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is compared, so extra parameters added to the URL still pass.
        assertTrue("loaded " + loaded, loaded != null && loaded.startsWith(url));
        assertFalse(browser.isFinishing());
    }
}
