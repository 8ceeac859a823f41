/*
 * Opens the materials page with the JSON parameters a task passes, waits for the server's
 * materials request for plan 2001, and taps the row of the first lesson's video. Because that
 * video has not been saved, the tap must start the download page. Write-storage permission is
 * granted before every test.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.evrirex.parentsmeeting.modules.ScreenWaits;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A lesson's materials, opened with the module parameters a task gives: the list from the server, a video not yet saved opens its download page. */
@RunWith(RobolectricTestRunner.class)
public class MaterialsFileServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/centers");

    @Before
    public void setUp() throws Exception {
        // The permission is granted before the page is built, so the tap goes on to the download
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void materialsListOpensAVideosDownload() throws Exception {
        // The page reads its course type, student course id and plan id from this single JSON
        // extra.
        Intent open = new Intent().putExtra("extrakey_jsonparam", "{\"courseType\":\"1\",\"stuCouId\":\"3001\",\"planId\":\"2001\"}");
        MaterialsFileActivity page = Robolectric.buildActivity(MaterialsFileActivity.class, open).setup().get();
        boolean asked = server.awaited("/icenter/App/StudyCenter/MyPlans/newStudyMaterials", "planId=2001");
        assertTrue(server.getRequests().toString(), asked);
        View video = ScreenWaits.find(page.getWindow().getDecorView(), "第1讲视频");
        assertNotNull("the video row", video);
        // Climbs from the text to the first clickable ancestor, which is the row that holds the
        // click.
        while (!video.isClickable()) {
            video = (View) video.getParent();
        }
        video.performClick();
        // The first activity the page started must be the download page.
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(MaterialsDownloadActivity.class.getName(), download.getComponent().getClassName());
    }
}
