package com.evrirex.parentsmeeting.modules.contentcenter.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import appserver.AppServer;

/**
 * The home tab's search bar opens the search page (through the mall's search route), which asks the
 * hot words (/search/hotlist); a search sends the word to /search/result (stubs/appserver/data/content).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchServerTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(new File("stubs/appserver/data/content").getAbsoluteFile());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        XesGradeUtils.saveTouristGradeId("3");
        XesGradeUtils.saveXesSelectGradId("3");
        XesProvinceUtils.saveXesSelectProvinceId("1");
    }

    @After
    public void stopServer() {
        System.clearProperty("xes.server.port");
        server.stop();
    }

    private void waitFor(String path) throws Exception {
        for (int i = 0; i < 100 && !server.getRequests().toString().contains(path); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    @Test
    public void searchBarOpensSearchAndSendsTheWord() throws Exception {
        HomeV2Activity home = Robolectric.buildActivity(HomeV2Activity.class).setup().get();
        waitFor("/app/home/index");
        home.findViewById(R.id.constraint_home_search_word).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity current = home;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(current), current instanceof SearchIndexActivity);
        waitFor("/search/hotlist");
        assertTrue(server.getRequests().toString().contains("/search/hotlist"));
        ((SearchIndexActivity) current).search("\u5206\u6570");
        waitFor("/search/result");
        assertTrue(server.getRequests().toString().contains("keyword=%E5%88%86%E6%95%B0"));
    }
}
