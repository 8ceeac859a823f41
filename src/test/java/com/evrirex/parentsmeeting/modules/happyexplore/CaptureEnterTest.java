/*
 * Checks that two entry points start the capture activity for a result. The first calls the study
 * center's camera entry directly with a request code. The second routes to the upload page and
 * builds that page from the recorded intent. It serves the page's result info, waits for the
 * served title, lays out the tile list and clicks the photo tile. Both tests grant camera, audio
 * and storage permissions first, so the entries are not held up by permission checks.
 */
package com.evrirex.parentsmeeting.modules.happyexplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.happyexplore.capture.ui.XesCaptureActivity;
import com.evrirex.parentsmeeting.modules.studycenter.OtherModuleEnter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The study center's camera entry and the explore upload page's photo tile reach the explore module's capture page. */
@RunWith(RobolectricTestRunner.class)
public class CaptureEnterTest {

    /**
     * Holds the canned responses each test writes by endpoint path, and records the requests the
     * pages make.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void studyCenterCameraOpensTheCapturePage() {
        // Permissions are granted on the application shadow, so any check the entry makes passes
        // before it starts the page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A bare Activity acts as the caller, so the next result-start recorded on its shadow can
        // only be the one the entry made.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OtherModuleEnter.openCamera(from, 7);
        // Returns null when nothing was started with startActivityForResult, which the
        // assertNotNull message reports.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("the camera entry opened nothing", started);
        assertEquals(XesCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code 7 handed to the entry must come back unchanged, so the caller's
        // onActivityResult can tell this result apart.
        assertEquals(7, started.requestCode);
    }

    @Test
    public void uploadPagePhotoTileOpensTheCapturePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The served mainTitle is the text the test waits for below, which shows the response has
        // reached the page.
        server.write("unicorn-api/v1/student/explore/getResultInfoByCubeId.json",
                "{\"picNum\":2,\"videoNum\":1,\"resultThemeConf\":{\"mainTitle\":\"找找身边的圆\",\"hideCommunity\":1}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // Route parameters travel as one JSON string under "extrakey_jsonparam"; cubeId 78 names
        // the cube the result info is asked for.
        bundle.putString("extrakey_jsonparam", "{\"courseId\":\"6002\",\"planId\":\"2002\",\"cubeId\":\"78\"}");
        // The router only records the start on `from`; Robolectric launches nothing, so the next
        // line builds the upload page from that intent itself.
        EvriRexRouter.startModule(from, "/happyexplore/exploreUpload/xrsmodule", bundle);
        ExploredUploadActivity upload = Robolectric.buildActivity(ExploredUploadActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Blocks until the served title is on screen, so the tiles below belong to the loaded
        // result info.
        ScreenWaits.wait(upload, "找找身边的圆");
        RecyclerView tiles = upload.findViewById(R.id.rv_images);
        // A RecyclerView has no child views until it is laid out, so the scan below would find no
        // tile without this step.
        ScreenWaits.laidOut(tiles);
        View photoTile = null;
        // Scans the laid-out tiles by their title text. If several say 拍照片, the last one is kept.
        // The click target is the tile's fl_image_parent, not the title view.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView title = tiles.getChildAt(i).findViewById(R.id.tv_title);
            if ("拍照片".contentEquals(title.getText())) {
                photoTile = tiles.getChildAt(i).findViewById(R.id.fl_image_parent);
            }
        }
        assertNotNull("no photo tile", photoTile);
        photoTile.performClick();
        // The click must start the capture page for a result from the upload page itself, not from
        // the bare caller.
        ShadowActivity.IntentForResult started = shadowOf(upload).getNextStartedActivityForResult();
        assertNotNull("the photo tile opened nothing", started);
        assertEquals(XesCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
    }
}
