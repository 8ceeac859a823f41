package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrirex.base.live.framework.playback.LivePlaybackActivity;
import com.evrirex.parentsmeeting.modules.livebasics.QualityLivePlaybackActivity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.GroupQualityMediaControlLiveBackDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.HalfBodyMediaControlLiveBackDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.LiveBackMessageNewModQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver.LiveBackPlayHalfDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver.LiveBackPlayNewModQualityDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.IJKLivePlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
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
