/*
 * Robolectric tests for dropping a course from an order. The main test walks, in order, through
 * the detail page, the service choice, the course choice, the drop page, its reason popup and the
 * final confirmation dialog. It carries the intent recorded at each step into the next activity it
 * builds and checks the extras and requests along the way. The helpers layOut and next are shared
 * by these steps. The second test fills a material refund dialog directly, with no server use.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.activity.DropCourseActivity;
import com.evrirex.parentsmeeting.modules.xesmall.activity.DropCourseSuccessActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.MaterialRefundDialog;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.entity.RefundEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.select.OrderChooseDropCourseActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.select.OrderChooseServiceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import appserver.AppServer;

/** A course of an order's detail is dropped: the server allows it, the service choice offers the refund, the course choice lists the order's service group, and the drop page applies for the chosen course with a reason. */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundTest {

    /**
     * The public rule serves the mall stubs for every request in this class.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/mall");

    @Test
    public void dropCourseGoesFromDetailThroughTheCourseChoiceToTheApplication() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListDetailActivity.intentTo(from, "202612140001");
        OrderListDetailActivity detail = Robolectric.buildActivity(OrderListDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View drop = null;
        // Up to 200 steps, until the return view both exists and is shown.
        for (int i = 0; i < 200 && (drop == null || !drop.isShown()); i++) {
            step();
            drop = detail.findViewById(R.id.tv_item_order_list_course_return);
        }
        drop.performClick();
        Intent service = next(detail);
        assertEquals(OrderChooseServiceActivity.class.getName(), service.getComponent().getClassName());
        // The drop row passes the served course's product id as a string extra.
        assertEquals("7001", service.getStringExtra("stuProductIds"));

        OrderChooseServiceActivity choose = Robolectric.buildActivity(OrderChooseServiceActivity.class, service).setup().get();
        android.widget.TextView refund = choose.findViewById(R.id.tv_order_choose_service_refund);
        // the server's services: the refund button takes its text
        for (int i = 0; i < 200 && !"继续退课".contentEquals(refund.getText()); i++) {
            step();
        }
        refund.performClick();
        Intent courses = next(choose);
        assertEquals(OrderChooseDropCourseActivity.class.getName(), courses.getComponent().getClassName());
        // The course choice is opened with type 3 and the order number.
        assertEquals(3, courses.getIntExtra("type", 0));
        assertEquals("202612140001", courses.getStringExtra("orderNum"));
        AppServer.Request check = server.last("/app/refund/check");
        assertNotNull(server.getRequests().toString(), check);
        // The refund check request must include the product id 7001.
        assertTrue(check.body, check.body.contains("7001"));

        // the served courses: the first is chosen, then the drop page shows what it refunds
        OrderChooseDropCourseActivity pick = Robolectric.buildActivity(OrderChooseDropCourseActivity.class, courses).setup().get();
        View row = null;
        for (int i = 0; i < 200 && row == null; i++) {
            step();
            // A RecyclerView adds its child rows only during layout, so the decor view is laid out
            // on each round before the row is looked up.
            layOut(pick.getWindow().getDecorView());
            row = pick.findViewById(R.id.item_drop_just_course_card_rl);
        }
        // Tapping the first card chooses that course before next is pressed.
        row.performClick();
        pick.findViewById(R.id.acty_order_choose_drop_course_tv_next).performClick();
        Intent apply = next(pick);
        assertEquals(DropCourseActivity.class.getName(), apply.getComponent().getClassName());
        DropCourseActivity dropPage = Robolectric.buildActivity(DropCourseActivity.class, apply).setup().get();
        // Waits until the drop page shows the refundable amount for the chosen course.
        ScreenWaits.wait(dropPage, "可退：￥1299");

        // a served reason, the agreement, the commit and its confirmation
        dropPage.findViewById(R.id.ll_drop_course_reason).performClick();
        // Advances the main looper's clock by 300 ms so that tasks posted with a delay of up to
        // that long, such as showing the reason popup, are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is laid out so that its reason rows exist before they are searched
        // by text.
        layOut(reasons);
        // This reason is expected to be sent as returnReasonId 3.
        ScreenWaits.find(reasons, "时间冲突").performClick();
        reasons.findViewById(R.id.pager_course_refund_reason_tv_sure).performClick();
        dropPage.findViewById(R.id.cb_drop_course_agreement).performClick();
        dropPage.findViewById(R.id.tv_drop_course_commit).performClick();
        // One step lets the commit post its confirmation dialog before the latest dialog is read.
        step();
        ScreenWaits.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "仍要退课").performClick();
        assertEquals(DropCourseSuccessActivity.class.getName(), next(dropPage).getComponent().getClassName());
        AppServer.Request dropped = server.last("/app/refund/dropProducts");
        assertNotNull(server.getRequests().toString(), dropped);
        // The drop request carries both the chosen course and the chosen reason id.
        assertTrue(dropped.body, dropped.body.contains("stuProductIds=7001") && dropped.body.contains("returnReasonId=3"));
    }

    @Test
    public void materialRefundDialogShowsItsTitleAndItsMessage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is built with the host, its application, false and 0, and is never shown;
        // only its view is inspected.
        MaterialRefundDialog dialog = new MaterialRefundDialog(host, host.getApplication(), false, 0);
        RefundEntity info = new RefundEntity();
        info.setTitle("讲义不可退");
        info.setMessage("讲义已寄出，无法退回");
        dialog.setDialogInfo(info);
        // setDialogInfo must run before this, since the view returned here is the one the info was
        // written into.
        View shown = dialog.getvDialog();
        assertEquals("讲义不可退", ((TextView) shown.findViewById(R.id.tv_vcdialog_title)).getText().toString());
        assertEquals("讲义已寄出，无法退回", ((TextView) shown.findViewById(R.id.tv_vcdialog_message)).getText().toString());
    }

    /**
     * Lays a view out at an exact 1080 by 6000 size, so a tall list can create many rows without a
     * real window.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }

    /**
     * Each started intent is read once, because getNextStartedActivity removes the intent it
     * returns; polling for up to 200 steps then gives the next screen started after the last read.
     */
    private static Intent next(Activity activity) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            step();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Fails here rather than returning null, so callers can read the component straight away.
        assertNotNull(intent);
        return intent;
    }
}
