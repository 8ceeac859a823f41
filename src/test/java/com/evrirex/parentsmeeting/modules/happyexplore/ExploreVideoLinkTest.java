/*
 * Drives the explore app link end to end with canned server responses. A helper opens the link,
 * builds the video page from the started intent and taps 继续 once it shows. The tests then step the
 * main looper until the tip shows, the status report arrives, or the shared audio player plays the
 * served background music. They also check what the report and info requests carry. They check
 * that destroying the page leaves the shared player no longer playing. The last test checks a raw
 * sound resource played through MusicPlayer stays playing after the microphone is refused.
 */
package com.evrirex.parentsmeeting.modules.happyexplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.happyexplore.util.MusicPlayer;

import appserver.AppServer;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The explore module link opens the explore video page, which asks the server for the cube's video and
 * shows its tip on the transition page; a video that plays to its end reports the status and shows the result panel,
 * whose music ends with the page. The explore sounds play whatever the microphone permission.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreVideoLinkTest {

    /**
     * Serves the canned JSON each test writes and keeps every request, which the tests search by
     * path.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void linkOpensTheVideoPageWithTheServedTip() throws Exception {
        // extraGoldTips is the tip the transition page must show; the page is expected to prefix
        // it with 小提示：.
        server.write("unicorn-api/v1/student/explore/getVideoInfoByCubeId.json", "{\"videoUrl\":\"http://127.0.0.1/v1.mp4\",\"videoName\":\"彩虹是怎么来的\","
                + "\"extraGoldTips\":\"看完视频可以拿金币\",\"videoThemeConf\":{\"subTitle\":\"动手做个小彩虹\"}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The link carries its parameters as URL-encoded JSON in d, with the route's own
        // parameters nested under "p"; m picks the module.
        StartPath.start(from, "xeswangxiao://xrsApp?m=happyexplore&d=" + URLEncoder.encode(
                "{\"p\":{\"courseId\":\"6001\",\"planId\":\"2001\",\"cubeId\":\"31\"}}", "UTF-8"));
        // Runs anything the link start posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is read from the application's shadow, where this test expects the routed
        // start to be recorded.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the link opened nothing", started);
        assertEquals(ExploreVideoActivity.class.getName(), started.getComponent().getClassName());
        ExploreVideoActivity page = Robolectric.buildActivity(ExploreVideoActivity.class, started).setup().get();
        TextView tip = page.findViewById(R.id.tv_explore_video_translate_tip);
        // Polls for at most 200 × 50 ms, about 10 s, because the response comes in off the main
        // thread; each pass idles the main looper so the posted result reaches the view.
        for (int i = 0; i < 200 && !tip.getText().toString().contains("金币"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("小提示：看完视频可以拿金币", tip.getText().toString());
        AppServer.Request info = null;
        // Keeps the last request whose path ends with the info endpoint, in case the page asked
        // more than once.
        for (AppServer.Request request : server.getRequests()) {
            if (request.path.endsWith("/getVideoInfoByCubeId")) {
                info = request;
            }
        }
        assertNotNull(server.getRequests().toString(), info);
        // The cubeId 31 from the link must reach the info request's body.
        assertTrue(info.body, info.body.contains("31"));
    }

    @Test
    public void videoEndReportsItsStatusAndShowsTheResultButton() throws Exception {
        // videoUrl is a local test file so the player can really run to its end. videoTime 60 is
        // what the report must carry as timeDuration. The bgm is empty, so no music starts.
        server.write("unicorn-api/v1/student/explore/getVideoInfoByCubeId.json", "{\"videoUrl\":"
                + "\"src/test/resources/liveserver/recordhalfbody/video/class.mp4\",\"videoName\":\"彩虹\",\"videoTime\":60,"
                + "\"nextCubeId\":42,\"videoThemeConf\":{\"bgm\":\"\",\"subTitle\":\"做彩虹\",\"saveBtnTitle\":\"保存\"}}");
        // The status report's response; without it the report request would have nothing served.
        server.write("unicorn-api/v1/student/explore/reportExploreStuStatus.json", "{\"status\":2}");
        ActivityController<ExploreVideoActivity> controller = openAndGoOn(
                "{\"p\":{\"courseId\":\"6002\",\"planId\":\"2002\",\"cubeId\":\"41\",\"stuCouId\":\"3002\"}}");
        ExploreVideoActivity page = controller.get();
        // Alternates ScreenWaits.step with 100 ms of main-looper clock, for at most 100 rounds,
        // until the report request is seen.
        for (int i = 0; i < 100 && server.last("/unicorn-api/v1/student/explore/reportExploreStuStatus") == null; i++) {
            ScreenWaits.step();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        AppServer.Request report = server.last("/unicorn-api/v1/student/explore/reportExploreStuStatus");
        assertNotNull(server.getRequests().toString(), report);
        // The link gave cubeId as the string "41", but the report must send it as the number 41,
        // next to timeDuration 60 taken from videoTime.
        assertTrue(report.body, report.body.contains("\"cubeId\":41") && report.body.contains("\"timeDuration\":60"));
        TextView save = page.findViewById(R.id.tv_record_explore_result);
        // The result button may show after the report, so the test keeps stepping, for at most 100
        // steps, until it is shown.
        for (int i = 0; i < 100 && !save.isShown(); i++) {
            ScreenWaits.step();
        }
        // Two more seconds of clock let any delayed show or animation settle before the visibility
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("the result button is not shown", save.isShown());
        assertEquals("保存", save.getText().toString());
        // Takes the page through its full teardown before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void closingTheResultPageStopsItsMusic() throws Exception {
        // The URL is only the key for the shadow media info below; the shadow player reads no data
        // from it.
        String bgm = "https://res.school-a.example/explore/bgm.mp3";
        // an hour long, so it still plays when the app's background retries move the clock on
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bgm), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        server.write("unicorn-api/v1/student/explore/getVideoInfoByCubeId.json", "{\"videoUrl\":"
                + "\"src/test/resources/liveserver/recordhalfbody/video/class.mp4\",\"videoName\":\"彩虹\",\"videoTime\":60,"
                + "\"videoThemeConf\":{\"bgm\":\"" + bgm + "\",\"subTitle\":\"做彩虹\"}}");
        server.write("unicorn-api/v1/student/explore/reportExploreStuStatus.json", "{\"status\":2}");
        ActivityController<ExploreVideoActivity> controller = openAndGoOn(
                "{\"p\":{\"courseId\":\"6003\",\"planId\":\"2003\",\"cubeId\":\"51\"}}");
        // The audio player is one shared instance taken from the application, so the page's music
        // can be watched from outside the page.
        AudioPlayerManager music = AudioPlayerManager.get(RuntimeEnvironment.getApplication());
        // Waits, for at most 200 rounds, until the shared player both holds this bgm and is
        // playing; another source playing does not count.
        for (int i = 0; i < 200 && !(bgm.equals(music.getDataSource()) && music.getState() == AudioPlayerManager.STATE_PLAYING); i++) {
            ScreenWaits.step();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("the result page's music did not play", AudioPlayerManager.STATE_PLAYING, music.getState());
        // No looper idling comes between teardown and the check, so the music must already have
        // left the playing state when destroy returns.
        controller.pause().stop().destroy();
        assertNotEquals("the music plays on after the page closed", AudioPlayerManager.STATE_PLAYING, music.getState());
    }

    @Test
    public void exploreSoundPlaysWhenTheMicrophoneIsRefused() {
        // Every data source gets a 60 s media info, so the shadow player can prepare the raw
        // resource instead of failing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer created, so the player made by play() can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The sound starts before the microphone is refused; the refusal must not stop it.
        new MusicPlayer(page).play(R.raw.explore_result_upload);
        ScreenWaits.refuseMicrophone(page);
        // Checks the last created player, which is the one the play call made.
        assertTrue("the sound did not play", !players.isEmpty() && players.get(players.size() - 1).isPlaying());
    }

    /** Opens the explore link with these parameters and taps 继续 once the video page shows it. */
    private static ActivityController<ExploreVideoActivity> openAndGoOn(String params) throws Exception {
        // A bare Activity is the caller for the routed start, as in the first test.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StartPath.start(from, "xeswangxiao://xrsApp?m=happyexplore&d=" + URLEncoder.encode(params, "UTF-8"));
        // Runs whatever the link start posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The controller is returned, so each test can drive the page's lifecycle itself.
        ActivityController<ExploreVideoActivity> controller = Robolectric.buildActivity(ExploreVideoActivity.class, started).setup();
        View goOn = controller.get().findViewById(R.id.tv_video_continue);
        // The continue view may not exist yet, so it is looked up again after each step, for at
        // most 100 steps, until it is shown.
        for (int i = 0; i < 100 && (goOn == null || !goOn.isShown()); i++) {
            ScreenWaits.step();
            goOn = controller.get().findViewById(R.id.tv_video_continue);
        }
        goOn.performClick();
        return controller;
    }
}
