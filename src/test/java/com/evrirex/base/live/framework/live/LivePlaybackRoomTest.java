package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.base.live.framework.playback.LivePlayBackController;
import com.evrirex.base.live.framework.playback.LivePlaybackActivity;
import com.evrirex.parentsmeeting.modules.livebasics.QualityLivePlaybackActivity;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.GroupQualityMediaControlLiveBackDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.HalfBodyMediaControlLiveBackDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.LiveBackMessageNewModQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.driver.GroupQualityBackDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.pager.GroupSpeech3v3BackPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.pager.VideoSpeechQualityBackPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.LecResultViewBackDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.view.AnimationResultView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver.LiveBackPlayHalfDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver.LiveBackPlayNewModQualityDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.IJKLivePlayView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class.driver.GroupNewModQualityBackDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.driver.VideoCallBackDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.VideoCallView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The playback rooms as the study center's enter-class page opens a finished plan (rstatus 4):
 * the enter answer's pattern picks the room and its playback config, whose player, media
 * controller (with the plan's name as its title) and chat show.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlaybackRoomTest extends LiveRoomTestSupport {
    /** A full-body plan (pattern 2, src/test/resources/liveserver/playback): its player and media controller show. */
    @Test
    public void playbackRoomShowsPlayerAndMediaController() throws Exception {
        serve("playback");
        LivePlaybackActivity<?> room = openFromPlan();
        assertTrue(room.mLiveController.getActivePluginMap().keySet().toString(), waitFor(() ->
                room.mLiveController.getActivePluginMap().get(LiveBackPlayHalfDriver.class.getName()) != null
                        && room.mLiveController.getActivePluginMap().get(HalfBodyMediaControlLiveBackDriver.class.getName()) != null));
        View decor = room.getWindow().getDecorView();
        assertTrue(texts(decor).toString(), texts(decor).contains("数学第1讲 回放"));
        assertTrue(find(decor, IJKLivePlayView.class).isShown());
    }

    /** A quality 4b3 plan (pattern 38, liveserver/playbackquality) opens the quality playback room with its chat. */
    @Test
    public void qualityPlaybackRoomShowsItsPlugins() throws Exception {
        serve("playbackquality");
        LivePlaybackActivity<?> room = openFromPlan();
        assertTrue(room instanceof QualityLivePlaybackActivity);
        assertTrue(room.mLiveController.getActivePluginMap().keySet().toString(), waitFor(() ->
                room.mLiveController.getActivePluginMap().get(LiveBackPlayNewModQualityDriver.class.getName()) != null
                        && room.mLiveController.getActivePluginMap().get(GroupQualityMediaControlLiveBackDriver.class.getName()) != null));
        View decor = room.getWindow().getDecorView();
        assertTrue(texts(decor).toString(), texts(decor).contains("素养第1讲 回放"));
        assertTrue(find(decor, LiveBackMessageNewModQualityView.class).isShown());
    }

    /**
     * The enter answer's metadata URL (urls.getMetadataUrl) is asked after initModule; the vote event it
     * serves (116, seconds 2 to 60) reaches the vote's playback driver once the video gets there, which
     * shows the options (module 116's statistics URL from initModule).
     */
    @Test
    public void metadataVoteShowsItsOptions() throws Exception {
        serve("playback");
        LivePlaybackActivity<?> room = openFromPlan();
        View decor = room.getWindow().getDecorView();
        assertTrue(app.getRequests().toString(), playUntil(room, () -> texts(decor).containsAll(Arrays.asList("同意", "反对"))));
    }

    /** In the quality room a hand-speak event (197, seconds 2 to 60) shows the hand-speak tip. */
    @Test
    public void metadataHandSpeakShowsItsTip() throws Exception {
        serve("playbackquality");
        LivePlaybackActivity<?> room = openFromPlan();
        View decor = room.getWindow().getDecorView();
        assertTrue(app.getRequests().toString(), playUntil(room, () -> texts(decor).contains("举手发言开始了")));
    }

    /**
     * A 3v3 group plan (pattern 11): a video-speech event (129, seconds 2 to 4) opens the student's
     * speech view, which the playing position closes again at second 4.
     */
    @Test
    public void metadataVideoSpeechOpensUntilItsEnd() throws Exception {
        serve("playback");
        write("v1/student/classroom/playback/enter.json", new String(Files.readAllBytes(new File(
                "src/test/resources/liveserver/playback/v1/student/classroom/playback/enter.json").toPath()), "UTF-8")
                .replace("\"pattern\": 2,", "\"pattern\": 11,"));
        write("v1/student/classroom/playback/metadata.json", "{\"event\":[{\"ircType\":129,\"beginTime\":2,\"endTime\":4,"
                + "\"properties\":{\"interactionId\":\"s1\"}}]}");
        LivePlaybackActivity<?> room = openFromPlan();
        View decor = room.getWindow().getDecorView();
        assertTrue(app.getRequests().toString(), playUntil(room, () -> find(decor, GroupSpeech3v3BackPager.class) != null));
        assertTrue(playUntil(room, () -> find(decor, GroupSpeech3v3BackPager.class) == null));
    }

    /**
     * A lecture plan (pattern 51): a result without a panel, as lecture answers send it (the
     * answer state and gold alone), still shows its result page through the lecture result view.
     */
    @Test
    public void lecturePlaybackShowsAResultSentWithoutAPanel() throws Exception {
        serve("playback");
        write("v1/student/classroom/playback/enter.json", new String(Files.readAllBytes(new File(
                "src/test/resources/liveserver/playback/v1/student/classroom/playback/enter.json").toPath()), "UTF-8")
                .replace("\"pattern\": 2,", "\"pattern\": 51,"));
        LivePlaybackActivity<?> room = openFromPlan();
        assertTrue(room.mLiveController.getActivePluginMap().keySet().toString(), waitFor(() ->
                room.mLiveController.getActivePluginMap().get(LecResultViewBackDriver.class.getName()) != null));
        // frames come only as time passes, so the result page's animation doesn't run to its end within one idle
        ShadowChoreographer.setPaused(true);
        ResultViewBridge.onResultData(LivePlaybackRoomTest.class, 0, "{\"answerStat\":1,\"gold\":3}",
                false, false, true, false, "r1", false, "");
        View decor = room.getWindow().getDecorView();
        assertTrue("no result view", waitFor(() -> find(decor, AnimationResultView.class) != null));
    }

    /**
     * In the quality room the video-speech driver loads during the break (so it has no pager yet)
     * and hears the break once; class mode then arrives twice. Its pager is added once, next to
     * the 4b3 driver's own pager, and the second class mode adds nothing again.
     */
    @Test
    public void qualityPlaybackClassModeTwiceAfterABreakAddsTheVideoSpeechPagerOnce() throws Exception {
        serve("playbackquality");
        LivePlaybackActivity<?> room = openFromPlan();
        assertTrue(room.mLiveController.getActivePluginMap().keySet().toString(), waitFor(() ->
                room.mLiveController.getActivePluginMap().get(GroupNewModQualityBackDriver.class.getName()) != null));
        LivePlayBackController controller = (LivePlayBackController) room.mLiveController;
        controller.getDataStorage().getRoomData().setMode("in-training");
        assertTrue(controller.loadPlugin(GroupQualityBackDriver.class.getName()) instanceof GroupQualityBackDriver);
        controller.changeMode("in-training");
        controller.changeMode("in-class");
        controller.changeMode("in-class");
        ViewGroup plugins = controller.getRootView();
        int pagers = 0;
        for (int i = 0; i < plugins.getChildCount(); i++) {
            if (plugins.getChildAt(i) instanceof VideoSpeechQualityBackPager) {
                pagers++;
            }
        }
        assertEquals(2, pagers);
    }

    /**
     * A full-body plan's video-call block (125, seconds 2 to 60) plays two students' clips one
     * after the other; each clip's player listens for phone calls while it lives. Once the second
     * clip plays and the driver is gone, no clip player is left listening: one listener fewer than
     * while the first clip played (the room's own player keeps its one).
     */
    @Test
    public void videoCallClipPlayersAreReleasedByTheNextClipAndTheDriver() throws Exception {
        serve("playback");
        write("v1/student/classroom/playback/metadata.json", "{\"event\":[{\"ircType\":125,\"beginTime\":2,\"endTime\":60,"
                + "\"properties\":{\"interactionId\":\"c1\",\"options\":[{\"beginTime\":0,\"endTime\":3,\"stuName\":\"小明\","
                + "\"mp4url\":\"a.mp4\"},{\"beginTime\":3,\"endTime\":50,\"stuName\":\"小红\",\"mp4url\":\"b.mp4\"}]}}]}");
        LivePlaybackActivity<?> room = openFromPlan();
        View decor = room.getWindow().getDecorView();
        assertTrue(app.getRequests().toString(), playUntil(room, () -> "小明".equals(speaker(decor))));
        int whileFirstClip = phoneListeners();
        assertTrue(playUntil(room, () -> "小红".equals(speaker(decor))));

        room.mLiveController.getActivePluginMap().get(VideoCallBackDriver.class.getName()).destroySelf();
        // frames run again, so the pending layout no longer holds back the driver's main-thread teardown
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(whileFirstClip - 1, phoneListeners());
    }

    /** The student named on the video-call pager, or null while there is none. */
    private static String speaker(View decor) {
        VideoCallView call = find(decor, VideoCallView.class);
        return call == null ? null : String.valueOf(((TextView) call.findViewById(R.id.tv_live_business_videocall_name)).getText());
    }

    /** The phone-state listeners registered with the phone (each player registers its own). */
    private static int phoneListeners() throws Exception {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        Field registrations = ShadowTelephonyManager.class.getDeclaredField("phoneStateRegistrations");
        registrations.setAccessible(true);
        return ((Map<?, ?>) registrations.get(shadowOf(phone))).size();
    }

    /**
     * Once the room holds the served metadata, plays on: the clock moves about as fast as real time
     * (the player stand-in's position follows it; the player reports it each second, and the
     * metadata dispatch matches an event's second exactly after the first position) until the
     * condition holds. Frames are paused to these steps: otherwise each frame of a running
     * animation moves the clock on at once, and the position with it, minutes per step.
     */
    private static boolean playUntil(LivePlaybackActivity<?> room, BooleanSupplier condition) throws InterruptedException {
        assertTrue(waitFor(() -> ((LivePlayBackController) room.mLiveController).getMetaDataList() != null));
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Serves a copy of the named liveserver folder. */
    private void serve(String folder) throws Exception {
        Path from = new File("src/test/resources/liveserver/" + folder).toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                write(from.relativize(file).toString(), new String(Files.readAllBytes(file), "UTF-8"));
            }
        }
    }
}
