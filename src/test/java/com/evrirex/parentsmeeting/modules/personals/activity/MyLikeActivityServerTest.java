/*
 * Checks three personals pages against the default stub server, with each test writing the JSON
 * replies it needs under the endpoint paths before any page asks for them. The likes test follows
 * a route link to the intent it started. The coupon test waits for the served text. The
 * account-deletion test walks from the entry page to the course counts and then to the reasons,
 * building each page from the intent the page before it opened.
 */
package com.evrirex.parentsmeeting.modules.personals.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.personals.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "my likes" link (module personals/mylike) opens the likes page, filled from the server; the
 * coupon and account-deletion pages show what the server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLikeActivityServerTest {

    /**
     * Built with no data folder, so the only replies served are the ones the tests write.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Before
    public void setUp() throws Exception {
        // Runs before every test and serves a one-item likes list; only the likes test reads it,
        // and its assertions depend on total 1.
        server.write("Like/Like/lists.json", "{\"total\":1,\"list\":[{\"itemId\":\"11\",\"onlyId\":\"a11\",\"type\":\"2\","
                + "\"title\":\"春天的诗\",\"status\":1}]}");
    }

    @Test
    public void likesLinkShowsTheServedLikes() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=personals/mylike");
        // started returns null when no intent for MyLikeActivity was started, which the next
        // assertion reports.
        Intent likes = ScreenWaits.started(MyLikeActivity.class);
        assertNotNull("the link did not open my likes", likes);

        MyLikeActivity page = Robolectric.buildActivity(MyLikeActivity.class, likes).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_course_cart_list);
        ScreenWaits.laidOut(list);
        // Exactly one row is expected because the served list holds one like.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("春天的诗", ((TextView) list.getChildAt(0).findViewById(R.id.tv_mine2_mylike_item_name)).getText().toString());
    }

    @Test
    public void couponPageShowsTheServedCouponsOnceLoaded() throws Exception {
        server.write("App/StuCoupon/getStuCoupons.json", "{\"total\":1,\"list\":[{\"realCouponId\":\"c1\","
                + "\"couponName\":\"数学课满减券\",\"couponPrice\":\"50\",\"usedFlag\":true,\"outDateFlag\":true}]}");
        CashCouponActivity page = Robolectric.buildActivity(CashCouponActivity.class).setup().get();
        ScreenWaits.wait(page, "数学课满减券");
        // Runs the work still posted after the coupon text appeared, so the loading view has been
        // hidden before it is looked for.
        ScreenWaits.runPosted();
        // the page's loading view, over its list, is gone once the list came
        assertNull(ScreenWaits.shown(page.getWindow().getDecorView(), "加载中…"));
    }

    @Test
    public void accountDeletionGoesFromItsTermsThroughTheCourseCountsToTheReasons() throws Exception {
        server.write("account/Destory/content.json", "{\"mainTitle\":\"注销须知\",\"content\":[{\"title\":\"课程将无法学习\",\"content\":\"已购课程将被清除\"}]}");
        server.write("mall/app/courses/statistics.json", "{\"title\":\"你的账号中还有课程\",\"courseList\":[{\"type\":\"直播课\","
                + "\"list\":[{\"title\":\"在读课程\",\"count\":\"2门\"}]}]}");
        server.write("account/Destory/reason.json", "[{\"id\":1,\"content\":\"不再需要这个账号\",\"needContent\":0}]");
        DeleteAccountEntryActivity entry = Robolectric.buildActivity(DeleteAccountEntryActivity.class).setup().get();
        RecyclerView terms = entry.findViewById(R.id.rv_content);
        ScreenWaits.laidOut(terms);
        assertNotNull(ScreenWaits.find(terms, "课程将无法学习"));
        // The checkbox must be ticked before continue is tapped; the tap then has to request the
        // course statistics, and awaited checks that.
        entry.findViewById(R.id.iv_check_box).performClick();
        entry.findViewById(R.id.tv_continue).performClick();
        assertTrue(server.awaited("/mall/app/courses/statistics", ""));

        // The counts page comes from the intent that the entry page opened, and continue on it
        // opens the reason page in the same way.
        DeleteAccountCourseShowActivity courses = Robolectric.buildActivity(DeleteAccountCourseShowActivity.class,
                ScreenWaits.opened(DeleteAccountCourseShowActivity.class)).setup().get();
        RecyclerView counts = courses.findViewById(R.id.rv_detail);
        ScreenWaits.laidOut(counts);
        assertNotNull(ScreenWaits.find(counts, "2"));
        courses.findViewById(R.id.tv_continue).performClick();

        DeleteAccountReasonActivity reasons = Robolectric.buildActivity(DeleteAccountReasonActivity.class,
                ScreenWaits.opened(DeleteAccountReasonActivity.class)).setup().get();
        RecyclerView reasonList = reasons.findViewById(R.id.rv_reason);
        ScreenWaits.laidOut(reasonList);
        assertNotNull(ScreenWaits.find(reasonList, "不再需要这个账号"));
    }
}
