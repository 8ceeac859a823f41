/*
 * Walks the app's start screens under Robolectric (consent, splash, grade page, home tabs, links,
 * daily user refresh, storage warning, resident notification) and checks which screen, dialog,
 * toast, notification or service each step produces. Before each test, freshInstall resets the
 * shared stores and session, so every test sets up its own login, consent and grade. The start
 * helper drives an activity to resumed and then runs posted work. Tests that need server answers
 * call serve, which writes JSON files, starts an AppServer and publishes its port in a system
 * property that stopServer clears. The polling helper waitUntil lets asynchronous work land before
 * the assertions run.
 */
package com.evrirex.parentsmeeting.module.home;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.runPosted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.LoginRegistersConfig;
import com.evrirex.common.business.NotificationHelper;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.resident.entity.NotificationEntity;
import com.evrirex.common.resident.widget.ResidentNotificationView;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.widget.navigation.IBaseBottomItem;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.Module;
import com.evrirex.parentsmeeting.module.browser.service.OtherProcessBrowserProtectService;
import com.evrirex.parentsmeeting.module.fusionlogin.view.impl.LoginActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeFragment;
import com.evrirex.parentsmeeting.modules.contentcenter.search.SearchIndexActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.ServiceFragment;
import com.evrirex.parentsmeeting.modules.personals.mine.MineV2Fragment;
import com.evrirex.parentsmeeting.modules.studycenter.main.StudyCenterFragmentV2;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.list.OrderListActivity;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.tencent.tinker.loader.shareutil.ShareUserPrivacyStateUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start screens as a phone walks them: consent, splash, grade page, home and links.
 * Robolectric keeps the app's singletons (the ShareDataManager store, the account session) from test
 * to test, so each test begins from the state of a fresh install, set through the app's own calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    /**
     * Named by string rather than by class, so the test needs no compile-time link to the grade
     * module; nextStarted results are compared to this name.
     */
    private static final String GRADE_PAGE = "com.evrirex.parentsmeeting.modules.contentcenter.home.grade.page.GradeProvinceActivity";

    @Before
    public void freshInstall() {
        // Logs out first so that later tests only see a session they opened themselves through
        // onLogin.
        AppBll.getInstance().loginOut(0);
        // the user an earlier test signed in stays in UserBll's memory when no logout broadcast reached it
        UserBll.getInstance().clearUserInfo();
        // Resets the consent counter that firstStartAsksConsentThenOpensSplash expects to read
        // back as 2 after both consent clicks.
        ShareDataManager.getInstance().put("sp_has_privacy_show_click_2", 0, 2);
        ShareDataManager.getInstance().put(LoginRegistersConfig.PROCESS_FINISH_TAG_KEY, false, 2);
        // Leaves no visitor grade; every test that needs home saves "3" itself before starting it.
        XesGradeUtils.saveTouristGradeId("");
        // a fresh process's popup queue, no storage warning shown yet
        PopupMgr.getInstance().clear();
        // Zero as the last warning time, unlike the "a moment ago" value other tests store, so the
        // low-storage check is not held back by an earlier warning.
        ShareDataManager.getInstance().put("xes_home_v2_mem_warning", 0L, 2);
        // Drains work that the logout and store writes posted, so none of it runs inside the test
        // body.
        runPosted();
    }

    private static <T extends Activity> T start(Class<T> cls) {
        // setup() takes the activity through create, start, post-create and resume; the runPosted
        // that follows lets startup work posted to the main thread finish before the caller
        // inspects views or started intents.
        T activity = Robolectric.buildActivity(cls).setup().get();
        runPosted();
        return activity;
    }

    private static View byName(View root, String name) {
        // Resolves the id from its name in the app package's resources, so lookups do not depend
        // on which module's R class declares the view.
        int id = root.getResources().getIdentifier(name, "id", "com.evrirex.parentsmeeting");
        return root.findViewById(id);
    }

    private static String nextStarted(Activity activity) {
        // Pops one intent from the started-activity queue, so a second call returns the next one;
        // it fails the test at once when nothing was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void firstStartAsksConsentThenOpensSplash() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchActivity launch = start(LaunchActivity.class);
        View root = launch.getWindow().getDecorView();
        assertEquals(View.VISIBLE, byName(root, "stub_launch_privacy_layout").getVisibility());

        // Consent takes two clicks: the first opens a dialog, and only the button inside that
        // dialog records consent.
        byName(root, "rl_splash_privacy_verify").performClick();
        runPosted();
        Dialog younger = ShadowDialog.getLatestDialog();
        assertTrue(younger.isShowing());
        byName(younger.getWindow().getDecorView(), "rl_splash_seconde_privacy_verify").performClick();
        runPosted();

        // Both the privacy state and the counter are checked, because later starts read these
        // values to skip the consent screen.
        assertTrue(ShareUserPrivacyStateUtils.isPassPrivacy(app, "privacy_state", false));
        assertEquals(2, ShareDataManager.getInstance().getInt("sp_has_privacy_show_click_2", 0, 2));
        assertEquals(SplashActivity.class.getName(), nextStarted(launch));
    }

    @Test
    public void visitorBrowsesToHomeWithAGradeElseToTheGradePage() {
        SplashActivity splash = start(SplashActivity.class);
        byName(splash.getWindow().getDecorView(), "rl_splash_tourist").performClick();
        runPosted();
        // With no grade saved by freshInstall, the visitor button leads to the grade page.
        assertEquals(GRADE_PAGE, nextStarted(splash));

        XesGradeUtils.saveTouristGradeId("3");
        // A new splash instance, whose queue holds only what this second click starts.
        splash = start(SplashActivity.class);
        byName(splash.getWindow().getDecorView(), "rl_splash_tourist").performClick();
        runPosted();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeV2Activity.class.getName(), next.getComponent().getClassName());
        // The visitor path also asks home to open on the course tab through the tabTip extra.
        assertEquals(HomeV2Activity.TAB_TAG_SEL_COURSE, next.getStringExtra("tabTip"));
    }

    @Test
    public void loggedInUserWithoutAGradeGoesToTheGradePage() {
        // Sets every precondition for a returning user (consent given, session token,
        // finished-login flag) while leaving the grade empty, so the grade page is the only reason
        // for the route.
        ShareDataManager.getInstance().put("sp_has_privacy_show_click_2", 2, 2);
        TalAccApiFactory.getTalAccSession().onLogin("token-1");
        ShareDataManager.getInstance().put(LoginRegistersConfig.PROCESS_FINISH_TAG_KEY, true, 2);
        assertTrue(AppBll.getInstance().isAlreadyLogin());

        LaunchActivity launch = start(LaunchActivity.class);

        assertEquals(GRADE_PAGE, nextStarted(launch));
    }

    /**
     * HomeNavigationHelper.init always builds the default bar (home 0, study 2, mine 3); the server
     * tab list that would add discover 1 is never read there, so three tabs are clicked.
     */

    @Test
    public void eachHomeTabOpensItsFragment() {
        XesGradeUtils.saveTouristGradeId("3");
        HomeV2Activity home = start(HomeV2Activity.class);
        ViewGroup bar = (ViewGroup) byName(home.getWindow().getDecorView(), "ll_home_bottom");
        // Holds key 1 as well, so the test keeps passing if a discover tab is added; with the
        // default bar, key 1 is never looked up.
        Map<Integer, Class<?>> expected = new HashMap<>();
        expected.put(0, HomeFragment.class);
        expected.put(1, ServiceFragment.class);
        expected.put(2, StudyCenterFragmentV2.class);
        expected.put(3, MineV2Fragment.class);

        StringBuilder opened = new StringBuilder();
        // Walks the tabs from last to first, so the first click moves away from the tab home opens
        // on; with keys 0, 2, 3 from left to right the visit order is 3, 2, 0, hence "320".
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            View tab = bar.getChildAt(i);
            int key = ((IBaseBottomItem) tab).getEntity().getKey();
            tab.performClick();
            runPosted();
            Fragment shown = null;
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                // Keeps the last fragment that is added, not hidden and has a view; a fragment
                // from a previous tab that stays shown but comes later in the list would be picked
                // instead.
                if (fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null) {
                    shown = fragment;
                }
            }
            assertNotNull("tab " + key + " shows no fragment", shown);
            assertEquals("tab " + key, expected.get(key), shown.getClass());
            opened.append(key);
        }
        assertEquals("320", opened.toString());
    }

    @Test
    public void xeswangxiaoLinkOpensItsModuleOnceHomeIsUp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xeswangxiao://xrsApp?m=contentcenter/searchList"));
        // created only: it finishes in onCreate, so a phone never resumes it
        JumpActivity jump = Robolectric.buildActivity(JumpActivity.class, link).create().get();
        // Lets the jump activity's posted routing run before its started intents are read.
        runPosted();
        // home is not running: the link waits while the app starts from its launcher
        assertEquals(LaunchActivity.class.getName(), nextStarted(jump));
        assertTrue(jump.isFinishing());

        XesGradeUtils.saveTouristGradeId("3");
        start(HomeV2Activity.class);
        Intent started;
        // Drains every intent the application started until the module's page appears; returning
        // early skips the fail call below.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (SearchIndexActivity.class.getName().equals(started.getComponent().getClassName())) {
                return;
            }
        }
        fail("the link's module did not open");
    }

    @Test
    public void moduleTheRouterCannotStartShowsTheFailureMessage() {
        SplashActivity splash = start(SplashActivity.class);
        Module module = new Module();
        module.moduleName = "contentcenter/searchList";
        module.moduleType = 3;
        ModuleHandler.start(splash, module);
        // Module type 3 with this name leads ModuleHandler.start down its failure branch: the
        // toast text must match exactly, leading space included, and no activity may start.
        assertEquals(" 启动失败,请检查！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void linkForAnotherAccountShowsTheWrongAccountPage() {
        // Home must be running with a session so that the link is checked against the signed-in
        // account, not held back for launch.
        Application app = RuntimeEnvironment.getApplication();
        TalAccApiFactory.getTalAccSession().onLogin("token-1");
        XesGradeUtils.saveTouristGradeId("3");
        start(HomeV2Activity.class);
        // a task link for another user's account, login required
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xeswangxiao://xrsApp?m=personals/mylike&l=1&d="
                + Uri.encode("{\"p\":{\"userId\":\"2002\"}}")));
        // Created only; routing runs from onCreate and posted work.
        Robolectric.buildActivity(JumpActivity.class, link).create();
        runPosted();
        Intent started;
        // The d parameter carries userId 2002 as URL-encoded JSON; the test passes once the
        // wrong-account page appears anywhere in the started queue.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (WrongUserIdTipActivity.class.getName().equals(started.getComponent().getClassName())) {
                return;
            }
        }
        fail("the wrong-account page did not open");
    }

    @Test
    public void loginLinkNamingNoAccountOpensItsPageForTheLoggedInUser() {
        Application app = RuntimeEnvironment.getApplication();
        TalAccApiFactory.getTalAccSession().onLogin("token-1");
        XesGradeUtils.saveTouristGradeId("3");
        // no link left queued by an earlier test's login page
        JumpBll.getInstance(app).clearJumpTask();
        start(HomeV2Activity.class);
        // login required, but no d naming the link's account
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xeswangxiao://xrsApp?m=pcenter/orderList&l=1"));
        Robolectric.buildActivity(JumpActivity.class, link).create();
        runPosted();
        boolean opened = false;
        Intent started;
        // Reads the whole queue instead of stopping at the first match, so a wrong-account page
        // started after the order list still fails the test.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            // Intents without a component (implicit ones) are counted as a name of "" and do not
            // match either page.
            String name = started.getComponent() == null ? "" : started.getComponent().getClassName();
            if (WrongUserIdTipActivity.class.getName().equals(name)) {
                fail("the wrong-account page opened");
            }
            opened |= OrderListActivity.class.getName().equals(name);
        }
        assertTrue("the link's page did not open", opened);
    }

    @Test
    public void linkThatNeedsLoginOpensTheLoginPageFirst() {
        Application app = RuntimeEnvironment.getApplication();
        XesGradeUtils.saveTouristGradeId("3");
        start(HomeV2Activity.class);
        String uri = "xeswangxiao://xrsApp?m=personals/mylike&l=1";
        Robolectric.buildActivity(JumpActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).create();
        runPosted();
        Intent started;
        // Without a session, l=1 routes to login; the original link must ride along as source_url
        // so that it can be opened after sign-in.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (LoginActivity.class.getName().equals(started.getComponent().getClassName())) {
                assertEquals(uri, started.getStringExtra("source_url"));
                return;
            }
        }
        fail("the login page did not open");
    }

    /**
     * Created per test by serve and left null when a test never calls it; stopServer checks for
     * that.
     */
    private AppServer server;

    /** The stand-in app server, answering each path with its JSON. */
    private AppServer serve(String... pathAndJson) throws Exception {
        // Each path becomes a file path under a fresh temp directory: "Apps/info" is written to
        // data/Apps/info.json and answered as the request path "/Apps/info". Arguments come in
        // path-then-JSON pairs, so an odd count throws on i + 1.
        File data = Files.createTempDirectory("appserver").toFile();
        for (int i = 0; i < pathAndJson.length; i += 2) {
            File file = new File(data, pathAndJson[i] + ".json");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), pathAndJson[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        server = new AppServer(data);
        // The port is read from the system property, so a test must call serve before starting any
        // screen that contacts the server.
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        return server;
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so a later test that never calls serve does not keep the old
        // port.
        System.clearProperty("xes.server.port");
        if (server != null) {
            server.stop();
        }
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
        // Polls for at most 100 × 50 ms, about 5 s of wall time, running posted main-thread work
        // between checks. It returns quietly on timeout and leaves the failure to the assertion
        // that follows.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            runPosted();
        }
    }

    @Test
    public void loggedInStartRefreshesTheUserOnceADay() throws Exception {
        serve("Apps/info", "{\"user_id\":\"1001\",\"name\":\"xiaoming\",\"grade_id\":\"7\"}");
        ShareDataManager.getInstance().put("sp_has_privacy_show_click_2", 2, 2);
        // Clears the stored date of the last user refresh, so this start counts as the first of
        // the day and requests Apps/info.
        ShareDataManager.getInstance().put("sp_update_user_data_date", "", 1);
        TalAccApiFactory.getTalAccSession().onLogin("token-1");
        start(LaunchActivity.class);
        // The user name changes only after the Apps/info answer has been parsed and saved, so this
        // also waits for the request.
        waitUntil(() -> "xiaoming".equals(UserBll.getInstance().getMyUserInfoEntity().getUserName()));
        assertTrue(server.getRequests().toString(), server.getRequests().stream().anyMatch(r -> r.path.equals("/Apps/info")));
        assertEquals("xiaoming", UserBll.getInstance().getMyUserInfoEntity().getUserName());
    }

    @Test
    public void homeWarnsOfLowStorageThroughItsPopupQueue() throws Exception {
        // 100 MB left on the data partition
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 25600, 25600);
        XesGradeUtils.saveTouristGradeId("3");
        start(HomeV2Activity.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        // Only checks that the warning text names 300M; the threshold itself is not asserted here.
        assertTrue(shadowOf(warning).getMessage().toString().contains("300M"));
    }

    @Test
    public void signedInHomeShowsTheResidentNotificationWithTheNextCourse() throws Exception {
        serve("v1/resident/notification", "{\"config\":{\"id\":1},\"courseList\":[{\"courseId\":\"6001\","
                + "\"title\":\"初二数学\",\"subject\":\"数学\",\"showDay\":\"今天\",\"startTime\":\"19:00\",\"endTime\":\"20:00\"}]}");
        TalAccApiFactory.getTalAccSession().onLogin("token-1");
        XesGradeUtils.saveTouristGradeId("3");
        start(HomeV2Activity.class);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Waits for any notification, then requires the resident one by its id, so a different
        // notification appearing first does not pass the check.
        waitUntil(() -> shadowOf(notifications).size() > 0);
        assertNotNull(shadowOf(notifications).getNotification(NotificationHelper.mResidentNotificationId));
        assertTrue(server.getRequests().toString(), server.getRequests().stream().anyMatch(r -> r.path.equals("/v1/resident/notification")));
    }

    /** A second update of the resident notification with the same template posts views carrying no more actions than the first. */
    @Test
    public void residentNotificationRefreshedWithTheSameTemplateDoesNotGrow() throws Exception {
        String json = "{\"config\":{\"id\":1},\"courseList\":[{\"courseId\":\"6001\",\"title\":\"初二数学\","
                + "\"subject\":\"数学\",\"showDay\":\"今天\",\"startTime\":\"19:00\",\"endTime\":\"20:00\"}]}";
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        ResidentNotificationView resident = new ResidentNotificationView();
        resident.init(RuntimeEnvironment.getApplication());
        resident.update(JsonUtil.jsonToObject(json, NotificationEntity.class));
        waitUntil(() -> shadowOf(notifications).getNotification(NotificationHelper.mResidentNotificationId) != null);
        Notification first = shadowOf(notifications).getNotification(NotificationHelper.mResidentNotificationId);
        assertNotNull("the resident notification was not posted", first);
        // mActions is a private list in RemoteViews; its size counts the view operations the
        // expanded view carries.
        List<?> firstActions = ReflectionHelpers.getField(first.bigContentView, "mActions");
        int firstCount = firstActions.size();

        resident.update(JsonUtil.jsonToObject(json, NotificationEntity.class));
        // Waits for a different Notification instance under the same id. If the second post never
        // comes, the wait times out and assertNotSame fails instead.
        waitUntil(() -> shadowOf(notifications).getNotification(NotificationHelper.mResidentNotificationId) != first);
        Notification second = shadowOf(notifications).getNotification(NotificationHelper.mResidentNotificationId);
        // Cancels before the assertions, so the notification is gone even when an assertion fails.
        resident.cancelResidentNotify();
        assertNotSame("the resident notification was not posted again", first, second);
        List<?> secondActions = ReflectionHelpers.getField(second.bigContentView, "mActions");
        // Equal counts show the second update rebuilds the views instead of adding its operations
        // on top of the first set.
        assertEquals(firstCount, secondActions.size());
    }

    @Test
    public void homeStartsTheBrowserProcessKeepAlive() {
        XesGradeUtils.saveTouristGradeId("3");
        start(HomeV2Activity.class);
        // Advances the main looper's clock by 2 s, so work that home posts with a delay within
        // that window runs before the started services are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent service;
        // Drains the application's started-service queue until the browser keep-alive service
        // turns up; any other services are skipped.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (OtherProcessBrowserProtectService.class.getName().equals(service.getComponent().getClassName())) {
                return;
            }
        }
        fail("the browser keep-alive service was not started");
    }
}
