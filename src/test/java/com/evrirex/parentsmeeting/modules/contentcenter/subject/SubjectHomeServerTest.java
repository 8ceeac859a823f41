/*
 * Follows a subject-home jump URL from the router to SubjectHomeActivity and builds that activity
 * from the intent the router produced. It then polls the page's view tree until the served title
 * text appears. The stub server both answers the channel request and records it, so the test can
 * check that the channelId from the URL's payload reached the request.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.idle;
import static com.evrirex.parentsmeeting.modules.ScreenWaits.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.SubjectHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A template's jump URL to the subject home (xrsApp?m=contentcenter/subjectHome) opens it; it asks
 * /app/redisign/subop for its channel and shows the served title.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectHomeServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/content");

    @Test
    public void jumpUrlOpensTheSubjectHomeWithItsTitle() throws Exception {
        // Sets a grade before opening the page, as the grade page would have done.
        XesGradeUtils.saveTouristGradeId("3");
        // The d parameter carries the JSON payload URL-encoded; its p object holds channelId 2,
        // which the request check below looks for.
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=contentcenter/subjectHome&d="
                + Uri.encode("{\"p\":{\"channelId\":\"2\"}}"));
        Intent subject = ScreenWaits.started(SubjectHomeActivity.class);
        assertNotNull("the jump URL did not open the subject home", subject);

        // started only reports the intent, so the activity is built here from that intent and the
        // page sees the same extras.
        SubjectHomeActivity page = Robolectric.buildActivity(SubjectHomeActivity.class, subject).setup().get();
        View root = page.getWindow().getDecorView();
        // Polls at most 100 idle rounds for the served title; if it never shows, the asserts below
        // report the recorded requests and the texts on screen.
        for (int i = 0; i < 100 && !texts(root).contains("\u6570\u5b66"); i++) {
            idle();
        }
        assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("channelId=2"));
        assertTrue(texts(root), texts(root).contains("\u6570\u5b66"));
    }
}
