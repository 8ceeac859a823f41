package com.evrirex.parentsmeeting.modules.personals.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.module.home.JumpActivity;
import com.evrirex.parentsmeeting.modules.personals.R;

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

/** The "my likes" link (module personals/mylike) opens the likes page, filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyLikeActivityServerTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        File file = new File(data.getRoot(), "Like/Like/lists.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"total\":1,\"list\":[{\"itemId\":\"11\",\"onlyId\":\"a11\",\"type\":\"2\","
                + "\"title\":\"春天的诗\",\"status\":1}]}").getBytes(StandardCharsets.UTF_8));
        server = new AppServer(data.getRoot());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("xes.server.port");
        server.stop();
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void likesLinkShowsTheServedLikes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XesGradeUtils.saveTouristGradeId("3");
        Robolectric.buildActivity(HomeV2Activity.class).setup();
        idle();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xeswangxiao://xrsApp?m=personals/mylike"));
        Robolectric.buildActivity(JumpActivity.class, link).create();
        idle();
        Intent likes = null;
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (MyLikeActivity.class.getName().equals(started.getComponent().getClassName())) {
                likes = started;
            }
        }
        assertNotNull("the link did not open my likes", likes);

        MyLikeActivity page = Robolectric.buildActivity(MyLikeActivity.class, likes).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_course_cart_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 1); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        assertEquals("春天的诗", ((TextView) list.getChildAt(0).findViewById(R.id.tv_mine2_mylike_item_name)).getText().toString());
    }
}
