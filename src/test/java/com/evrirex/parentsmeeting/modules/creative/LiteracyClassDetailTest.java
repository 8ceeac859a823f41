/*
 * Opens the literacy class detail through its router link and checks which chapter it loads. A
 * stub courseDetails reply supplies a course with two chapters, and the link's planId names the
 * second, c2. The test checks the router's started intent and builds the activity from it. It then
 * waits for the chapter-section request and requires its body to name chapterId=c2, so the chosen
 * chapter, not the first one, is what gets loaded.
 */
package com.evrirex.parentsmeeting.modules.creative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.activity.CtLiteracyClassDetailActivity;

import appserver.AppServer;

import java.net.URLEncoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The literacy class module (the name the study center's record items open) shows the course's
 * chapters and loads the section list of the chapter it was opened on.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteracyClassDetailTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void moduleShowsTheChaptersAndLoadsTheChosenChapter() throws Exception {
        // Two chapters, c1 and c2, so that loading the chosen one can be told apart from loading
        // the first.
        server.write("course/courseDetails.json", "{\"courseInfo\":{\"id\":\"9201\",\"name\":\"色彩启蒙课\"},\"interactInfo\":{},\"courseRecommend\":{},\"chapterInfo\":{\"title\":{\"mainTitle\":\"课程目录\"},\"list\":["
                + "{\"id\":\"c1\",\"name\":\"第一章 认识颜色\"},{\"id\":\"c2\",\"name\":\"第二章 混合颜色\"}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StartPath.start(from, "xeswangxiao://xrsApp?m=ctLiteracyClassDetail&d="
                + URLEncoder.encode("{\"p\":{\"courseId\":\"9201\",\"planId\":\"c2\"}}", "UTF-8"));
        // Runs the main looper's pending work, so a start posted by the router has happened before
        // the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the link opened nothing", started);
        assertEquals(CtLiteracyClassDetailActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(CtLiteracyClassDetailActivity.class, started).setup();
        // A null result means the request never came; the assertion message then lists every
        // request the server recorded.
        AppServer.Request sections = server.waitFor("/App/MobileLists/getChapterSectionRelation", 200);
        assertNotNull(server.getRequests().toString(), sections);
        assertTrue(sections.body, sections.body.contains("chapterId=c2"));
    }
}
