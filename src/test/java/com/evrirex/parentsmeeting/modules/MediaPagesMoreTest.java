package com.evrirex.parentsmeeting.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.parentsmeeting.modules.happyexplore.ExploredUploadActivity;
import com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import appserver.AppServer;

/** Explore and public-live pages past their lists: the explore upload page by its route , a lecture page the browser hands to the app. */
@RunWith(RobolectricTestRunner.class)
public class MediaPagesMoreTest {

    /** The video preview's route opens the upload page, which asks the result theme of its cube and shows its title. */
    @Test
    public void exploreUploadRouteShowsTheCubesTheme() throws Exception {
        AppServer server = new AppServer(new File("stubs/appserver/data/media"));
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            Bundle bundle = new Bundle();
            bundle.putString("extrakey_jsonparam", "{\"courseId\":\"6001\",\"planId\":\"2001\",\"cubeId\":\"77\"}");
            EvriRexRouter.startModule(from, "/happyexplore/exploreUpload/xrsmodule", bundle);
            Intent opened = shadowOf(from).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals(ExploredUploadActivity.class.getName(), opened.getComponent().getClassName());
            ExploredUploadActivity upload = Robolectric.buildActivity(ExploredUploadActivity.class, opened).setup().get();
            ScreenWaits.wait(upload, "寻找春天的颜色");
            AppServer.Request asked = null;
            for (AppServer.Request request : server.getRequests()) {
                if (request.path.equals("/unicorn-api/v1/student/explore/getResultInfoByCubeId")) {
                    asked = request;
                }
            }
            assertNotNull(server.getRequests().toString(), asked);
            assertTrue(asked.query + asked.body, (asked.query + asked.body).contains("77"));
        } finally {
            System.clearProperty("xes.server.port");
            server.stop();
        }
    }

    /** A lecture page the in-app browser is sent to opens the app's own lecture detail for its id. */
    @Test
    public void browserHandsALecturePageToTheLectureDetail() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        ShareDataManager.getInstance().put("xes_common_browser_w_host_key", "[\".school-a.example\"]", 2, true);
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=browser&d="
                + Uri.encode("{\"p\":{\"url\":\"https://m.school-a.example/activity/lectures.html\"}}"));
        Intent open = ScreenWaits.started(BrowserActivity.class);
        assertNotNull("the link did not open the browser", open);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        ScreenWaits.idle();
        View x5 = browser.findViewById(R.id.wv_browser);
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
        // the page's link to a lecture
        String lecture = "https://m.school-a.example/Lecturelives/detailH5/4096?source=list";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, lecture));
        ScreenWaits.idle();
        Intent detail = ScreenWaits.started(PublicLiveDetailActivity.class);
        assertNotNull("the lecture page opened no lecture detail", detail);
        assertEquals("4096", detail.getStringExtra("liveId"));
    }
}
