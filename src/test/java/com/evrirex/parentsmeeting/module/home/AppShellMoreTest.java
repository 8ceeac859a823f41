package com.evrirex.parentsmeeting.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.role.RoleWarningActivity;
import com.evrirex.common.download.DownloadService;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.push.XesPushManager;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.parentsmeeting.XesApplicationLike;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.ixlatra.pushsdk.model.PushMsgEntity;
import com.tencent.tinker.loader.shareutil.ShareUserPrivacyStateUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * The app shell's background jobs as the app starts them, against the stand-in server
 * (stubs/appserver/data/shell): the home popup queue's update popup, the hot-fix check and the
 * download service at launch, the role-warning link, the log-task check a silent push asks for,
 * and the media-mount receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellMoreTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/shell");

    @Before
    public void setUp() throws Exception {
        PopupMgr.getInstance().clear();
        // storage warned a moment ago: the home queue holds no storage warning this start
        ShareDataManager.getInstance().put("xes_home_v2_mem_warning", System.currentTimeMillis(), 2);
        XesGradeUtils.saveTouristGradeId("3");
    }

    private static void waitUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void homeQueueShowsTheUpdatePopupTheVersionCheckAnnounces() throws Exception {
        org.robolectric.android.controller.ActivityController<HomeV2Activity> home =
                Robolectric.buildActivity(HomeV2Activity.class).setup();
        waitUntil(() -> server.first("/appbaseapi/v1/app/version/check") != null);
        assertNotNull(server.getRequests().toString(), server.first("/appbaseapi/v1/app/version/check"));
        ScreenWaits.idle();
        // the update waits in the queue until home shows again (back from another page)
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Dialog update = ShadowDialog.getLatestDialog();
        assertNotNull("no update popup", update);
        String shown = ScreenWaits.texts(update.getWindow().getDecorView());
        assertTrue(shown, shown.contains("发现新版本") && shown.contains("新增学习报告"));
    }

    @Test
    public void homeQueueShowsTheHighSchoolAppGuideTheGradeCheckAsksFor() throws Exception {
        // a server that has the guide for this grade (its own folder: the guide holds the queue)
        File data = Files.createTempDirectory("appserver").toFile();
        new File(data, "app/home/sift").mkdirs();
        Files.write(new File(data, "app/home/sift/popup.json").toPath(), ("{\"dialogShow\":true,\"packageName\":"
                + "\"com.example.highschool\",\"appName\":\"高中版\",\"title\":\"升入高中啦\",\"desc\":\"高中课程请到高中版学习\","
                + "\"openBtnText\":\"打开\",\"downloadBtnText\":\"去下载\",\"reSelectText\":\"我不是高中生\"}").getBytes(StandardCharsets.UTF_8));
        server.serve(data);
        Robolectric.buildActivity(HomeV2Activity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AppServer.Request popup = server.first("/app/home/sift/popup");
        assertNotNull(server.getRequests().toString(), popup);
        assertTrue(popup.toString(), (popup.query + "&" + popup.body).contains("3"));
        String shown = ScreenWaits.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("升入高中啦") && shown.contains("去下载"));
    }

    @Test
    public void launchAfterConsentChecksTheHotFixPatchAndStartsTheDownloadService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the next start after consent: the manifest's application hands itself to Tinker
        ShareDataManager.getInstance().put("sp_has_privacy_show_click_2", 2, 2);
        ShareUserPrivacyStateUtils.setPrivacyState(app, "privacy_state", true);
        BaseApplication first = BaseApplication.getInstance();
        new XesApplicationLike(app, first.getTinkerFlags(), false, 0, 0, first.getTinkerResultIntent())
                .onBaseContextAttached(app);
        // a fresh process: the launch screen's delayed tasks have not run yet
        LaunchActivity.hometask = false;
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitUntil(() -> server.getRequests().stream().anyMatch(r -> r.path.endsWith("/config.txt")));
        assertTrue(server.getRequests().toString(),
                server.getRequests().stream().anyMatch(r -> r.path.startsWith("/Android/tinker/") && r.path.endsWith("/config.txt")));
        Intent service;
        boolean download = false;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            download |= DownloadService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue("the download service was not started", download);
    }

    @Test
    public void linkForTheOtherRoleAsksToSwitchAndSwitches() throws Exception {
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        user.setRole(1);
        UserBll.getInstance().saveMyUserInfoEntity(user);
        // a parent's link (r=2) opened on a student's account
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=personals/mylike&r=2");
        Intent open = ScreenWaits.started(RoleWarningActivity.class);
        assertNotNull("the link opened no role warning", open);
        RoleWarningActivity warning = Robolectric.buildActivity(RoleWarningActivity.class, open).setup().get();
        TextView title = warning.findViewById(com.evrirex.parentsmeeting.base.R.id.tv_title);
        assertTrue(title.getText().toString(), title.getText().toString().contains("家长身份"));

        warning.findViewById(com.evrirex.parentsmeeting.base.R.id.btn_positive).performClick();
        waitUntil(warning::isFinishing);
        AppServer.Request change = server.first("/v1/identity/switch");
        assertNotNull(server.getRequests().toString(), change);
        assertTrue(change.toString(), (change.query + "&" + change.body).contains("identity"));
        assertTrue("the switch did not finish", warning.isFinishing());
    }

    /** Lets the main looper's time pass in steps until done (the log tasks start their thread 5 s after they are asked). */
    private static void passTimeUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    @Test
    public void crashRecordFoundAtStartIsPackedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the crash module leaves a crash of the previous run in xeslog/ (its name as XCrashModule copies it);
        // UploadCrashLogTask's ZipAndUpXesLogTask looks there 5 s after the start
        File xeslog = new File(app.getExternalCacheDir(), "xeslog");
        xeslog.mkdirs();
        String name = "tombstone_2026-12-15-10-1797330000000.txt";
        Files.write(new File(xeslog, name).toPath(), ("Crash type: 'java'\nCrash time: '2026-12-15T10:00:00.000+0800'\n"
                + "App version: '9.78.13'\npname: 'com.evrirex.quality'\n\njava stacktrace:\njava.lang.IllegalStateException: x\n\n"
                + "crashId:\nc0ffee\n\n").getBytes(StandardCharsets.UTF_8));
        // (an earlier test's log-pull task may upload its day's zip in this JVM too: the crash's upload is the ziplog one)
        java.util.function.Supplier<AppServer.Request> crashUpload = () -> server.getRequests().stream()
                .filter(r -> r.path.equals("/cloud/upload") && r.body.contains("ziplog.zip")).findFirst().orElse(null);
        passTimeUntil(() -> crashUpload.get() != null && !new File(xeslog, "crash/" + name).exists());
        AppServer.Request upload = crashUpload.get();
        assertNotNull(server.getRequests().toString(), upload);
        assertTrue(upload.body, upload.body.contains("app/log/"));
        // the record was moved aside, and its copy removed once the upload succeeded
        assertTrue(!new File(xeslog, name).exists() && !new File(xeslog, "crash/" + name).exists());
    }

    @Test
    public void logPullPushUploadsTheLogsOfTheDayTheServerAsksFor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the launch task WrapperPullLogTask registers the type-2 listener off the main thread as the app starts
        Thread.sleep(500);
        // an earlier test's start-time task for the same day stays "uploading" in this JVM (the looper reset dropped its
        // delayed start), and the app refuses a second task for a path that is uploading
        java.lang.reflect.Field running = com.evrirex.common.tasks.PullLogTask.class.getDeclaredField("runningPath");
        running.setAccessible(true);
        running.set(null, "");
        // the app's log of the day the server's task names (check.json: 2026-12-15)
        Files.write(new File(com.evrirex.lib.log.XesLog.getLogFilePath(), "2026-12-15.log").toPath(),
                "2026-12-15 10:00:00.000 D/Ums: UmsDebugLog open home\n".getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        String payload = new JSONObject().put("type", 2).put("data", "").toString();
        PushMsgEntity message = GSONUtil.fromJson(new JSONObject().put("taskId", "t-2").put("payload", payload).toString(),
                PushMsgEntity.class);
        XesPushManager.getInstance().onCustomMessage(app, message);
        waitUntil(() -> server.first("/huatuo/api/1.0/logcat/wxtask/check") != null);
        AppServer.Request check = server.first("/huatuo/api/1.0/logcat/wxtask/check");
        assertNotNull(server.getRequests().toString(), check);
        String device = AppBll.getInstance().getAppInfoEntity().getAppUUID();
        assertTrue(check.body, check.body.contains("\"htDeviceId\":\"" + device + "\"") && check.body.contains("\"htPlatform\":\"8\""));
        // the task's logs are packed into <stuId>_<date>.zip and uploaded; the zip is removed once it went up
        passTimeUntil(() -> server.first("/cloud/upload") != null);
        AppServer.Request upload = server.first("/cloud/upload");
        assertNotNull(server.getRequests().toString(), upload);
        assertTrue(upload.body, upload.body.contains("app/log/") && upload.body.contains("_2026-12-15.zip"));
        File zip = new File(app.getExternalCacheDir(), UserBll.getInstance().getMyUserInfoEntity().getStuId() + "_2026-12-15.zip");
        passTimeUntil(() -> !zip.exists());
        assertTrue("the uploaded zip was kept", !zip.exists());
    }

    @Test
    public void mountedCardIsSeenOnceTheSystemAnnouncesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // the app keeps the state it read (InitXutilsTask turns the keeping on)
        assertEquals(Environment.MEDIA_REMOVED, XesEnvironmentUtils.getExternalStorageState());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the system's broadcast (Robolectric registers the manifest's receivers by action only, so no file: data)
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Environment.MEDIA_MOUNTED, XesEnvironmentUtils.getExternalStorageState());
    }
}
