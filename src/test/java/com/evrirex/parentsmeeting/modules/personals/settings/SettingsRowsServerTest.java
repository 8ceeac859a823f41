/*
 * Opens pages from the rows of the settings list and checks that they show what the personal stub
 * data serves. rowWithText steps the looper and lays the list out by hand until some view shows
 * the text, then climbs to that view's direct child of the list. openFromSettings taps such a row,
 * drains every intent that settings started, and builds the page of the requested class. Each test
 * signs in first.
 */
package com.evrirex.parentsmeeting.modules.personals.settings;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.AboutActivity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.set.MsgSettingActivity;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;

import appserver.AppServer;

/** Settings rows that open the app's own pages, filled from stubs/appserver/data/personal. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/personal");

    @Before
    public void setUp() throws Exception {
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
    }

    /** Waits until the list shows the text; returns the list's row that shows it. */
    private static View rowWithText(View list, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        // On each of up to 100 rounds the list is measured at 1080 px wide and at most 5000 px
        // high, then laid out, so rows for freshly served data exist before the search.
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            step();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        assertFalse("no row shows " + text, found.isEmpty());
        View row = found.get(0);
        // The found view lies inside the list, so climbing parents ends at the row that is the
        // list's direct child, and the row is what gets clicked.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Opens settings, taps the row with the label and starts the page it opens. */
    private <T extends Activity> T openFromSettings(String label, Class<T> page) throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.rv_settings_list);
        rowWithText(list, label).performClick();
        step();
        Intent opened = null;
        Intent started;
        // All started intents are drained, and the last one whose component names the requested
        // class wins; intents without a component are skipped.
        while ((started = shadowOf(settings).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && page.getName().equals(started.getComponent().getClassName())) {
                opened = started;
            }
        }
        assertNotNull("the row " + label + " did not open " + page.getSimpleName(), opened);
        return Robolectric.buildActivity(page, opened).setup().get();
    }

    @Test
    public void messageSettingsShowTheServedSwitchesAndSendAChange() throws Exception {
        MsgSettingActivity page = openFromSettings("消息与电话通知", MsgSettingActivity.class);
        View row = rowWithText(page.findViewById(R.id.rv_msg_setting_content), "课程提醒");
        // Tapping the course-reminder switch should send the change; the decoded query and body
        // must carry course_remind=0.
        row.findViewById(R.id.iv_msg_setting_resident_switch).performClick();
        AppServer.Request change = server.waitFor("/NoDisturb/operation", 100);
        assertNotNull(server.getRequests().toString(), change);
        String sent = URLDecoder.decode(change.query + "&" + change.body, "UTF-8");
        assertTrue(sent, sent.contains("course_remind=0"));
    }

    @Test
    public void aboutShowsTheServedLicenceRows() throws Exception {
        AboutActivity page = openFromSettings("关于", AboutActivity.class);
        rowWithText(page.findViewById(R.id.rv_about_list), "增值电信业务经营许可证");
    }

    @Test
    public void cameraSettingsShowThePreviewOnceTheCameraIsAllowed() throws Exception {
        // The camera permission is granted before settings opens, so the camera page shows its
        // preview view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraSettingActivity page = openFromSettings("相机设置", CameraSettingActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.sv_person_settings_camera).getVisibility());
    }
}
