package com.evrirex.parentsmeeting.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.module.home.SplashActivity;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.JuniorMainActivity;
import com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseReciteListActivity;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorReadActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.HomeWorkCaptureActivity;
import com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveDetailActivity;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The module links a study item, a push or an H5 page hands the app (xeswangxiao://xrsApp?m=name&d={"p":...})
 * open their module's first page through the router's route table and the module's dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleLinkTest {

    private Activity from;

    @Before
    public void appIsUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        from = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start screen's own navigation is not what these tests look at
        }
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent open(String module, String p) throws Exception {
        String link = "xeswangxiao://xrsApp?m=" + module + "&d=" + URLEncoder.encode("{\"p\":" + p + "}", "UTF-8");
        StartPath.start(from, link);
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened for " + link, started);
        return started;
    }

    @Test
    public void chinesePreviewOpensTheJuniorTimeline() throws Exception {
        Intent started = open("chinesepreview", "{\"url\":\"template=2\",\"status\":\"1\"}");
        assertEquals(JuniorMainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void englishMorningReadOpensTheReadingPage() throws Exception {
        Intent started = open("englishmorningread", "{\"courseId\":\"11\",\"originPlanId\":\"22\",\"stuCouId\":\"33\"}");
        assertEquals(EnMorReadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("22", started.getStringExtra("planId"));
    }

    @Test
    public void chineseReciteOpensThePoemList() throws Exception {
        Intent started = open("chineserecite", "{\"courseId\":\"11\"}");
        assertEquals(ChineseReciteListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SplashActivity", started.getStringExtra("referPage"));
    }

    @Test
    public void homeworkCaptureOpensTheCamera() throws Exception {
        Intent started = open("homeworkcapture", "{\"businessType\":\"2\"}");
        assertEquals(HomeWorkCaptureActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("businessType", 0));
    }

    @Test
    public void publicLectureOpensItsDetail() throws Exception {
        Intent started = open("lecturedetail", "{\"liveid\":\"4096\"}");
        assertEquals(PublicLiveDetailActivity.class.getName(), started.getComponent().getClassName());
    }
}
