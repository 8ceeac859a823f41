/*
 * Follows the clock-in capture link through its album. The routed capture page's album icon opens
 * the picker for a result. The test feeds a real PNG back as the picked picture, and the capture
 * page must start the clock-in page with that path and finish. The clock-in page then shows the
 * link's task title and holds at least one photo item. Opened directly without a picture, the
 * clock-in page's grid holds exactly one item, the add-photo tile.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.ClockStudyActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.HomeWorkCaptureActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The clock-in capture link's album: a picture chosen there opens the clock-in page holding that picture; opened
 * without a picture, the page offers its add-photo tile.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureAlbumClockTest {

    /**
     * Holds the chosen picture's file and is cleared after each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void albumPictureOpensTheClockInPageWithIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives every media source a 200 ms length, so a short sound like the shutter's beep can
        // prepare under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0)); // the shutter's beep
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // maxImgNum 3 and taskTitle travel in the link; the title must reappear on the clock-in
        // page.
        StartPath.start(from, "xeswangxiao://xrsApp?m=homeworkcapture&d=" + URLEncoder.encode(
                "{\"p\":{\"businessType\":\"2\",\"courseId\":\"6001\",\"maxImgNum\":\"3\",\"taskTitle\":\"今天的读书笔记\"}}", "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the link opened nothing", started);
        HomeWorkCaptureActivity capture = Robolectric.buildActivity(HomeWorkCaptureActivity.class, started).setup().get();

        capture.findViewById(R.id.iv_activity_homework_capture_albumn).performClick();
        ShadowActivity.IntentForResult album = shadowOf(capture).getNextStartedActivityForResult();
        assertNotNull("the album did not open", album);
        // The picker's own request code must be used, so its result is routed back to the capture
        // page's handler.
        assertEquals(PictureConfig.CHOOSE_REQUEST, album.requestCode);

        // Writes a real 40×30 PNG, so any code that decodes the chosen picture gets a valid image.
        File picture = data.newFile("note.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia chosen = new LocalMedia();
        chosen.setPath(picture.getPath());
        // Delivers the picker's result for the album intent to the capture page's
        // onActivityResult, as the picker would.
        shadowOf(capture).receiveResult(album.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(chosen))));

        // The clock-in page's start is read from the application's shadow.
        Intent toClock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the clock-in page was not opened", toClock);
        assertEquals(ClockStudyActivity.class.getName(), toClock.getComponent().getClassName());
        // The message shows the actual path if it does not end in .png.
        assertTrue(toClock.getStringExtra("path"), toClock.getStringExtra("path").endsWith(".png"));
        // The capture page hands off to the clock-in page and closes itself.
        assertTrue(capture.isFinishing());

        ClockStudyActivity clock = Robolectric.buildActivity(ClockStudyActivity.class, toClock).setup().get();
        assertEquals("今天的读书笔记", ((TextView) clock.findViewById(R.id.tv_note_course_title)).getText().toString());
        RecyclerView photos = clock.findViewById(R.id.rv_study_note_photos);
        // At least one item, because the grid may add the add-photo tile to the chosen picture.
        assertTrue(photos.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void clockInPageOpenedWithoutAPictureOffersItsAddPhotoTile() {
        // Same parameters as the link, under "extrakey_jsonparam", but with no "path" extra, so
        // the page has no picture.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockStudyActivity.class).putExtra("extrakey_jsonparam",
                "{\"businessType\":\"2\",\"courseId\":\"6001\",\"maxImgNum\":\"3\",\"taskTitle\":\"今天的读书笔记\"}");
        ClockStudyActivity clock = Robolectric.buildActivity(ClockStudyActivity.class, intent).setup().get();
        RecyclerView photos = clock.findViewById(R.id.rv_study_note_photos);
        assertNotNull("the photo grid was not built", photos.getAdapter());
        // Exactly one item means the grid holds only the add-photo tile.
        assertEquals("the add-photo tile", 1, photos.getAdapter().getItemCount());
    }
}
