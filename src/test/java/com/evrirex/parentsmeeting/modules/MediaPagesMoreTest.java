package com.evrirex.parentsmeeting.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.studycenter.VideoResult;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.parentsmeeting.modules.happyexplore.EditCoverActivity;
import com.evrirex.parentsmeeting.modules.happyexplore.ExploredUploadActivity;
import com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

import appserver.AppServer;

/** Explore and public-live pages past their lists: the explore upload page by its route and its video tile's cover editor, a lecture page the browser hands to the app. */
@RunWith(RobolectricTestRunner.class)
public class MediaPagesMoreTest {

    /** The video preview's route opens the upload page, which asks the result theme of its cube and shows its title. */
    @Test
    public void exploreUploadRouteShowsTheCubesTheme() throws Exception {
        AppServer server = new AppServer(new File("stubs/appserver/data/media"));
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        try {
            ExploredUploadActivity upload = openUpload().get();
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

    /** The recording the preview publishes shows on the upload page's video tile, whose cover button opens the cover editor on
     * that file; the editor shows the video's first frame and hands the chosen frame back as the cover. */
    @Test
    public void recordedVideoTileOpensTheCoverEditor() throws Exception {
        AppServer server = new AppServer(new File("stubs/appserver/data/media"));
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityController<ExploredUploadActivity> upload = openUpload();
            // the preview's publish: the recording and its first frame, through the upload page's route
            File video = new File(upload.get().getExternalFilesDir("orator"), "take1.mp4");
            video.createNewFile();
            Bundle result = new Bundle();
            result.putString("extrakey_jsonparam", GSONUtil.toJson(new VideoResult(video.getPath(), video.getPath().replace("mp4", "jpeg"))));
            EvriRexRouter.startModule(upload.get(), "/happyexplore/exploreUpload/xrsmodule", result);
            upload.newIntent(shadowOf(upload.get()).getNextStartedActivity());
            RecyclerView tiles = upload.get().findViewById(com.evrirex.parentsmeeting.modules.happyexplore.R.id.rv_images);
            tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            tiles.layout(0, 0, 1080, 400);
            View cover = tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(com.evrirex.parentsmeeting.modules.happyexplore.R.id.tv_edit_cover);
            assertEquals(View.VISIBLE, cover.getVisibility());
            cover.performClick();
            ShadowActivity.IntentForResult edit = shadowOf(upload.get()).getNextStartedActivityForResult();
            assertEquals(EditCoverActivity.class.getName(), edit.intent.getComponent().getClassName());
            assertEquals(video.getPath(), edit.intent.getStringExtra("local_path"));

            // the host decodes no video: the system's retriever is told the recording's length, size and frames
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
            EditCoverActivity editor = Robolectric.buildActivity(EditCoverActivity.class, edit.intent).setup().get();
            assertEquals(View.VISIBLE, editor.findViewById(com.evrirex.parentsmeeting.modules.happyexplore.R.id.group).getVisibility());
            editor.findViewById(com.evrirex.parentsmeeting.modules.happyexplore.R.id.tv_confirm).performClick();
            assertEquals(32, shadowOf(editor).getResultCode());
            assertTrue(new File(shadowOf(editor).getResultIntent().getStringExtra("key_cover")).exists());
        } finally {
            System.clearProperty("xes.server.port");
            server.stop();
        }
    }

    /** The video preview's route opens the upload page, which shows the theme the server gives for its cube. */
    private static ActivityController<ExploredUploadActivity> openUpload() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("extrakey_jsonparam", "{\"courseId\":\"6001\",\"planId\":\"2001\",\"cubeId\":\"77\"}");
        EvriRexRouter.startModule(from, "/happyexplore/exploreUpload/xrsmodule", bundle);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ExploredUploadActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<ExploredUploadActivity> upload = Robolectric.buildActivity(ExploredUploadActivity.class, opened).setup();
        ScreenWaits.wait(upload.get(), "寻找春天的颜色");
        return upload;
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
