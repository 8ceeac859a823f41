/*
 * Robolectric tests for further mall pages, each built from an intent or a router start and run
 * against a rule server that reads the mall data folder. Tests that need different answers switch
 * the folder with server.serve before building their page. Each test polls with ScreenWaits.idle,
 * often laying views out by hand with layOut, until served text or a view appears, then checks the
 * intent started next and the body or query the server recorded. signIn puts a student id on
 * UserBll's shared user for pages that need a signed-in user, and packageOrderDetail opens the
 * package order used by the two package refund tests.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.broadcast.XesPaySuccessReceiver;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.activity.teacher.TeacherDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.activity.CartPromotionSelectActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.activity.CourseCartListActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.RefundApplyMuteActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.RefundMuteSuccessActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.detail.RefundDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.SuYangDetailMallActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.SuYangDetailOutlineActivity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.scancode.ScanCodeVideoActivity;
import com.evrirex.parentsmeeting.modules.xesmall.widget.MallPlayVideoView;
import com.evrirex.parentsmeeting.modules.xesmall.widget.teacherdetail.TeacherDetailHeaderLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.imageio.ImageIO;

import appserver.AppServer;

/** Mall pages past the course detail: the quality course and its outline, a teacher's page, the cart's promotion picker, a package's silent refund and its result, a course's refund detail, the pay-success broadcast, and the scan-code trial video. */
@RunWith(RobolectricTestRunner.class)
public class MallPagesMoreTest {

    /**
     * A new server is made for each test, so a folder chosen with serve applies only to the test
     * that chose it.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/mall");

    /** The H5 entry's project opens the quality course; its outline's footer opens the whole outline for the filtered course. */
    @Test
    public void qualityCourseOutlineFooterOpensTheWholeOutline() throws Exception {
        // The quality course is entered as an H5 page would enter it, with the project id in the
        // JSON extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuYangDetailMallActivity.class);
        intent.putExtra("extrakey_jsonparam", "{\"projectId\":\"9901\"}");
        SuYangDetailMallActivity detail = Robolectric.buildActivity(SuYangDetailMallActivity.class, intent).setup().get();
        TextView footer = null;
        // The loop ends only once the footer is found and the filter request has been made; the
        // list is laid out on every pass so that rows lower down are created and can be searched.
        for (int i = 0; i < 200 && (footer == null || server.last("/app/suyang/filter") == null); i++) {
            ScreenWaits.idle();
            RecyclerView list = detail.findViewById(R.id.rv_xesmall_detail_mall_main);
            if (list != null) {
                layOut(list);
                footer = ScreenWaits.find(list, "查看全部大纲");
            }
        }
        assertNotNull("no outline footer; requests: " + server.getRequests(), footer);
        // This search covers the whole window, so the outline row may sit anywhere on the page,
        // not only in the list.
        assertNotNull(ScreenWaits.find(detail.getWindow().getDecorView(), "第1讲 植物的一生"));
        ((View) footer.getParent()).performClick();
        ScreenWaits.idle();
        Intent outlineIntent = shadowOf(detail).getNextStartedActivity();
        assertNotNull(outlineIntent);
        assertEquals(SuYangDetailOutlineActivity.class.getName(), outlineIntent.getComponent().getClassName());

        SuYangDetailOutlineActivity outline = Robolectric.buildActivity(SuYangDetailOutlineActivity.class, outlineIntent).setup().get();
        RecyclerView chapters = outline.findViewById(R.id.ll_list_container);
        String shown = "";
        // The chapters list is laid out and its texts gathered again on each pass, for at most 200
        // passes, until the served chapter appears.
        for (int i = 0; i < 200 && !shown.contains("动物的家"); i++) {
            ScreenWaits.idle();
            layOut(chapters);
            shown = ScreenWaits.texts(chapters);
        }
        assertTrue(shown, shown.contains("动物的家"));
        AppServer.Request request = server.last("/app/suyang/outline");
        // Query and body are joined because the course id is accepted in either place.
        assertTrue(request.query + request.body, (request.query + request.body).contains("courseId=9911"));
    }

