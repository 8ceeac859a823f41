package com.evrirex.parentsmeeting.modules.contentcenter.community;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.idle;
import static com.evrirex.parentsmeeting.modules.ScreenWaits.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.activity.VideoDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A community work's link (xrsApp?m=contentcenter/communityVideoDetail) opens its detail page, which
 * shows the served work (/super-community/api/work/detail) and asks its comments for that work; a
 * signed-in user's tap on a comment's reply opens the comment's reply panel (/super-community/comments/replies/list).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/content");

    @Test
    public void workLinkShowsTheWorkAndAsksItsComments() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=contentcenter/communityVideoDetail&d="
                + Uri.encode("{\"p\":{\"workId\":\"9001\"}}"));
        Intent detail = ScreenWaits.started(VideoDetailActivity.class);
        assertNotNull("the link did not open the work", detail);

        VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, detail).setup().get();
        for (int i = 0; i < 100 && !server.getRequests().toString().contains("/comments/comment/list"); i++) {
            idle();
        }
        idle();
        String requests = server.getRequests().toString();
        assertTrue(requests, requests.contains("/super-community/api/work/detail {\"id\":\"9001\"}"));
        assertTrue(requests, requests.contains("\"objectId\":\"9001\""));
        assertTrue(texts(page.getWindow().getDecorView()), texts(page.getWindow().getDecorView()).contains("\u7eb8\u8239\u5c0f\u624b\u5de5"));
    }

    @Test
    public void replyTapOpensTheCommentsReplyPanel() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        user.setStuId("1001");
        UserBll.getInstance().saveMyUserInfoEntity(user);
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=contentcenter/communityVideoDetail&d="
                + Uri.encode("{\"p\":{\"workId\":\"9001\"}}"));
        VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class,
                ScreenWaits.started(VideoDetailActivity.class)).setup().get();
        View reply = null;
        for (int i = 0; i < 100 && reply == null; i++) {
            idle();
            ((RecyclerView) page.findViewById(R.id.rv_comment)).scrollBy(0, 2000);
            reply = page.findViewById(R.id.rl_child_comment);
        }
        assertNotNull(server.getRequests().toString(), reply);
        reply.performClick();
        for (int i = 0; i < 100 && !texts(page.findViewById(R.id.community_comment_detail)).contains("1\u6761\u56de\u590d"); i++) {
            idle();
        }
        String requests = server.getRequests().toString();
        assertTrue(requests, requests.contains("/super-community/comments/replies/list"));
        assertTrue(requests, requests.contains("\"commentId\":31"));
        assertTrue(texts(page.findViewById(R.id.community_comment_detail)),
                texts(page.findViewById(R.id.community_comment_detail)).contains("1\u6761\u56de\u590d"));
    }
}
