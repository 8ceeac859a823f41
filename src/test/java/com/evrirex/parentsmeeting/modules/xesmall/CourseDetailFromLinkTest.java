package com.evrirex.parentsmeeting.modules.xesmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** A course card's link opens the mall's course detail, which asks the server for the course and shows it. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailFromLinkTest {

    private static final String DETAIL = "{\"courseMsg\":{\"courseId\":\"8801\",\"courseTitle\":\"四年级数学暑期班\"},"
            + "\"bottomMsg\":{\"rightBtnEnable\":true,\"isShowShoppingCart\":true,"
            + "\"btnTitleInfo\":{\"leftBtnTitle\":\"加入购物车\",\"rightBtnTitle\":\"立即报名\"}}}";

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Before
    public void setUp() throws Exception {
        server.write("app/course/detail/8801.json", DETAIL);
    }

    @Test
    public void courseLinkOpensTheServedDetail() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("vCourseId", "8801");
        EvriRexRouter.startModule(from, "/xesmallCourseDetail/xrsmodule", bundle);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(CourseDetailMallActivity.class.getName(), opened.getComponent().getClassName());

        CourseDetailMallActivity detail = Robolectric.buildActivity(CourseDetailMallActivity.class, opened).setup().get();
        // the served course's title heads the page
        TextView title = detail.findViewById(R.id.tv_xesmall_detail_title_default);
        for (int i = 0; i < 200 && !"四年级数学暑期班".contentEquals(title.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("四年级数学暑期班", title.getText().toString());
        // the buy bar under it carries the server's sign-up and cart titles
        TextView signUp = null;
        for (int i = 0; i < 100 && (signUp == null || !"立即报名".contentEquals(signUp.getText())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            signUp = detail.findViewById(R.id.tv_xesmall_detail_bottom_sign_up_tip);
        }
        assertNotNull(signUp);
        assertEquals("立即报名", signUp.getText().toString());
        assertEquals("加入购物车", ((TextView) detail.findViewById(R.id.tv_xesmall_detail_bottom_add_cart)).getText().toString());
        AppServer.Request asked = server.last("/app/course/detail/8801");
        assertNotNull(server.getRequests().toString(), asked);
    }
}
