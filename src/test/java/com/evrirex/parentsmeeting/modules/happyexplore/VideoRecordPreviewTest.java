package com.evrirex.parentsmeeting.modules.happyexplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evrirex.parentsmeeting.modules.happyexplore.record.XesVideoPreviewActivity;
import com.evrirex.parentsmeeting.modules.happyexplore.record.XesVideoRecordActivity;
import com.evrirex.parentsmeeting.modules.happyexplore.util.VideoJumpUtils;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The upload page's "record a video" opens the record page with the experiment's tip; a finished recording
 * handed back by the recorder opens the preview page with that file.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordPreviewTest {

    @Test
    public void recordPageShowsTheTipAndARecordingOpensThePreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity upload = Robolectric.buildActivity(Activity.class).setup().get();
        VideoJumpUtils.openVideo(upload, 1001, "彩虹是光变的", "", new HashMap<String, String>());
        ShadowActivity.IntentForResult toRecord = shadowOf(upload).getNextStartedActivityForResult();
        assertNotNull("the record page was not opened", toRecord);
        assertEquals(XesVideoRecordActivity.class.getName(), toRecord.intent.getComponent().getClassName());

        XesVideoRecordActivity record = Robolectric.buildActivity(XesVideoRecordActivity.class, toRecord.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(record.isFinishing());
        assertNotNull(record.findViewById(R.id.fbv_live_basics_fill_pinyin));

        File recorded = new File(record.getExternalFilesDir("orator"), "take1.mp4");
        recorded.createNewFile();
        record.onPreview(recorded.getAbsolutePath());
        ShadowActivity.IntentForResult toPreview = shadowOf(record).getNextStartedActivityForResult();
        assertNotNull("the preview page was not opened", toPreview);
        assertEquals(XesVideoPreviewActivity.class.getName(), toPreview.intent.getComponent().getClassName());
        assertEquals(1003, toPreview.requestCode);
        assertTrue(toPreview.intent.getStringExtra("ORATOR_JSON_ARGS_KEY").contains("take1.mp4"));

        ActivityController<XesVideoPreviewActivity> previewPage = Robolectric.buildActivity(XesVideoPreviewActivity.class, toPreview.intent).setup();
        XesVideoPreviewActivity preview = previewPage.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preview.isFinishing());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.orator_activity_preview_redo_tv).getVisibility());
        // the empty recording's player error would otherwise reach a later test's looper
        previewPage.pause().stop().destroy();
    }
}
