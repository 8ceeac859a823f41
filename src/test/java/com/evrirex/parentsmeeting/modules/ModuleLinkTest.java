/*
 * Each test builds a xeswangxiao module link, hands it to StartPath.start from a splash activity,
 * runs posted work and checks the next started activity: its class and the extras taken from the
 * link's "p" object. Setup grants permissions, starts the splash screen and drains the starts it
 * queued, so each check sees only the link's own start. The lecture test also serves a JSON file
 * from a temporary folder through AppServer, whose port goes into the xes.server.port property. It
 * then polls until the detail page shows the served name and checks that the request carried the
 * id.
 */
package com.evrirex.parentsmeeting.modules;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.runPosted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.module.home.SplashActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.HomeWorkCaptureActivity;
import com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import appserver.AppServer;

/**
 * The module links a study item, a push or an H5 page hands the app (xeswangxiao://xrsApp?m=name&d={"p":...})
 * open their module's first page through the router's route table and the module's dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleLinkTest {

    /**
     * A fresh folder for each test, which JUnit deletes afterwards; AppServer serves from it.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Set anew in setup for every test, so no test inherits another's activity.
     */
    private Activity from;

    @Before
    public void appIsUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        from = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets the splash screen run its posted work now, so its own starts are queued before the
        // drain below.
        runPosted();
        // Each call removes one recorded start; the loop ends on null, leaving the queue empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start screen's own navigation is not what these tests look at
        }
    }

    private Intent open(String module, String p) throws Exception {
        // For module "homeworkcapture" and p {"businessType":"2"}, d is {"p":{"businessType":"2"}}
        // URL-encoded, so braces and quotes become escapes such as %7B.
        String link = "xeswangxiao://xrsApp?m=" + module + "&d=" + URLEncoder.encode("{\"p\":" + p + "}", "UTF-8");
        StartPath.start(from, link);
        runPosted();
        // The application's shadow records starts made from any context, not only from this
        // activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened for " + link, started);
        return started;
    }

    @Test
    public void homeworkCaptureOpensTheCamera() throws Exception {
        Intent started = open("homeworkcapture", "{\"businessType\":\"2\"}");
        assertEquals(HomeWorkCaptureActivity.class.getName(), started.getComponent().getClassName());
        // The link gives "2" as a string but the intent holds the int 2; the default 0 makes a
        // missing extra fail.
        assertEquals(2, started.getIntExtra("businessType", 0));
    }

    @Test
    public void publicLectureOpensItsDetailWithTheServedLecture() throws Exception {
        // The request checked below has the path /LiveLecture/liveLectureInfo, and this file holds
        // the lecture the page should show.
        File file = new File(data.getRoot(), "LiveLecture/liveLectureInfo.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"id\":\"4096\",\"name\":\"恐龙是怎样消失的\",\"scheduleTime\":\"12月20日 19:00\","
                + "\"teacherName\":\"王老师\",\"status\":1,\"reservationNum\":\"36\"}").getBytes(StandardCharsets.UTF_8));
        AppServer server = new AppServer(data.getRoot());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        try {
            Intent started = open("lecturedetail", "{\"liveid\":\"4096\"}");
            assertEquals(PublicLiveDetailActivity.class.getName(), started.getComponent().getClassName());
            PublicLiveDetailActivity detail = Robolectric.buildActivity(PublicLiveDetailActivity.class, started).setup().get();
            TextView name = detail.findViewById(R.id.tv_public_livecourse_detail_name);
            // Polls at most 200 times, 50 ms apart (about 10 s), running posted tasks each time,
            // because the response arrives off the main thread.
            for (int i = 0; i < 200 && !"恐龙是怎样消失的".contentEquals(name.getText()); i++) {
                Thread.sleep(50);
                runPosted();
            }
            assertEquals("恐龙是怎样消失的", name.getText().toString());
            assertEquals("王老师", ((TextView) detail.findViewById(R.id.tv_public_livecourse_detail_teacher_name)).getText().toString());
            AppServer.Request info = null;
            for (AppServer.Request request : server.getRequests()) {
                if (request.path.equals("/LiveLecture/liveLectureInfo")) {
                    info = request;
                }
            }
            assertNotNull(server.getRequests().toString(), info);
            // The request body names the id liveId, while the link's key was liveid.
            assertTrue(info.body, info.body.contains("liveId=4096"));
        } finally {
            // Cleared in finally, so later tests do not point at this test's server after it has
            // stopped.
            System.clearProperty("xes.server.port");
            server.stop();
        }
    }
}
