package com.evrirex.parentsmeeting.modules.livebusiness.plugin;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.driver.LiveFollowDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecshare.LecShareDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecshare.LecShareView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc.driver.PushIRCDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.UserOnlineDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.stubackremind.StuBackStageRemindDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.tipsaudioremind.driver.RemindTipsDriver;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.thumbsup.ThumbsUpDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * More of the room's own parts in a full-body live room opened as the app opens it: the teacher's
 * thumbs-up.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPartsMoreRoomTest extends LiveRoomTestSupport {

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
    }

    /**
     * The teacher's thumbs-up (10112) lays its overlay with the student's name over the room for 3 s; the
     * overlay is caught as it is added, since background downloads' sleeps move Robolectric's clock on.
     */
    @Test
    public void teachersThumbsUpShowsTheOverlay() throws Exception {
        LiveActivity<?> room = open();
        List<String> shown = new ArrayList<>();
        ViewGroup root = room.findViewById(R.id.live_root_constraintLayout);
        root.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                TextView tip = child.findViewById(R.id.live_business_thumbsup_text);
                if (tip != null && tip.getVisibility() == View.VISIBLE) {
                    shown.add(String.valueOf(tip.getText()));
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        teacher.say("room1", "{\"type\":\"10112\",\"interactId\":\"p1\",\"showType\":3,\"text\":\"{stuName}真棒\"}", 1);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(ThumbsUpDriver.class.getName()) instanceof ThumbsUpDriver));
        assertTrue(shown.toString(), waitFor(() -> shown.stream().anyMatch(text -> text.endsWith("真棒"))));
    }

    /**
     * The away-from-class reminder (10210) plays its voice only while no activity of the app is started:
     * the app counts started activities in a process-wide ActivityManager, which other tests of this JVM
     * leave counted, so this test gets a Robolectric sandbox of its own (a fresh process) and the count
     * comes from the room's own start and stop alone.
     */
    @Test
    @Config(instrumentedPackages = "com.evrirex.parentsmeeting.modules.livebusiness.plugin.stubackremind")
    public void awayReminderPlaysItsVoiceWhenTheRoomIsInTheBackground() throws Exception {
        LiveActivity<?> room = open();
        toBackground();
        String voice = "http://localhost:" + app.getPort() + "/remind/away.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(60000, 0));

        teacher.say("room1", "{\"type\":\"10210\",\"interactId\":\"r1\",\"voiceUrl\":\"" + voice + "\",\"voiceLength\":10}", 1);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() ->
                controller.getActivePluginMap().get(StuBackStageRemindDriver.class.getName()) != null
                        && controller.getActivePluginMap().get(RemindTipsDriver.class.getName()) != null));
        AudioPlayerManager player = AudioPlayerManager.get(room);
        assertTrue(player.getDataSource() + " " + player.getState(), waitFor(() ->
                voice.equals(player.getDataSource()) && player.getState() == AudioPlayerManager.STATE_PLAYING));
    }

    /** The online report (module 1401) posts the student's time in class as soon as the room has its module data. */
    @Test
    public void onlineReportPostsTheTimeInClass() throws Exception {
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":1401,\"properties\":{"
                + "\"durationPushUrl\":\"https://api.school-a.example/v1/student/duration/push\",\"interval\":\"60\"}}]}");
        LiveActivity<?> room = open();

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() ->
                controller.getActivePluginMap().get(UserOnlineDriver.class.getName()) != null));
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(request ->
                request.toString().contains("/v1/student/duration/push") && request.toString().contains("9001"))));
    }

    /** The hidden message push (module 1402) tells the push service that the student entered the room (behavior 5). */
    @Test
    public void messagePushReportsTheEnter() throws Exception {
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":1402,\"properties\":{"
                + "\"msgPush\":\"https://api.school-a.example/v1/lecture/msg/push\",\"enableEnter\":\"1\"}}]}");
        LiveActivity<?> room = open();

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() ->
                controller.getActivePluginMap().get(PushIRCDriver.class.getName()) != null));
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(request ->
                request.toString().contains("/v1/lecture/msg/push") && request.toString().contains("\"behaviorType\":5"))));
    }

    /** In a big-class room the lecturer (plan creatorId, module 1404) shows over the video; the follow button follows them. */
    @Test
    public void lecturerShowsAndIsFollowed() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":1,\"creatorId\":88"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":1404,\"properties\":{"
                + "\"creatorInfoUrl\":\"https://api.school-a.example/v1/creator/info\","
                + "\"creatorFollowUrl\":\"https://api.school-a.example/v1/creator/follow\"}}]}");
        write("v1/creator/info.json", "{\"creatorId\":\"88\",\"creatorName\":\"刘老师\",\"isFollowed\":false}");
        write("v1/creator/follow.json", "{}");
        LiveActivity<?> room = open();

        LiveController controller = controllerOf(room);
        TextView name = waitForValue(() -> shownText(room, R.id.tv_live_follow_name, "刘老师"));
        assertTrue(app.getRequests() + " " + controller.getActivePluginMap().keySet(), name != null
                && controller.getActivePluginMap().get(LiveFollowDriver.class.getName()) != null);
        TextView follow = room.findViewById(R.id.tv_live_follow_btn);
        assertTrue(String.valueOf(follow.getText()), "关注".contentEquals(follow.getText()));
        follow.performClick();
        assertTrue(app.getRequests().toString(), waitFor(() -> "已关注".contentEquals(follow.getText())
                && app.getRequests().toString().contains("/v1/creator/follow")));
    }

    /** In a lecture room (pattern 51), landscape as the phone shows it, with module 1011's share page, the media controller's share button opens the share panel. */
    @Test
    @Config(qualifiers = "+land")
    public void lectureShareButtonOpensTheSharePanel() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":51"));
        write("v1/student/classroom/initModule.json", "{\"plugins\":[{\"moduleId\":1011,\"properties\":{"
                + "\"title\":\"公开课\",\"description\":\"一起来听\",\"url\":\"https://h5.school-a.example/lecture/9001\"}}]}");
        LiveActivity<?> room = open();

        LiveController controller = controllerOf(room);
        View share = waitForValue(() -> controller.getActivePluginMap().get(LecShareDriver.class.getName()) != null
                ? room.findViewById(R.id.live_business_iv_share) : null);
        assertTrue(controller.getActivePluginMap().keySet().toString(), share != null);
        share.performClick();
        assertTrue("no share panel", waitFor(() -> {
            LecShareView panel = find(room.getWindow().getDecorView(), LecShareView.class);
            return panel != null && panel.isShow() && panel.getChildCount() > 0;
        }));
    }

    private static TextView shownText(LiveActivity<?> room, int id, String text) {
        TextView view = room.findViewById(id);
        return view != null && view.isShown() && text.contentEquals(view.getText()) ? view : null;
    }
}
