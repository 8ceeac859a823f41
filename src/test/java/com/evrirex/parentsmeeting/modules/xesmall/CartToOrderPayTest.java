/*
 * Chains a login, the cart, the order confirm page and the pay page against the mall data folder.
 * realLogin reports through a callback into a one-element array, and the test steps until that
 * slot is set. Each later stage steps the looper, up to 200 times, until a condition holds. It
 * then takes the next started intent through next() and builds that activity. The final asserts
 * compare the pay intent's order number, and the goPay and submit requests, with what the pages
 * sent.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.fusionlogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.fusionlogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.fusionlogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.activity.CourseCartListActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Signed in through the login's own request, the cart opened by its route: the served course is settled, the order confirm page submits it and the pay page opens for the new order. */
@RunWith(RobolectricTestRunner.class)
public class CartToOrderPayTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/mall");

    @Test
    public void cartCourseIsOrderedAndGoesToPay() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // signed in as the login does it: the account code gives the user (/V1/App/getToken)
        final String[] loggedIn = new String[1];
        new LoginProcessBll(new LoginHttpManager(from)).realLogin("account-code-1", "", null,
                new LoginProcessCallback<String, String>() {
                    @Override
                    public void onSuccess(String entity) {
                        loggedIn[0] = entity;
                    }

                    @Override
                    public void onFailure(String error) {
                        // Failure fills the same slot, so the wait stops on either outcome and the
                        // assertion below shows the error text.
                        loggedIn[0] = error;
                    }
                });
        for (int i = 0; i < 200 && loggedIn[0] == null; i++) {
            step();
        }
        // "1" is the entity the success callback is expected to pass for the served user.
        assertEquals("1", loggedIn[0]);
        EvriRexRouter.startModule(from, "/mall/shoppingCartList/xrsmodule");
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(CourseCartListActivity.class.getName(), opened.getComponent().getClassName());
        CourseCartListActivity cart = Robolectric.buildActivity(CourseCartListActivity.class, opened).setup().get();
        RecyclerView list = cart.findViewById(R.id.rv_cart_list);
        // The adapter can be null until the cart's answer arrives, so the loop checks it before
        // the count.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            step();
        }
        assertTrue(list.getAdapter().getItemCount() > 0);

        // check all, then settle: the server checks the course and the order confirm page opens with it
        cart.findViewById(R.id.ll_cart_check_all).performClick();
        // The settle button is polled until it is enabled, so the click below acts on the checked
        // cart.
        for (int i = 0; i < 200 && !cart.findViewById(R.id.tv_cart_settle).isEnabled(); i++) {
            step();
        }
        cart.findViewById(R.id.tv_cart_settle).performClick();
        Intent confirmIntent = next(cart);
        assertEquals(OrderConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());

        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, confirmIntent).setup().get();
        for (int i = 0; i < 200 && server.last("/app/order/confirm") == null; i++) {
            step();
        }
        // After the confirm request is seen, 20 more steps let the page show the answer before the
        // agreement and submit views are clicked.
        for (int i = 0; i < 20; i++) {
            step();
        }
        // the training agreement is ticked, then the order is submitted
        confirm.findViewById(R.id.iv_orderconfirm_contract_select).performClick();
        confirm.findViewById(R.id.tv_xesmall_order_confirm_pay).performClick();
        Intent payIntent = next(confirm);
        assertEquals(OrderPayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("202612140001", payIntent.getStringExtra("orderNum"));
        // The goPay body must carry c501, the item settled from the cart.
        assertTrue(server.last("/app/cart/goPay").body.contains("c501"));
        assertNotNull(server.getRequests().toString(), server.last("/app/order/submit"));
    }

    /**
     * Steps before each read, because the start follows a server answer. It fails with the request
     * log after 200 rounds, and otherwise returns the first started intent it finds.
     */
    private Intent next(Activity activity) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            step();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(server.getRequests().toString(), intent);
        return intent;
    }
}
