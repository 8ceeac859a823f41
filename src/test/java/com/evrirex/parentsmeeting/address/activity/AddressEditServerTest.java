/*
 * Walks the add-address flow against a local server fed from stubs/appserver/data/personal. The
 * list's add button starts the edit page for a result, and the test fills the fields, picks an
 * area and saves. It then steps the main looper until the page finishes. Finally it checks the
 * decoded request parameters and the result intent handed back to the list.
 */
package com.evrirex.parentsmeeting.address.activity;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

import java.net.URLDecoder;

import appserver.AppServer;

/**
 * The address list's add button opens the edit page; a name, phone, the first area of the area picker
 * and a street, saved, reach the server's /Users/addStuAdds and close the page with the saved address.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressEditServerTest {

    /**
     * Serves stored answers from that folder and records each request for last() and
     * getRequests().
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/personal");

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the pages are built with a logged-in session.
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
    }

    @Test
    public void addButtonOpensTheEditPageWhichSavesToTheServer() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class)
                .putExtra("addressID", "").putExtra("from", 88);
        AddressManagerActivity list = Robolectric.buildActivity(AddressManagerActivity.class, open).setup().get();
        list.findViewById(R.id.btn_address_manager_add).performClick();
        // The add button starts the edit page for a result, so the intent is taken from that
        // record and reused to build the page.
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AddressEditActivity.class.getName(), edit.getComponent().getClassName());

        AddressEditActivity page = Robolectric.buildActivity(AddressEditActivity.class, edit).setup().get();
        ((EditText) page.findViewById(R.id.et_address_edit_name)).setText("李小红");
        ((EditText) page.findViewById(R.id.et_address_edit_phone)).setText("13900005678");
        ((EditText) page.findViewById(R.id.et_address_edit_addressdetail)).setText("光明街3号");
        // Opens the area picker, step() lets it appear, and confirm keeps its initial selection;
        // the next check expects that to include 北京市.
        page.findViewById(R.id.rl_address_edit_city).performClick();
        step();
        page.findViewById(R.id.tv_address_edit_confirm).performClick();
        String area = ((TextView) page.findViewById(R.id.tv_address_edit_city)).getText().toString();
        assertTrue(area, area.contains("北京市"));
        page.findViewById(R.id.btn_address_edit_save).performClick();
        // Saving sends the request, and the page finishes only some steps later, so the looper is
        // stepped until it is finishing or 100 steps pass.
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            step();
        }
        AppServer.Request saved = server.last("/Users/addStuAdds");
        assertNotNull(server.getRequests().toString(), saved);
        // Parameters may travel in the query or the body, so both are joined and URL-decoded
        // before the search.
        String sent = URLDecoder.decode(saved.query + "&" + saved.body, "UTF-8");
        assertTrue(sent, sent.contains("recipient=李小红") && sent.contains("recipientPhone=13900005678")
                && sent.contains("recipientAdds=光明街3号") && sent.contains("provinceId=110000"));
        assertTrue("the page stayed open after saving", page.isFinishing());
        // 502 is nothing the test typed, so it has to come back with the saved address the page
        // returns.
        assertTrue(shadowOf(page).getResultIntent().getStringExtra("addressEntity").contains("502"));
    }
}
