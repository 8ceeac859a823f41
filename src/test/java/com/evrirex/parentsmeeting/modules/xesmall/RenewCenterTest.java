package com.evrirex.parentsmeeting.modules.xesmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.RenewCenter4Activity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.RenewCenterRecommendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import appserver.AppServer;

/** The mall's renew centre lists the server's renewal courses; a recommended card opens its recommendations. */
@RunWith(RobolectricTestRunner.class)
public class RenewCenterTest {

    private static final String CENTER = "{\"remender\":\"秋季班续报进行中\",\"recommmendRenewItemEntities\":[{\"saleType\":2,"
            + "\"cntCourseId\":\"8802\",\"cntClassId\":\"502\",\"searchCourseId\":\"8801\",\"searchClassId\":\"501\","
            + "\"courseInfo\":{\"courseName\":\"四年级数学秋季班\",\"price\":\"1999\"}}]}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        File file = new File(data.getRoot(), "app/renew/center.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), CENTER.getBytes(StandardCharsets.UTF_8));
        server = new AppServer(data.getRoot());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("xes.server.port");
        server.stop();
    }

    @Test
    public void renewCentreListsTheServedCourses() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        XesMallEnter.intentToContinueReportDetail(from, "", "");
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(RenewCenter4Activity.class.getName(), opened.getComponent().getClassName());

        RenewCenter4Activity centre = Robolectric.buildActivity(RenewCenter4Activity.class, opened).setup().get();
        RecyclerView list = centre.findViewById(R.id.rcy_renewal_center_list);
        for (int i = 0; i < 200 && !shows(list, "四年级数学秋季班"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }
        assertTrue("the served course is not listed", shows(list, "四年级数学秋季班"));
        assertTrue("the reminder is not shown", shows(list, "秋季班续报进行中"));

        // the recommended card's select opens the recommendations for that course
        list.findViewById(R.id.tv_recommend_select).performClick();
        Intent recommend = shadowOf(centre).getNextStartedActivity();
        assertNotNull(recommend);
        assertEquals(RenewCenterRecommendActivity.class.getName(), recommend.getComponent().getClassName());
        assertEquals("8801", recommend.getStringExtra("courseId"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
