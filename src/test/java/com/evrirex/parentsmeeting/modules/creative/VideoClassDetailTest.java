/*
 * Three checks on the video detail module. The first follows the videodetail link to
 * CtVideoDetailActivity and waits for the served course name to appear in the comment list's head.
 * It then confirms that the record-info request carried the link's videoId. The second parses,
 * through CtGsonUtil, a comment whose badge ids exceed the int range. The third shows an exercise
 * card automatically and checks the URL its dialog's WebView loaded, which is built from the
 * card's base URL and ids.
 */
package com.evrirex.parentsmeeting.modules.creative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.contentcommon.comment.entity.CommentListBean;
import com.evrirex.contentcommon.view.exercise.MomentDetailMoreExerciseCard;
import com.evrirex.contentcommon.view.exercise.MoreExerciseCardView;
import com.evrirex.contentcommon.view.exercise.bean.ExerciseCardBean;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtGsonUtil;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.activity.CtVideoDetailActivity;

import appserver.AppServer;

import java.net.URLEncoder;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video class module link opens the video detail page, which asks the server for the video's
 * detail and shows its course in the page's head.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoClassDetailTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void linkOpensTheDetailWithTheServedCourse() throws Exception {
        // The reply's courseInfo.name is what the head title must show; requestItemId matches the
        // link's itemId.
        server.write("detail/video/getRecordInfo.json", "{\"requestItemId\":\"5501\",\"videoInfo\":{\"videoUrl\":\"http://127.0.0.1/v1.mp4\",\"title\":\"小蝌蚪找妈妈\"},"
                + "\"courseInfo\":{\"id\":\"9101\",\"name\":\"自然小课堂\",\"expireTips\":\"\",\"isBuy\":1}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // videoId 701 is what the detail request's body is checked for at the end.
        StartPath.start(from, "xeswangxiao://xrsApp?m=videodetail&d="
                + URLEncoder.encode("{\"p\":{\"videoId\":\"701\",\"itemId\":\"5501\"}}", "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the link opened nothing", started);
        assertEquals(CtVideoDetailActivity.class.getName(), started.getComponent().getClassName());
        CtVideoDetailActivity detail = Robolectric.buildActivity(CtVideoDetailActivity.class, started).setup().get();
        // The course head lives inside the comment RecyclerView, which creates item views only
        // once it is measured and laid out, so the loop below lays it out by hand each round.
        RecyclerView list = detail.findViewById(R.id.rv_comment);
        TextView title = null;
        // Up to 200 rounds of 50 ms, about 10 seconds, for the reply to arrive and the head to
        // bind.
        for (int i = 0; i < 200 && title == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            title = list.findViewById(R.id.tv_ct_video_title_head_title);
        }
        assertNotNull("no course head; requests: " + server.getRequests(), title);
        assertEquals("自然小课堂", title.getText().toString());
        // last returns the most recent request to that path; its body must contain the link's
        // videoId.
        AppServer.Request detailRequest = server.last("/detail/video/getRecordInfo");
        assertNotNull(server.getRequests().toString(), detailRequest);
        assertTrue(detailRequest.body, detailRequest.body.contains("701"));
    }

    @Test
    public void commentWhoseBadgeIdsPassTheIntRangeStillReads() {
        // 230423110837580001 is larger than Integer.MAX_VALUE (2147483647), so the badge fields
        // must be read as long; the test requires both the content and the exact badge id to
        // survive parsing.
        CommentListBean comment = CtGsonUtil.fromJson(CommentListBean.class, "{\"commentId\":31,\"content\":\"讲得真清楚\","
                + "\"userBadgeList\":{\"badgeId\":230423110837580001,\"location\":2,\"unHoldId\":230423110837580002}}");
        assertEquals("讲得真清楚", comment.content);
        assertEquals(230423110837580001L, comment.userBadgeList.badgeId);
    }

    @Test
    public void exerciseCardAutoShownBeforeItsDialogWasOpenedLoadsTheExercise() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExerciseCardBean exercises = new ExerciseCardBean();
        exercises.setIds(Arrays.asList("12", "34"));
        exercises.setUrl("http://127.0.0.1/exercise?ids=");
        exercises.setTips("练习");
        exercises.setText("分数的认识");
        exercises.setPracticeMsg("去练习");
        MomentDetailMoreExerciseCard card = new MomentDetailMoreExerciseCard(activity);
        card.setExersiceCardData(exercises, MoreExerciseCardView.CON_TYPE_VIDEO);
        // The card is auto-shown here with no earlier call that opens its dialog, the case the
        // test name covers; the WebView must still have loaded the exercise.
        card.autoShow(true, false);
        WebView page = card.getExerciseDialogView().getMomentDetailExercisesView().getWebView();
        assertEquals("http://127.0.0.1/exercise?ids=12,34", shadowOf(page).getLastLoadedUrl());
    }
}
