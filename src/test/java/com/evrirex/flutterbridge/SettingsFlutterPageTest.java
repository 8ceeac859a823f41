/*
 * Finds a settings row by its left-side text, clicks it, and checks that the next started activity
 * is the Flutter container with the page name in its url extra. The list is measured and laid out
 * by hand at 1080 by 4000 px. RecyclerView creates and binds rows only during layout, so this is
 * what gives the search children to look at. The tall height leaves room for rows further down the
 * list.
 */
package com.evrirex.flutterbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.flutterbridge.app.TranslateFlutterBoostActivity;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.settings.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings page starts the Flutter bridge; its "网络设置" row broadcasts the flutterPage schema, which
 * the bridge turns into the Flutter container with the page name and its parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFlutterPageTest {

    @Test
    public void netSettingRowOpensTheFlutterContainerWithItsPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs what setup posted to the main looper before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = settings.findViewById(R.id.rv_settings_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = null;
        // Only the children bound by the layout above are searched; the loop stops at the first
        // match.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_setting_left_text);
            // contentEquals compares against the CharSequence as shown, whatever its concrete
            // type.
            if (text != null && "网络设置".contentEquals(text.getText())) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull("no 网络设置 row", row);
        row.performClick();
        // The click's broadcast, and the bridge's start of the container in response, are
        // delivered on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the schema broadcast opened nothing", started);
        assertEquals(TranslateFlutterBoostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("netSetPage", started.getStringExtra("url"));
    }
}
