package com.evrirex.parentsmeeting.modules.livebusiness.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.common.download.DownloadHelper;
import com.evrirex.common.download.DownloadService;
import com.evrirex.common.download.HttpConfig;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.download.inits.ResourcesInit;
import com.evrirex.parentsmeeting.modules.livebasics.QualityLiveActivity;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.aigesture.AiGestureNewModQualityDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.preload.PreloadDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * The courseware preload and the AI gesture answer of live rooms opened as the app opens them, on the stand-in app
 * server's module data and the teacher's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadGestureRoomTest extends LiveRoomTestSupport {

    private Field helper;
    private Object earlierHelper;
    private ServiceController<DownloadService> downloads;

    /**
     * The app's download helper is one per process and keeps the service an earlier room bound: these rooms start
     * with none, as in a fresh process, and bind the download service themselves; the earlier one is put back after.
     */
    @Before
    public void freshDownloadHelper() throws Exception {
        helper = DownloadHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        earlierHelper = helper.get(null);
        helper.set(null, null);
    }

    /** The service's resource lists retry without end (their sleeps pass no time here): destroying it stops them. */
    @After
    public void stopDownloadService() throws Exception {
        if (downloads != null) {
            downloads.destroy();
        }
        helper.set(null, earlierHelper);
    }

    /**
     * Module 99 names the plan's courseware list (PreloadCourseware): the room's preload driver hands it to the
     * download service, which asks the list and downloads the courseware it names.
     */
    @Test
    public void preloadAsksThePlansCoursewareList() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":99,\"properties\":{"
                + "\"PreloadCourseware\":\"https://api.school-a.example/v1/student/courseware/preload/9001\"}}]}");
        // the courseware host: the file host on the loopback address
        write("v1/student/courseware/preload/9001", "{\"hosts\":{\"cdns\":[]},\"lists\":[{\"planId\":9001,\"coursewares\":["
                + "{\"coursewareId\":\"3\",\"projectUrl\":\"http://127.0.0.1:" + app.getPort() + "/cw/3/project.json\"}]}]}");
        write("cw/3/project.json", "{\"pages\":[]}");
        Application application = RuntimeEnvironment.getApplication();
        downloads = Robolectric.buildService(DownloadService.class).create();
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, DownloadService.class),
                downloads.get().onBind(new Intent(application, DownloadService.class)));
        LiveActivity<?> room = open();

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(PreloadDriver.class.getName()) instanceof PreloadDriver));
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().toString()
                .contains("GET /v1/student/courseware/preload/9001") && app.getRequests().toString().contains("GET /cw/3/project.json")));
    }

    /**
     * As it starts, the download service clears the courseware day dirs (yyyyMMdd) older than a week: a dir of ten
     * days ago goes, today's, which the rooms of today fill, stays.
     */
    @Test
    public void serviceStartKeepsTodaysCoursewareDir() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DAY_OF_MONTH, -10);
        File today = new File(DownloadFiler.getCoursewaresDir(), format.format(new Date()));
        File old = new File(DownloadFiler.getCoursewaresDir(), format.format(tenDaysAgo.getTime()));
        assertTrue(new File(today, "9001").mkdirs() && new File(old, "8001").mkdirs());

        downloads = Robolectric.buildService(DownloadService.class).create();

        assertTrue(old + " was kept", waitFor(() -> !old.exists()));
        assertTrue(today + " was cleared", today.exists());
    }

    /**
     * The service's resource list reads the resource hosts' detail (gzipped) and config: a project there with only its
     * base package (no "upgrades") still gets its task, which fetches the base package.
     */
    @Test
    public void resourceConfigWithoutUpgradesFetchesTheBasePackage() throws Exception {
        String pack = "http://127.0.0.1:" + app.getPort() + "/res/livebusiness.zip";
        write(URI.create(ResourcesInit.getConfigUrl(!HttpConfig.onlyWx)).getPath().substring(1), "{\"livebusiness\":{"
                + "\"baseurl\":\"" + pack + "\",\"xes_url\":\"" + pack + "\",\"basemd5\":\"\",\"baselen\":1}}");
        ByteArrayOutputStream detail = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(detail)) {
            zip.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        File detailFile = new File(data.getRoot(), URI.create(ResourcesInit.getDetailUrl(!HttpConfig.onlyWx, true)).getPath()
                .substring(1));
        detailFile.getParentFile().mkdirs();
        Files.write(detailFile.toPath(), detail.toByteArray());

        downloads = Robolectric.buildService(DownloadService.class).create();

        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream()
                .anyMatch(request -> request.path.equals("/res/livebusiness.zip"))));
    }

    /**
     * In a new-mode quality room (pattern 38) the teacher's gesture question (160) starts the quality gesture driver;
     * with the camera allowed it lays the gesture scan over the student's own tile, where the recogniser, once a
     * camera frame comes, asks its licence.
     */
    @Test
    public void qualityGestureQuestionShowsTheScan() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":38"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
        LiveActivity<?> room = open(QualityLiveActivity.class, LIVE_PARAMS);

        teacher.say("room1", "{\"type\":\"160\",\"pub\":true,\"interactId\":\"g1\"}", 1);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(AiGestureNewModQualityDriver.class.getName()) instanceof AiGestureNewModQualityDriver));
        assertTrue(texts(room.getWindow().getDecorView()).toString(), waitFor(() -> {
            View scan = room.findViewById(R.id.hs_live_business_agora_scan);
            return scan != null && scan.isShown();
        }));
    }
}