    /** A quality course's select-course row whose highlight is not in its text shows the text, and tapping the row opens the filter. */
    @Test
    public void qualityCourseSelectRowShowsTextWhoseHighlightIsNotInIt() throws Exception {
        // Switched before the page is built, so the page's first requests already read the
        // mallsuyang answers.
        server.serve(new File("stubs/appserver/data/mallsuyang"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuYangDetailMallActivity.class);
        intent.putExtra("extrakey_jsonparam", "{\"projectId\":\"9902\"}");
        SuYangDetailMallActivity detail = Robolectric.buildActivity(SuYangDetailMallActivity.class, intent).setup().get();
        RecyclerView list = null;
        // Waits for three things together: the list, the select-course row's text inside it, and
        // the filter request.
        for (int i = 0; i < 200 && (list == null || ScreenWaits.find(list, "选择时间和老师") == null
                || server.last("/app/suyang/filter") == null); i++) {
            ScreenWaits.idle();
            list = detail.findViewById(R.id.rv_xesmall_detail_mall_main);
            if (list != null) {
                layOut(list);
            }
        }
        assertNotNull("no select-course row; requests: " + server.getRequests(), ScreenWaits.find(list, "选择时间和老师"));
        ScreenWaits.idle();
        // One more idle lets the count text beside the row settle before ScreenWaits.shown checks
        // it; the failure message lists every text in the list.
        assertNotNull("count text not shown: " + ScreenWaits.texts(list), ScreenWaits.shown(list, "仅剩3个名额"));
        list.findViewById(R.id.ll_time).performClick();
        ScreenWaits.idle();
        // The filter is the latest popup the application's shadow saw; the check fails on both a
        // missing popup and one that is not showing.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the row opened no filter", filter != null && filter.isShowing());
        // The popup's content is laid out by hand so its option texts exist before they are
        // gathered.
        layOut(filter.getContentView());
        String options = ScreenWaits.texts(filter.getContentView());
        assertTrue(options, options.contains("上课时间"));
    }

    /** A teacher's page asks for the teacher by the given pinyin and shows the served name and introduction. */
    @Test
    public void teacherPageShowsTheServedTeacher() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class);
        // The pinyin given here is expected in the request body as teacher=wanglaoshi.
        intent.putExtra("teacherPinyin", "wanglaoshi");
        TeacherDetailActivity teacher = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
        String shown = "";
        // Gathers every text in the window on each pass, at most 100 passes, until the served
        // title appears.
        for (int i = 0; i < 100 && !shown.contains("数学主讲"); i++) {
            ScreenWaits.idle();
            shown = ScreenWaits.texts(teacher.getWindow().getDecorView());
        }
        assertTrue(shown, shown.contains("数学主讲"));
        ScreenWaits.wait(teacher, "带过十届毕业班");
        assertNotNull(ScreenWaits.find(teacher.getWindow().getDecorView(), "王老师"));
        AppServer.Request request = server.last("/app/teacherInfo");
        assertTrue(request.body, request.body.contains("teacher=wanglaoshi"));
    }

    /** A teacher's page whose first tab is the course tab asks for the teacher's courses at once and shows the server's answer (none). */
    @Test
    public void teacherPageWithTheCourseTabFirstAsksForTheCourses() throws Exception {
        server.serve(new File("stubs/appserver/data/mallteacher"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class);
        intent.putExtra("teacherPinyin", "lilaoshi");
        TeacherDetailActivity teacher = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
        ScreenWaits.wait(teacher, "李老师");
        // In this folder the first tab is the course tab, so the course request is expected
        // without any tab click; waitFor returns null after 100 tries.
        AppServer.Request request = server.waitFor("/app/teacherCourse", 100);
        assertNotNull("the course tab asked for no courses; requests: " + server.getRequests(), request);
        // teacherId comes from the served teacher, and page=1 marks the first page of courses.
        assertTrue(request.body, request.body.contains("teacherId=t502") && request.body.contains("page=1"));
        ScreenWaits.wait(teacher, "暂无课程");
    }

    /** A teacher's avatar that is ready before the header is laid out is scaled to the photo's width, not to nothing. */
    @Test
    public void teacherAvatarReadyBeforeLayoutIsScaledToThePhotoWidth() throws Exception {
        // A real 40 by 30 transparent PNG is written to the app's cache folder, and its path is
        // given as the avatar address.
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB), "png", avatar);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherDetailHeaderLayout header = new TeacherDetailHeaderLayout(page);
        // BaseInfo is an inner class, so it needs an outer TeacherDetailInfoEntity instance to be
        // created.
        TeacherDetailInfoEntity.BaseInfo info = new TeacherDetailInfoEntity().new BaseInfo();
        info.name = "王老师";
        info.avatar = avatar.getPath();
        View photo = header.findViewById(R.id.mall_teacher_detail_head_teacher_touxiang);
        // getDeclaredField only sees fields declared on the photo view's own class, so the test
        // breaks with NoSuchFieldException if mBitmap moves to a superclass or is renamed.
        Field shown = photo.getClass().getDeclaredField("mBitmap");
        shown.setAccessible(true);
        // fillData is called before the header has ever been measured, which is the case under
        // test.
        header.fillData(info);
        // Up to 100 idles until the view holds a bitmap, since the avatar is loaded after fillData
        // returns.
        for (int i = 0; i < 100 && shown.get(photo) == null; i++) {
            ScreenWaits.idle();
        }
        Bitmap bitmap = (Bitmap) shown.get(photo);
        assertNotNull("the avatar was never drawn", bitmap);
        assertTrue(photo.getLayoutParams().width > 0);
        // The drawn bitmap's width must equal the photo's layout width, so the 40-pixel source is
        // scaled to that width; with a width of 200, for example, the bitmap would be 200 wide.
        assertEquals(photo.getLayoutParams().width, bitmap.getWidth());
    }

    /** The pay-success broadcast (sent by the paying page of another process) closes the order confirm page. */
    @Test
    public void paySuccessBroadcastClosesTheOrderConfirmPage() throws Exception {
        // The order confirm page is opened only after a student id is set.
        signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        XesMallEnter.intentToOrderConfirmActivity(from, "8801", 100, "");
        Intent opened = shadowOf(from).getNextStartedActivity();
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, opened).setup().get();
        // Waiting for the confirm request puts the page past its start-up before the broadcast is
        // sent.
        for (int i = 0; i < 200 && server.last("/app/order/confirm") == null; i++) {
            ScreenWaits.idle();
        }
        assertTrue(!confirm.isFinishing());
        // Robolectric delivers broadcasts to registered receivers when the main looper runs, which
        // is why the idle follows before the check.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XesPaySuccessReceiver.PAY_SUCCESS_ACTION));
        ScreenWaits.idle();
        assertTrue("the confirm page stayed open", confirm.isFinishing());
    }

    /** The cart's promotion row opens the promotion picker, which lists the courses the server offers for that promotion. */
    @Test
    public void cartPromotionRowOpensThePromotionPicker() throws Exception {
        signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The cart is opened through its router path without a bundle, then built from the
        // recorded intent.
        EvriRexRouter.startModule(from, "/mall/shoppingCartList/xrsmodule");
        CourseCartListActivity cart = Robolectric.buildActivity(CourseCartListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView list = cart.findViewById(R.id.rv_cart_list);
        View promotion = null;
        // The list is laid out on each pass because the promotion row only exists once a row
        // holding it is created.
        for (int i = 0; i < 200 && promotion == null; i++) {
            ScreenWaits.idle();
            layOut(list);
            promotion = list.findViewById(R.id.rl_promotion_info);
        }
        assertNotNull("no promotion row; requests: " + server.getRequests(), promotion);
        promotion.performClick();
        ScreenWaits.idle();
        Intent picker = shadowOf(cart).getNextStartedActivity();
        assertNotNull(picker);
        assertEquals(CartPromotionSelectActivity.class.getName(), picker.getComponent().getClassName());
        CartPromotionSelectActivity select = Robolectric.buildActivity(CartPromotionSelectActivity.class, picker).setup().get();
        String shown = "";
        for (int i = 0; i < 200 && !shown.contains("四年级语文暑期班"); i++) {
            ScreenWaits.idle();
            // The picker's whole window is laid out each pass, up to 200 passes, until the served
            // course name is among its texts.
            layOut(select.getWindow().getDecorView());
            shown = ScreenWaits.texts(select.getWindow().getDecorView());
        }
        assertTrue(shown, shown.contains("四年级语文暑期班"));
        AppServer.Request request = server.last("/app/cart/subList");
        // promotionId 41 ties the picker's request to the promotion row that was clicked.
        assertTrue(request.body, request.body.contains("promotionId=41"));
    }

    /** A package order's refund button asks the server whether it may be refunded and opens the silent refund form, which shows the served refund and commits it with the chosen reason. */
    @Test
    public void packageRefundIsAppliedThroughTheSilentRefundForm() throws Exception {
        OrderListDetailActivity detail = packageOrderDetail();
        View refund = null;
        // Waits until the refund button is both found and shown, not merely present in the layout.
        for (int i = 0; i < 200 && (refund == null || !refund.isShown()); i++) {
            ScreenWaits.idle();
            refund = detail.findViewById(R.id.tv_item_order_list_course_return);
        }
        assertEquals("退款", ((TextView) refund).getText().toString());
        refund.performClick();
        Intent form = null;
        // The form opens only after the server allows the refund, so the next started intent is
        // polled instead of read once.
        for (int i = 0; i < 200 && form == null; i++) {
            ScreenWaits.idle();
            form = shadowOf(detail).getNextStartedActivity();
        }
        assertNotNull(server.getRequests().toString(), form);
        assertEquals(RefundApplyMuteActivity.class.getName(), form.getComponent().getClassName());
        // getIntExtra returns 0 when "returnid" is missing, so 0 would mean the form was opened
        // without the package's id.
        assertEquals(8811, form.getIntExtra("returnid", 0));
        RefundApplyMuteActivity apply = Robolectric.buildActivity(RefundApplyMuteActivity.class, form).setup().get();
        ScreenWaits.wait(apply, "退款后课程将无法继续学习");
        assertEquals("秋季素养礼包", ((TextView) apply.findViewById(R.id.tv_refund_money_title)).getText().toString());
        AppServer.Request request = server.last("/app/refund/mute");
        assertTrue(request.body, request.body.contains("orderId=202612140002") && request.body.contains("returnId=8811"));

        // a reason from the served list, the refund agreement, then the commit and its confirmation
        apply.findViewById(R.id.ll_refunded_reason_choose).performClick();
        // Advances the main looper clock by 300 ms, so delayed work from the reason chooser runs
        // before the latest popup is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The reason popup is laid out by hand so the served reasons exist for the text search.
        layOut(reasons);
        ScreenWaits.find(reasons, "时间冲突").performClick();
        reasons.findViewById(R.id.pager_course_refund_reason_tv_sure).performClick();
        apply.findViewById(R.id.acty_drop_just_course_ctx_xieyi).performClick();
        apply.findViewById(R.id.tv_drop_just_course_commit).performClick();
        ScreenWaits.idle();
        // The last step is the confirm dialog's button, found by its text inside the latest
        // dialog's window.
        ScreenWaits.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "仍要退课").performClick();
        Intent done = null;
        for (int i = 0; i < 100 && done == null; i++) {
            ScreenWaits.idle();
            done = shadowOf(apply).getNextStartedActivity();
        }
        assertNotNull(server.getRequests().toString(), done);
        assertEquals(RefundMuteSuccessActivity.class.getName(), done.getComponent().getClassName());
        AppServer.Request commit = server.last("/app/refund/muteCommit");
        // The commit body must carry the chosen reason's id 3 and the same returnId 8811 that the
        // form received.
        assertTrue(commit.body, commit.body.contains("returnReasonId=3") && commit.body.contains("returnId=8811"));
    }

    /** A package already refunded opens its refund result, which the server reports for the order and the package. */
    @Test
    public void refundedPackageOpensItsRefundResult() throws Exception {
        OrderListDetailActivity detail = packageOrderDetail();
        // wait returns the TextView that shows the given text, and that view is clicked.
        TextView refunded = ScreenWaits.wait(detail, "已退款");
        refunded.performClick();
        Intent result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            ScreenWaits.idle();
            result = shadowOf(detail).getNextStartedActivity();
        }
        assertNotNull(result);
        assertEquals(RefundMuteSuccessActivity.class.getName(), result.getComponent().getClassName());
        RefundMuteSuccessActivity page = Robolectric.buildActivity(RefundMuteSuccessActivity.class, result).setup().get();
        ScreenWaits.wait(page, "款项将原路退回");
        assertEquals("冬季素养礼包", ((TextView) page.findViewById(R.id.tv_order_refund_success_goods_name)).getText().toString());
        AppServer.Request request = server.last("/app/refund/muteStatus");
        // returnId 8813 belongs to the already refunded package, not to 8811 from the refund-form
        // test.
        assertTrue(request.body, request.body.contains("orderId=202612140002") && request.body.contains("returnId=8813"));
    }

    /** A course whose drop is under review opens its refund detail, which the server gives for that course of the order. */
    @Test
    public void courseUnderReviewOpensItsRefundDetail() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened with the order number only; this order's answers come from the default mall
        // folder.
        OrderListDetailActivity.intentTo(from, "202612140001");
        OrderListDetailActivity detail = Robolectric.buildActivity(OrderListDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The status text returned by wait is itself the click target.
        ScreenWaits.wait(detail, "退课审核中").performClick();
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            ScreenWaits.idle();
            opened = shadowOf(detail).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(RefundDetailActivity.class.getName(), opened.getComponent().getClassName());
        RefundDetailActivity refund = Robolectric.buildActivity(RefundDetailActivity.class, opened).setup().get();
        ScreenWaits.wait(refund, "预计3个工作日内完成");
        AppServer.Request request = server.last("/app/refund/detail");
        // The detail request names both the course's stuProductId and the order number.
        assertTrue(request.body, request.body.contains("stuProductId=7006") && request.body.contains("orderNum=202612140001"));
    }

    /** An order whose discount detail carries a total shows its deduction, with the coupon deduction row, on the price block. */
    @Test
    public void orderWithADiscountShowsTheDeduction() throws Exception {
        // The malldiscount folder serves an order whose discount detail carries a total.
        server.serve(new File("stubs/appserver/data/malldiscount"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListDetailActivity.intentTo(from, "202612140003");
        OrderListDetailActivity detail = Robolectric.buildActivity(OrderListDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The deduction text must be found and also shown on screen.
        assertTrue(ScreenWaits.wait(detail, "-30").isShown());
        assertEquals("the coupon deduction row is hidden", View.VISIBLE,
                detail.findViewById(R.id.ll_order_detail_discount_coupon_container).getVisibility());
    }

    /** The scan-code trial page asks the server for the scanned video's address and plays it in its player. */
    @Test
    public void scanCodeVideoPlaysTheServedTrialVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanCodeVideoActivity.class);
        // The ids are given as strings in the extra, but the request check below expects them as
        // JSON numbers.
        intent.putExtra("extrakey_jsonparam", "{\"productInfo\":{\"subjectId\":\"2\",\"videoId\":\"501\"}}");
        ScanCodeVideoActivity page = Robolectric.buildActivity(ScanCodeVideoActivity.class, intent).setup().get();
        MallPlayVideoView video = page.findViewById(R.id.vv_scan_code_video);
        // Each pass idles and then advances the main looper clock by 100 ms, for at most 100
        // passes, until the player reports that it is playing.
        for (int i = 0; i < 100 && !video.isPlaying(); i++) {
            ScreenWaits.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the trial video does not play; requests: " + server.getRequests(), video.isPlaying());
        assertEquals(View.VISIBLE, video.getVisibility());
        AppServer.Request request = server.last("/neptune/v1/student/getReadVideoUrl");
        // This request is sent as JSON rather than form data, hence the quoted keys in the check.
        assertTrue(request.body, request.body.contains("\"videoId\":501") && request.body.contains("\"subjectId\":2"));
    }

    /** The order detail of a package order (its rows are package rows), from the silent-refund data folder. */
    private OrderListDetailActivity packageOrderDetail() throws Exception {
        // Switched before the page is built, so the order detail and its refund requests are
        // answered from the mute folder.
        server.serve(new File("stubs/appserver/data/mallmute"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListDetailActivity.intentTo(from, "202612140002");
        return Robolectric.buildActivity(OrderListDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Walks the view tree depth first, parent before children, and adds each TextView whose text
     * equals the given text exactly; contentEquals also matches styled text.
     */
    private static void collect(View view, String text, java.util.List<TextView> found) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /**
     * Reads the shared user from UserBll, sets both the student id and the login student id to
     * "1001", and saves it back for the pages that follow.
     */
    private static void signIn() {
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        user.setStuId("1001");
        user.setStuIdLogin("1001");
        UserBll.getInstance().saveMyUserInfoEntity(user);
    }

    /**
     * Measures and lays out exactly 1080 by 6000, a tall area, so a list creates rows far below a
     * normal screen and the tests can search them in one pass.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }
}
