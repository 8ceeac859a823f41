package com.evrirex.parentsmeeting.modules.contentcenter.subject;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.idle;
import static com.evrirex.parentsmeeting.modules.ScreenWaits.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.module.home.JumpActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.SubjectHomeActivity;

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
 * A template's jump URL to the subject home (xrsApp?m=contentcenter/subjectHome) opens it; it asks
 * /app/redisign/subop for its channel and shows the served title.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectHomeServerTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(new File("stubs/appserver/data/content").getAbsoluteFile());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("xes.server.port");
        server.stop();
    }

    @Test
    public void jumpUrlOpensTheSubjectHomeWithItsTitle() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        Robolectric.buildActivity(HomeV2Activity.class).setup();
        idle();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xeswangxiao://xrsApp?m=contentcenter/subjectHome&d="
                + Uri.encode("{\"p\":{\"channelId\":\"2\"}}")));
        Robolectric.buildActivity(JumpActivity.class, link).create();
        idle();
        Intent subject = null;
        Intent next;
        while ((next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (SubjectHomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                subject = next;
            }
        }
        assertNotNull("the jump URL did not open the subject home", subject);

        SubjectHomeActivity page = Robolectric.buildActivity(SubjectHomeActivity.class, subject).setup().get();
        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 100 && !texts(root).contains("\u6570\u5b66"); i++) {
            idle();
        }
        assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("channelId=2"));
        assertTrue(texts(root), texts(root).contains("\u6570\u5b66"));
    }
}
