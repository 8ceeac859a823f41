package com.evrirex.parentsmeeting.modules.happyexplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.ScreenWaits;

import appserver.AppServer;

import java.net.URLEncoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The explore module link opens the explore video page, which asks the server for the cube's video and
 * shows its tip on the transition page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExploreVideoLinkTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void linkOpensTheVideoPageWithTheServedTip() throws Exception {
        server.write("unicorn-api/v1/student/explore/getVideoInfoByCubeId.json", "{\"videoUrl\":\"http://127.0.0.1/v1.mp4\",\"videoName\":\"彩虹是怎么来的\","
                + "\"extraGoldTips\":\"看完视频可以拿金币\",\"videoThemeConf\":{\"subTitle\":\"动手做个小彩虹\"}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StartPath.start(from, "xeswangxiao://xrsApp?m=happyexplore&d=" + URLEncoder.encode(
                "{\"p\":{\"courseId\":\"6001\",\"planId\":\"2001\",\"cubeId\":\"31\"}}", "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the link opened nothing", started);
        assertEquals(ExploreVideoActivity.class.getName(), started.getComponent().getClassName());
        ExploreVideoActivity page = Robolectric.buildActivity(ExploreVideoActivity.class, started).setup().get();
        TextView tip = page.findViewById(R.id.tv_explore_video_translate_tip);
        for (int i = 0; i < 200 && !tip.getText().toString().contains("金币"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("小提示：看完视频可以拿金币", tip.getText().toString());
        AppServer.Request info = null;
        for (AppServer.Request request : server.getRequests()) {
            if (request.path.endsWith("/getVideoInfoByCubeId")) {
                info = request;
            }
        }
        assertNotNull(server.getRequests().toString(), info);
        assertTrue(info.body, info.body.contains("31"));
    }
}
