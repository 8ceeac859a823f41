package com.evrirex.parentsmeeting.modules.happyexplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.evrirex.parentsmeeting.modules.happyexplore.capture.ui.XesCaptureActivity;
import com.evrirex.parentsmeeting.modules.studycenter.OtherModuleEnter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The study center's camera entry reaches the explore module's capture page (by reflection, as it does). */
@RunWith(RobolectricTestRunner.class)
public class CaptureEnterTest {

    @Test
    public void studyCenterCameraOpensTheCapturePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OtherModuleEnter.openCamera(from, 7);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("the camera entry opened nothing", started);
        assertEquals(XesCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
    }
}
