package com.evrirex.parentsmeeting.modules.xesmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.evrirex.parentsmeeting.modules.xesmall.activity.PublicLectureCourseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import appserver.AppServer;

/** The mall's lecture page: its list fragment shows the served lectures of the page's subject. */
@RunWith(RobolectricTestRunner.class)
public class PublicLectureCourseTest {

    private static final String LECTURES = "{\"total\":1,\"liveList\":[{\"id\":\"4096\",\"name\":\"数学思维讲座\","
            + "\"scheduleTime\":\"12月20日 19:00\",\"teacherName\":\"王老师\",\"status\":1,\"isNeedLogin\":0}]}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        File file = new File(data.getRoot(), "LiveLecture/todayLiveList.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), LECTURES.getBytes(StandardCharsets.UTF_8));
        server = new AppServer(data.getRoot());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("xes.server.port");
        server.stop();
    }

    @Test
    public void listShowsTheSubjectsLectures() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicLectureCourseActivity.class)
                .putExtra("extrakey_jsonparam", "{\"subjectId\":\"2\"}");
        PublicLectureCourseActivity activity = Robolectric.buildActivity(PublicLectureCourseActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_course_chair);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() < 1); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, list.getAdapter().getCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_item_public_livecourse_recent_coursename);
        assertEquals("数学思维讲座", name.getText().toString());
        AppServer.Request request = null;
        for (AppServer.Request r : server.getRequests()) {
            if (r.path.equals("/LiveLecture/todayLiveList")) {
                request = r;
            }
        }
        assertNotNull(server.getRequests().toString(), request);
        assertTrue(request.body, request.body.contains("subjectId=2"));
    }
}
