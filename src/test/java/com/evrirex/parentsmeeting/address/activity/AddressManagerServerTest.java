/*
 * Drives the address manager route end to end under Robolectric, against a stub server that serves
 * the personal data folder. With an account session logged in, the test starts the module route
 * from a plain activity and reads the intent the route started. It then builds that activity and
 * polls the main looper until the list adapter has a row, and checks the name on the first row.
 * The looper has to be idled after the route call, or the started intent can't yet be read.
 */
package com.evrirex.parentsmeeting.address.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.address.R;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The address route settings opens (from 88) lists the served addresses (stubs/appserver/data/personal, /Apps/addrs). */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/personal");

    @Before
    public void setUp() throws Exception {
        // Logs the account session in before each test, so the page asks the stub server for
        // addresses as a logged-in user.
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
    }

    @Test
    public void settingsAddressRouteListsTheServedAddresses() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("addressID", "");
        bundle.putInt("from", 88);
        EvriRexRouter.startModule(from, "/addressmanager/Manager/xrsmodule", bundle);
        // Runs the work the route posted to the main looper, so the activity start has happened
        // before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the route opened nothing", started);
        assertEquals(AddressManagerActivity.class.getName(), started.getComponent().getClassName());

        AddressManagerActivity page = Robolectric.buildActivity(AddressManagerActivity.class, started).setup().get();
        ListView list = page.findViewById(R.id.lv_address_manager_list);
        // Polls up to 100 times at 50 ms, about 5 seconds in all, so the server reply that arrives
        // off the main thread and its posted adapter update can land; the loop stops as soon as
        // the adapter exists and has a row.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 1); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        // Asks the adapter for row 0's view with no recycled view, the same view the list would
        // show, and reads its name field.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_address_manager_name);
        assertEquals(true, name.getText().toString().contains("王小明"));
    }
}
