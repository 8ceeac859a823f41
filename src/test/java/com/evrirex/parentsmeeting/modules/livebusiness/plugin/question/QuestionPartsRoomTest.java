package com.evrirex.parentsmeeting.modules.livebusiness.plugin.question;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.base.live.framework.playback.LivePlaybackActivity;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayerTextureView;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionNativeAnswerView;
import com.evrirex.common.download.DownloadService;
import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.driver.BigQuestionLiveDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.LiveCommonH5JsProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct.CorrectDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.driver.ExperimentDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.view.ExperimentPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.AiGestureHalfDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.driver.LiveMarkHalfBodyDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseLiveBackMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.view.list.YwMarkListPagerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.driver.ProgramEncourageDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;
import com.evrirex.parentsmeeting.modules.livebusiness.question.pregetcourseware.QuestionPreGetCoursewareDriver;

import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Question parts of a full-body live room in class, opened as the app opens it, on the teacher's messages and the
 * stand-in app server's module data.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionPartsRoomTest extends LiveRoomTestSupport {

    /** The teacher publishes a big question (slide_bigtest): module 110's getCourseWare is asked and its answer board shows. */
    @Test
    public void bigQuestionShowsItsAnswerBoard() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":110,\"properties\":{"
                + "\"getCourseWare\":\"https://api.school-a.example/v1/student/bigtest/get\","
                + "\"submitCourseWareV2\":\"https://api.school-a.example/v1/student/bigtest/submitV2\"}}]}");
        write("v1/student/bigtest/get.json", "{\"isAnswer\":0,\"pageList\":[{\"id\":7,\"interactList\":[{\"id\":5,"
                + "\"answerType\":2,\"choiceType\":1,\"num\":2}]}]}");
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
        LiveActivity<?> room = open();
        LiveController controller = controllerOf(room);
        assertTrue(app.getRequests().toString(), waitFor(() -> controller.getModule("110") != null));

        teacher.say("room1", "{\"type\":\"slide_bigtest\",\"slide_bigtest\":{\"pub\":true,\"interactId\":\"b1\","
                + "\"packageId\":4,\"pageIds\":\"7\",\"coursewareId\":3,\"dotId\":5}}", 2);

        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(BigQuestionLiveDriver.class.getName()) instanceof BigQuestionLiveDriver));
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().toString().contains("/v1/student/bigtest/get")));
        View decor = room.getWindow().getDecorView();
        QuestionNativeAnswerView board = waitForValue(() -> find(decor, QuestionNativeAnswerView.class));
        assertTrue("no answer board", board != null);
        RecyclerView options = find(board, RecyclerView.class);
        // the video region has no size under the test's window: lay the option row out where it is
        options.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 600, 200);
        options.getChildAt(1).performClick();
        button(board, "提交").performClick();

        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(request -> request.toString()
                .contains("/v1/student/bigtest/submitV2") && request.toString().contains("\\\"1\\\":\\\"B\\\""))));
    }

    /** Module 98 turns courseware pre-fetching on: the room's pre-get driver asks its courseware and test lists for the plan. */
    @Test
    public void preGetCoursewareAsksThePlansCourseware() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":98,\"properties\":{\"preGetCourseware\":\"1\","
                + "\"GetCoursewareUrl\":\"https://api.school-a.example/v1/student/plan/courseware/get\","
                + "\"GetTest\":\"https://api.school-a.example/v1/student/plan/test/get\"}}]}");
        write("v1/student/plan/courseware/get.json", "{\"planId\":\"9001\",\"coursewareId\":\"3\",\"packageList\":[]}");
        write("v1/student/plan/test/get.json", "{\"planId\":\"9001\",\"list\":[]}");
        LiveActivity<?> room = open();

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(QuestionPreGetCoursewareDriver.class.getName()) instanceof QuestionPreGetCoursewareDriver));
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(request -> request.toString()
                .contains("/v1/student/plan/courseware/get") && request.toString().contains("\"planId\":9001"))
                && app.getRequests().toString().contains("/v1/student/plan/test/get")));
    }

    /**
     * A package the pre-get driver cached keeps every interaction of its page when a question asks for it with a dot
     * id: the interaction of that id comes first and the other stays (as the courseware question asks it).
     */
    @Test
    public void preGotQuestionKeepsBothInteractionsOfItsPage() throws Exception {
        // a plan of its own: the question manager keeps each plan's packages for the process
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("9001", "9073"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":98,\"properties\":{\"preGetCourseware\":\"1\","
                + "\"GetCoursewareUrl\":\"https://api.school-a.example/v1/student/plan/courseware/get\","
                + "\"GetTest\":\"https://api.school-a.example/v1/student/plan/test/get\"}}]}");
        write("v1/student/plan/courseware/get.json", "{\"planId\":\"9073\",\"coursewareId\":\"3\",\"packageList\":[{\"packageId\":4,"
                + "\"pageList\":[{\"id\":7,\"interactList\":[{\"id\":1},{\"id\":2}]}]}]}");
        write("v1/student/plan/test/get.json", "{\"planId\":\"9073\",\"list\":[]}");
        open(LiveActivity.class, LIVE_PARAMS.replace("9001", "9073"));

        // what the courseware question asks for plan 9073, courseware 3, package 4, page 7 and dot 2
        String question = waitForValue(() -> QuestionManager.getInstance().getQuestion("9073", "3", "4", "7", "q1", 2));
        assertTrue(app.getRequests().toString(), question != null);
        assertTrue(question, question.contains("\"interactList\":[{\"id\":2},{\"id\":1}]"));
    }

    /**
     * Module 57 (star questions) makes the room's mark driver put its mark button on the media controller; once the
     * teacher's stream has opened in class, a tap takes the player's screenshot, uploads it and saves the mark (setUrl).
     */
    @Test
    public void markButtonSavesTheMark() throws Exception {
        // a plan that ends in an hour (the dwell driver leaves a room whose plan ended more than 2 h ago)
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":2,\"etime\":1700003600")
                .replace("\"appId\"", "\"mainTeacherVideo\":\"t_stream_9001\",\"appId\""));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":57,\"properties\":{"
                + "\"setUrl\":\"https://api.school-a.example/v1/student/mark/set\"}}]}");
        write("cloud/sts/token.json", "{}");
        write("cloud/upload.json", "{\"url\":\"https://img.school-a.example/mark/2.png\"}");
        write("v1/student/mark/set.json", "{}");
        LiveActivity<?> room = open();

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(LiveMarkHalfBodyDriver.class.getName()) instanceof LiveMarkHalfBodyDriver));
        View mark = room.findViewById(R.id.live_business_fl_mark_container);
        assertTrue("no mark button", mark != null && waitFor(mark::isShown));
        // the teacher starts the class: the player switches from the tutor's stream to the teacher's, which opens half a
        // second after it is asked for
        teacher.say("room1", "{\"type\":\"mode\",\"mode\":\"in-training\"}", 2);
        teacher.say("room1", "{\"type\":\"mode\",\"mode\":\"in-class\"}", 2);
        teacher.say("room1", "{\"type\":\"classmode\",\"classmode\":\"onclass\"}", 2);
        assertTrue("mark button not enabled", waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return mark.isEnabled();
        }));
        handTheTextureViewATexture(room);

        mark.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().toString().contains("/cloud/upload")
                && app.getRequests().stream().anyMatch(request -> request.toString().contains("/v1/student/mark/set")
                && request.toString().contains("img.school-a.example"))));
    }

    /**
     * In a full-body playback (module 57, played on demand) the media controller's mark button takes the player's
     * screenshot, uploads it (/cloud/sts/token, /cloud/upload) and saves the mark at the play position (playbackSet).
     */
    @Test
    public void playbackMarkIsSaved() throws Exception {
        write("v1/student/classroom/playback/enter.json", new String(Files.readAllBytes(
                new File("src/test/resources/liveserver/playback/v1/student/classroom/playback/enter.json").toPath()), "UTF-8"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":57,\"properties\":{"
                + "\"playbackSet\":\"https://api.school-a.example/v1/student/mark/playbackSet\"}}]}");
        write("cloud/sts/token.json", "{}");
        write("cloud/upload.json", "{\"url\":\"https://img.school-a.example/mark/1.png\"}");
        write("v1/student/mark/playbackSet.json", "{}");
        LivePlaybackActivity<?> room = openFromPlan();
        // the playback mark driver (LiveMarkBackHalfBodyDriver) shows its button for the class video (mode 1)
        BaseLiveBackMediaControlView controls = waitForValue(() -> find(room.getWindow().getDecorView(), BaseLiveBackMediaControlView.class));
        assertTrue("no media controller", controls != null);
        View mark = controls.findViewById(R.id.iv_liveback_halfbody_mark);
        assertTrue("no mark button", waitFor(mark::isShown));
        // the on-demand video opens half a second after it is asked for; the mark waits for the player's position to
        // run, which the player reports once a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(2500);
        handTheTextureViewATexture(room);

        // the controls hid after 3 s; a tap on the room shows them again, and the mark button with them
        controls.show();
        assertTrue("mark button not enabled", mark.isEnabled());
        mark.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().toString().contains("/cloud/upload")
                && app.getRequests().stream().anyMatch(request -> request.toString().contains("/v1/student/mark/playbackSet")
                && request.toString().contains("img.school-a.example") && request.toString().matches(".*\"offset\":[1-9].*"))));
    }

    /** In the same playback the media controller's mark-list button opens the mark list, which asks module 57's getUrl for the marks. */
    @Test
    public void playbackMarkListAsksTheMarks() throws Exception {
        write("v1/student/classroom/playback/enter.json", new String(Files.readAllBytes(
                new File("src/test/resources/liveserver/playback/v1/student/classroom/playback/enter.json").toPath()), "UTF-8"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":57,\"properties\":{"
                + "\"getUrl\":\"https://api.school-a.example/v1/student/mark/list\"}}]}");
        write("v1/student/mark/list.json", "{\"detail\":[{\"id\":\"m1\",\"offset\":83,\"type\":0}],\"teacherDetail\":[]}");
        LivePlaybackActivity<?> room = openFromPlan();
        BaseLiveBackMediaControlView controls = waitForValue(() -> find(room.getWindow().getDecorView(), BaseLiveBackMediaControlView.class));
        assertTrue("no media controller", controls != null);
        View list = controls.findViewById(R.id.iv_liveback_halfbody_mark_list);
        assertTrue("no mark list button", waitFor(list::isShown));

        list.performClick();

        assertTrue("no mark list", waitFor(() -> {
            YwMarkListPagerView pager = find(room.getWindow().getDecorView(), YwMarkListPagerView.class);
            return pager != null && pager.isShown();
        }));
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(request -> request.toString()
                .contains("/v1/student/mark/list") && request.toString().contains("\"planId\":2001"))));
    }

    /** When the marks hold only the student's own (no teacherDetail), the opened mark list shows that one mark. */
    @Test
    public void playbackMarkListShowsOwnMarksWithoutTeacherMarks() throws Exception {
        write("v1/student/classroom/playback/enter.json", new String(Files.readAllBytes(
                new File("src/test/resources/liveserver/playback/v1/student/classroom/playback/enter.json").toPath()), "UTF-8"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":57,\"properties\":{"
                + "\"getUrl\":\"https://api.school-a.example/v1/student/mark/list\"}}]}");
        write("v1/student/mark/list.json", "{\"detail\":[{\"id\":\"m1\",\"offset\":83,\"type\":0}]}");
        LivePlaybackActivity<?> room = openFromPlan();
        BaseLiveBackMediaControlView controls = waitForValue(() -> find(room.getWindow().getDecorView(), BaseLiveBackMediaControlView.class));
        assertTrue("no media controller", controls != null);
        View list = controls.findViewById(R.id.iv_liveback_halfbody_mark_list);
        assertTrue("no mark list button", waitFor(list::isShown));

        list.performClick();

        YwMarkListPagerView pager = waitForValue(() -> find(room.getWindow().getDecorView(), YwMarkListPagerView.class));
        assertTrue("no mark list", pager != null);
        RecyclerView rows = pager.findViewById(R.id.live_business_mark_list_rv);
        boolean oneRow = waitFor(() -> rows.isShown() && rows.getAdapter().getItemCount() == 1);
        assertTrue("mark rows shown: " + rows.isShown() + ", count: " + rows.getAdapter().getItemCount(), oneRow);
    }

    /** Module 140's plan-plugins address gives the correction rules: the correction driver asks it for the plan. */
    @Test
    public void correctionDriverAsksItsRules() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":140,\"properties\":{\"md5\":\"c1\","
                + "\"getPlanPluginsUrl\":\"https://api.school-a.example/v1/student/plan/plugins\"}}]}");
        write("v1/student/plan/plugins.json", "{\"plugins\":[{\"moduleId\":140,\"properties\":{\"md5\":\"c1\","
                + "\"continueIconBaseUrl\":\"https://api.school-a.example/icons/\",\"continueRule\":[{\"count\":2,\"icon\":\"c2.png\",\"md5\":\"m2\"}]}}]}");
        // the app's download service, which takes the rules' icons
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, DownloadService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        LiveActivity<?> room = open();

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(CorrectDriver.class.getName()) instanceof CorrectDriver));
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(request -> request.toString()
                .contains("/v1/student/plan/plugins") && request.toString().contains("\"planId\":9001"))));
    }

    /** In a 3v3 group class the teacher's experiment_interact (module 182) opens the experiment page. */
    @Test
    public void experimentOpensItsPage() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":11"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":182,\"properties\":{\"maxUploadNum\":\"2\"}}]}");
        LiveActivity<?> room = open();

        teacher.say("room1", "{\"type\":\"experiment_interact\",\"experiment_interact\":{\"pub\":true,\"interactId\":\"e1\","
                + "\"answerTime\":60,\"goldNum\":2}}", 2);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(ExperimentDriver.class.getName()) instanceof ExperimentDriver));
        assertTrue("no experiment page", waitFor(() -> find(room.getWindow().getDecorView(), ExperimentPager.class) != null));
    }

    /** In a big-class room a common H5 page's receiveRewards event (xesApp) makes the programme encouragement claim the rewards (module 1390). */
    @Test
    public void programmePageClaimsItsRewards() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":1"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":1390,\"properties\":{"
                + "\"updateStuRewardStatus\":\"https://api.school-a.example/v1/student/program/reward/update\"}}]}");
        write("v1/student/program/reward/update.json", "{\"data\":[]}");
        write("h5/program.html", "<html><body>program</body></html>");
        LiveActivity<?> room = open();
        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(ProgramEncourageDriver.class.getName()) instanceof ProgramEncourageDriver));

        teacher.say("room1", "{\"type\":\"h5_interact\",\"h5_interact\":{\"pub\":true,\"h5Type\":3,\"interactId\":\"p1\","
                + "\"h5Url\":\"http://127.0.0.1:" + app.getPort() + "/h5/program.html\"}}", 2);
        NewCommonH5Pager pager = waitForValue(() -> find(room.getWindow().getDecorView(), NewCommonH5Pager.class));
        assertTrue("no H5 layer", pager != null);
        WebView web = waitForValue(() -> find(pager, WebView.class));
        ((LiveCommonH5JsProvider) shadowOf(web).getJavascriptInterface("xesApp"))
                .postMessage("{\"message\":{\"type\":\"receiveRewards\",\"data\":{\"rewardTypes\":[1]}}}");

        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(request -> request.toString()
                .contains("/v1/student/program/reward/update") && request.toString().contains("\"rewardTypes\":[1]"))));
    }

    /** The teacher's gesture question (160) starts the gesture driver; without the camera granted it shows the permission tip. */
    @Test
    public void gestureQuestionAsksForTheCamera() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
        LiveActivity<?> room = open();

        teacher.say("room1", "{\"type\":\"160\",\"pub\":true,\"interactId\":\"g1\"}", 1);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(AiGestureHalfDriver.class.getName()) instanceof AiGestureHalfDriver));
        assertTrue(texts(room.getWindow().getDecorView()).toString(), waitFor(() -> {
            View tip = room.findViewById(R.id.tv_swift_flow_tip_change);
            return tip != null && tip.isShown();
        }));
    }

    /**
     * The test's window has no hardware renderer, which gives a texture view its texture, and the video region no
     * size: lays the player's texture view out where it is and hands it a texture as the renderer would.
     */
    private static void handTheTextureViewATexture(android.app.Activity room) {
        PlayerTextureView texture = find(room.getWindow().getDecorView(), PlayerTextureView.class);
        texture.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        texture.layout(0, 0, 640, 360);
        SurfaceTexture surfaceTexture = new SurfaceTexture(false);
        texture.setSurfaceTexture(surfaceTexture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surfaceTexture, texture.getWidth(), texture.getHeight());
    }

    /** Opens the playback room that the study center's enter-class page starts for a finished plan (rstatus 4). */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
