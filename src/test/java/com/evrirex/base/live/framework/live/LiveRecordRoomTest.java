package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.LiveCommonH5JsProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;
import com.evrirex.parentsmeeting.modules.liverecord.LiveRecordActivity;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.driver.ChaptersSectionsDriver;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.livevote.driver.LiveRecordVoteBackDriver;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.mediacontroller.LiveRecordMediaControlDriver;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.PointRecordDriver;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.pager.PointRecordPager;
import com.evrirex.parentsmeeting.modules.liverecord.playback.LiveRecordPlayBackController;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.Supplier;
import java.util.stream.Stream;

import appserver.AppServer;

/**
 * The record room (pattern 40) as the study center's enter-class page opens a recorded plan
 * (src/test/resources/liveserver/record): its plugins load at enter and the section list asks the
 * served chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordRoomTest extends LiveRoomTestSupport {

    @Override
    protected File serverFolder() {
        return new File("src/test/resources/liveserver/record").getAbsoluteFile();
    }

    /** The media controller shows the served chapter's first section; its section button opens the list of sections. */
    @Test
    public void mediaControlOpensTheServedSectionList() throws Exception {
        LiveRecordActivity<?> room = openFromPlan();
        TextView section = waitForValue(() -> shown(room, "1/5 看一看"));
        assertNotNull(app.getRequests() + " " + texts(room.getWindow().getDecorView()), section);
        assertTrue(room.mLiveController.getActivePluginMap().get(ChaptersSectionsDriver.class.getName()) != null);
        assertTrue(room.mLiveController.getActivePluginMap().get(LiveRecordMediaControlDriver.class.getName()) != null);
        section.performClick();
        assertNotNull(texts(room.getWindow().getDecorView()).toString(), waitForValue(() -> shown(room, "说一说")));
    }

    /** Choosing the served section whose resource holds a point-record event (215) opens the point-record page. */
    @Test
    public void sectionWithPointRecordOpensItsPage() throws Exception {
        LiveRecordActivity<?> room = openFromPlan();
        choose(room, "说一说");
        assertTrue(room.mLiveController.getActivePluginMap().keySet().toString(), waitFor(() ->
                room.mLiveController.getActivePluginMap().get(PointRecordDriver.class.getName()) != null
                        && find(room.getWindow().getDecorView(), PointRecordPager.class) != null));
    }

    /** Choosing the served section whose resource holds a vote (116) shows the vote's options. */
    @Test
    public void voteSectionShowsItsOptions() throws Exception {
        LiveRecordActivity<?> room = openFromPlan();
        choose(room, "选一选");
        assertNotNull(texts(room.getWindow().getDecorView()).toString(), waitForValue(() -> shown(room, "反对")));
        assertTrue(room.mLiveController.getActivePluginMap().get(LiveRecordVoteBackDriver.class.getName()) != null);
    }

    /**
     * Choosing the exercise section (mode 3) opens its page from the section's resource URL, and it stays;
     * the page's submitDone reports the section finished and the room moves on to the next section.
     */
    @Test
    public void exerciseSectionShowsItsPageAndReportsIt() throws Exception {
        LiveRecordActivity<?> room = openFromPlan();
        choose(room, "练一练");
        View decor = room.getWindow().getDecorView();
        WebView web = waitForValue(() -> {
            NewCommonH5Pager pager = find(decor, NewCommonH5Pager.class);
            WebView page = pager == null ? null : find(pager, WebView.class);
            return page != null && String.valueOf(shadowOf(page).getLastLoadedUrl())
                    .startsWith("https://studentlive.example/exercise/index.html?clientVersion=bigClass") ? page : null;
        });
        assertNotNull(texts(decor).toString(), web);
        ((LiveCommonH5JsProvider) shadowOf(web).getJavascriptInterface("xesApp")).postMessage("{\"message\":{\"type\":\"submitDone\"}}");
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().toString().contains("/v1/student/record/reportSection")));
        assertNotNull(texts(decor).toString(), waitForValue(() -> shown(room, "4/5 选一选")));
    }

    /**
     * Answering the vote that the listening section's video holds (116, from 5 s to 40 s) sends video_jump once
     * the result has shown; VideoJumpDriver (module 1405, jumpFlags 116) moves the video to the vote's end.
     */
    @Test
    public void answeredVoteJumpsTheVideoToTheVoteEnd() throws Exception {
        TalAccApiFactory.getTalAccSession().onLogin("tal-1"); // a signed-in student: a visitor's tap asks to sign in
        LiveRecordActivity<?> room = openFromPlan();
        LiveRecordPlayBackController controller = (LiveRecordPlayBackController) room.mLiveController;
        choose(room, "听一听");
        TextView option = play(150, () -> shown(room, "不会"));
        assertNotNull(texts(room.getWindow().getDecorView()).toString(), option);
        option.performClick();
        assertTrue(app.getRequests().toString(), waitFor(option::isSelected));
        long answeredAt = controller.getCurrentPlaytime();
        // 6 s of video time: the jump, not the video's own run to 40 s, brings the position there
        assertNotNull(answeredAt + " ms", play(60, () -> controller.getCurrentPlaytime() >= 40000 ? true : null));
        assertTrue(app.getRequests().toString(), app.getRequests().toString().contains("/v1/student/vote/commit"));
    }

    /**
     * A chapter whose sections are all mode 4 lists none of them (no total); the room still opens its first
     * section and the media controller names it, with no next section to go to.
     */
    @Test
    public void chapterOfUnlistedSectionsStillOpensItsFirst() throws Exception {
        Path from = serverFolder().toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path to = data.getRoot().toPath().resolve(from.relativize(file).toString());
                Files.createDirectories(to.getParent());
                Files.copy(file, to);
            }
        }
        Path drama = data.getRoot().toPath().resolve("v1/student/record/drama.json");
        write("v1/student/record/drama.json", new String(Files.readAllBytes(drama), StandardCharsets.UTF_8)
                .replaceAll("\"sectionMode\": \\d", "\"sectionMode\": 4"));
        app.stop(); // the room asks the copy with only mode-4 sections
        app = new AppServer(data.getRoot());
        System.setProperty("xes.server.port", String.valueOf(app.getPort()));
        LiveRecordActivity<?> room = openFromPlan();
        TextView section = waitForValue(() -> shown(room, "1/0 看一看"));
        assertNotNull(app.getRequests() + " " + texts(room.getWindow().getDecorView()), section);
        assertFalse(room.findViewById(com.evrirex.parentsmeeting.modules.liverecord.R.id.iv_live_record_mediacontroller_controls_next).isEnabled());
    }

    /** Opens the section list from the media controller and clicks the named section. */
    private static void choose(LiveRecordActivity<?> room, String section) throws InterruptedException {
        waitForValue(() -> shown(room, "1/5 看一看")).performClick();
        TextView name = waitForValue(() -> shown(room, section));
        assertNotNull(texts(room.getWindow().getDecorView()).toString(), name);
        ((ViewGroup) name.getParent()).findViewById(com.evrirex.parentsmeeting.R.id.iv_sections_item_bg).performClick();
    }

    /**
     * Lets looper time pass in 100 ms steps, at most the given number, until the value is there; each step also
     * waits 50 ms, for what the player's and the network's own threads hand to the main thread.
     */
    private static <T> T play(int steps, Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            T value = found.get();
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static TextView shown(LiveRecordActivity<?> room, String text) {
        return ScreenWaits.shown(room.getWindow().getDecorView(), text);
    }
}
