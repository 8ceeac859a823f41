/*
 * Robolectric test that follows the work-detail deep link against a local server serving the
 * content data folder. It saves a tourist grade, opens the link, and reads the intent the router
 * started. It builds the detail activity from that intent and pumps the main looper until the
 * comment-list request appears. It then checks three things: the recorded detail request carries
 * id 9001, some request names objectId 9001, and the served title is among the page's texts.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.idle;
import static com.evrirex.parentsmeeting.modules.ScreenWaits.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.contentcenter.community.activity.VideoDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A community work's link (xrsApp?m=contentcenter/communityVideoDetail) opens its detail page, which
 * shows the served work (/super-community/api/work/detail) and asks its comments for that work.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/content");

    @Test
    public void workLinkShowsTheWorkAndAsksItsComments() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        // The d parameter is URL-encoded JSON whose p object holds workId 9001. The assertions
        // expect that same id as id in the detail request and as objectId in the comment request.
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=contentcenter/communityVideoDetail&d="
                + Uri.encode("{\"p\":{\"workId\":\"9001\"}}"));
        Intent detail = ScreenWaits.started(VideoDetailActivity.class);
        assertNotNull("the link did not open the work", detail);

        VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, detail).setup().get();
        // Runs up to 100 idle passes and stops once the comment-list path is in the request log.
        // On timeout the loop just ends, and the assertions below report the whole log.
        for (int i = 0; i < 100 && !server.getRequests().toString().contains("/comments/comment/list"); i++) {
            idle();
        }
        // One more idle after the comment request is seen, so work posted after it runs before the
        // screen text is read.
        idle();
        String requests = server.getRequests().toString();
        assertTrue(requests, requests.contains("/super-community/api/work/detail {\"id\":\"9001\"}"));
        assertTrue(requests, requests.contains("\"objectId\":\"9001\""));
        // The failure message is the page's text, so a missing title shows what was rendered
        // instead.
        assertTrue(texts(page.getWindow().getDecorView()), texts(page.getWindow().getDecorView()).contains("\u7eb8\u8239\u5c0f\u624b\u5de5"));
    }
}
