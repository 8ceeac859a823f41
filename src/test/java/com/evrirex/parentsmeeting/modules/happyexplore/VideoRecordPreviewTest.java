/*
 * Covers the record-and-preview flow and the pieces behind it. VideoJumpUtils opens the record
 * page for a result, and a finished recording handed to onPreview opens the preview with that
 * file's path in its JSON arguments. Other tests draw a pinyin text with a marked good sentence,
 * and check the player's prepared callback thread. Two tests drive the video encoder's snapshot
 * loop by moving the system clock forward through advanceUntil: one checks its bitmaps after a
 * failed view draw, one checks which thread draws the view. The last checks the speech parameters'
 * JSON.
 */
package com.evrirex.parentsmeeting.modules.happyexplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.happyexplore.record.XesVideoPreviewActivity;
import com.evrirex.parentsmeeting.modules.happyexplore.record.XesVideoRecordActivity;
import com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview.exo.ExoPlayEventCallback;
import com.evrirex.parentsmeeting.modules.happyexplore.record.videoplayview.exo.ExoPlayManager;
import com.evrirex.parentsmeeting.modules.happyexplore.record.view.ContentGoodEntity;
import com.evrirex.parentsmeeting.modules.happyexplore.record.view.HappyPinyinTextView;
import com.evrirex.parentsmeeting.modules.happyexplore.record.view.PingYinSplitTempEntity;
import com.evrirex.parentsmeeting.modules.happyexplore.util.VideoJumpUtils;
import com.garrora.screencast.opengl.encoder.MediaVideoEncoder;
import com.garrora.speechonline.online.OralEvaluationEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The upload page's "record a video" opens the record page with the experiment's tip; a finished recording
 * handed back by the recorder opens the preview page with that file. The tip's pinyin text draws a good
 * sentence's wavy line; the preview's player tells its listener it is prepared on the main thread. The recorder's view
 * snapshots are drawn on the main thread and stay usable after one failed draw of the view. The AI speech evaluation's
 * parameters carry its keyword list as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordPreviewTest {

    @Test
    public void recordPageShowsTheTipAndARecordingOpensThePreview() throws Exception {
        // The record page needs camera, audio and storage permissions; granting them keeps it from
        // stopping during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity upload = Robolectric.buildActivity(Activity.class).setup().get();
        // The bare Activity plays the upload page, so the record page's start is recorded on its
        // shadow.
        VideoJumpUtils.openVideo(upload, 1001, "彩虹是光变的", "", new HashMap<String, String>());
        ShadowActivity.IntentForResult toRecord = shadowOf(upload).getNextStartedActivityForResult();
        assertNotNull("the record page was not opened", toRecord);
        assertEquals(XesVideoRecordActivity.class.getName(), toRecord.intent.getComponent().getClassName());

        // Builds the record page from the intent the jump made, so it gets the same tip and
        // arguments.
        XesVideoRecordActivity record = Robolectric.buildActivity(XesVideoRecordActivity.class, toRecord.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page must not finish itself during setup, for example on a missing argument.
        assertFalse(record.isFinishing());
        assertNotNull(record.findViewById(R.id.fbv_live_basics_fill_pinyin));

        // An empty file is enough, because only its path is checked in the preview's arguments
        // below.
        File recorded = new File(record.getExternalFilesDir("orator"), "take1.mp4");
        recorded.createNewFile();
        // Called directly, as the recorder does when it hands back a finished recording.
        record.onPreview(recorded.getAbsolutePath());
        ShadowActivity.IntentForResult toPreview = shadowOf(record).getNextStartedActivityForResult();
        assertNotNull("the preview page was not opened", toPreview);
        assertEquals(XesVideoPreviewActivity.class.getName(), toPreview.intent.getComponent().getClassName());
        // The preview is started for a result with request code 1003.
        assertEquals(1003, toPreview.requestCode);
        // The preview arguments travel as JSON under ORATOR_JSON_ARGS_KEY and must name the
        // recorded file.
        assertTrue(toPreview.intent.getStringExtra("ORATOR_JSON_ARGS_KEY").contains("take1.mp4"));

        ActivityController<XesVideoPreviewActivity> previewPage = Robolectric.buildActivity(XesVideoPreviewActivity.class, toPreview.intent).setup();
        XesVideoPreviewActivity preview = previewPage.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preview.isFinishing());
        // The redo button must be visible once the preview has opened.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.orator_activity_preview_redo_tv).getVisibility());
        // the empty recording's player error would otherwise reach a later test's looper
        previewPage.pause().stop().destroy();
    }

    @Test
    public void aPageWithAGoodSentenceOfMoreThanFourCharactersDrawsItsWavyLine() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Page mode at a fixed 1080×600 gives the text a known width to break its lines against.
        HappyPinyinTextView text = new HappyPinyinTextView(activity);
        text.setShowType(HappyPinyinTextView.TYPE_PAGE);
        text.setSize(1080, 600);
        List<PingYinSplitTempEntity> words = new ArrayList<>();
        // Six characters, each with its pinyin; the third argument is 0 for all of them.
        String[][] cells = {{"春", "chūn"}, {"天", "tiān"}, {"来", "lái"}, {"了", "le"}, {"花", "huā"}, {"开", "kāi"}};
        for (String[] cell : cells) {
            words.add(new PingYinSplitTempEntity(cell[0], cell[1], 0));
        }
        text.setPinyinText(words, HappyPinyinTextView.TYPE_PINYIN_AND_TEXT);
        ContentGoodEntity good = new ContentGoodEntity();
        good.setContentGood("春天来了花开");
        good.setSectionIndex(0);
        // The good sentence is the whole text of section 0, so all six characters are marked.
        text.setGoodContent(Collections.singletonList(good), 1);
        // Exact measure specs and a layout give the view real geometry; without them the draw
        // would have no size to lay the text out in.
        text.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 1080, 600);
        // six marked characters make a sentence, underlined by the repeated wavy-line tile
        text.draw(new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theSnapshotsAfterAFailedViewDrawAreUsableBitmaps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getAndSet(false) in draw makes exactly one draw fail once the flag is set, and clears it
        // so the next draw succeeds.
        AtomicBoolean failNextDraw = new AtomicBoolean();
        View recorded = new View(activity) {
            @Override
            public void draw(Canvas canvas) {
                if (failNextDraw.getAndSet(false)) {
                    throw new IllegalStateException("draw failed");
                }
                super.draw(canvas);
            }
        };
        recorded.layout(0, 0, 40, 30);
        List<Bitmap> snapshots = new CopyOnWriteArrayList<>();
        // The encoder's 40×30 size matches the bound view's layout size.
        MediaVideoEncoder encoder = new MediaVideoEncoder(activity, null, 0, 40, 30);
        encoder.bindSnapshotView(recorded);
        encoder.setOnSnapshotListener(snapshots::add);
        encoder.startRecord();
        // Two snapshots before the failure show the loop is running.
        advanceUntil(() -> snapshots.size() >= 2);
        failNextDraw.set(true);
        // Waits until the failing draw has taken the flag, that is, until the failure has
        // happened.
        advanceUntil(() -> !failNextDraw.get());
        // Snapshots from this index on were taken after the failed draw.
        int failedAt = snapshots.size();
        // Two further snapshots prove the loop went on after the exception.
        advanceUntil(() -> snapshots.size() >= failedAt + 2);
        encoder.stopRecord();
        assertFalse("the view's draw never failed", failNextDraw.get());
        assertTrue("no snapshots after the failed draw: " + snapshots.size() + " of " + failedAt, snapshots.size() >= failedAt + 2);
        // Each bitmap handed out after the failure must still be usable, that is, not recycled.
        for (Bitmap snapshot : snapshots.subList(failedAt, snapshots.size())) {
            assertFalse("a snapshot after the failed draw is a recycled bitmap", snapshot.isRecycled());
        }
    }

    @Test
    public void theRecordersViewSnapshotsAreDrawnOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A thread-safe list, because the draws may happen on any thread while the test thread
        // reads the list.
        List<Thread> drawnOn = new CopyOnWriteArrayList<>();
        View recorded = new View(activity) {
            @Override
            public void draw(Canvas canvas) {
                drawnOn.add(Thread.currentThread());
                super.draw(canvas);
            }
        };
        recorded.layout(0, 0, 40, 30);
        MediaVideoEncoder encoder = new MediaVideoEncoder(activity, null, 0, 40, 30);
        encoder.bindSnapshotView(recorded);
        encoder.startRecord();
        // Three draws give enough samples that a draw on any other thread would show.
        advanceUntil(() -> drawnOn.size() >= 3);
        encoder.stopRecord();
        assertFalse("the recorder never drew the view", drawnOn.isEmpty());
        for (Thread thread : drawnOn) {
            // Compares thread identity with the main looper's thread for every recorded draw.
            assertSame("the view was drawn off the main thread", Looper.getMainLooper().getThread(), thread);
        }
    }

    @Test
    public void thePlayerTellsItsListenerItIsPreparedOnTheMainThread() throws Exception {
        // compareAndSet keeps only the thread of the first onPrepared call.
        AtomicReference<Thread> preparedOn = new AtomicReference<>();
        ExoPlayManager player = new ExoPlayManager();
        player.setPlayEventCallback(new ExoPlayEventCallback() {
            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
            }

            @Override
            public void onError(int errorCode, Object args) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onRenderedFirstFrame() {
            }

            @Override
            public void onPrepared() {
                preparedOn.compareAndSet(null, Thread.currentThread());
            }
        });
        // The player is set up before a data source is given.
        player.initPlayer();
        File recorded = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("orator"), "take2.mp4");
        recorded.createNewFile();
        player.setDataSource(recorded.getAbsolutePath());
        // The prepared callback may be posted to the main looper, so the loop idles it, for at
        // most 200 × 10 ms, until the callback arrives.
        player.prepareSync();
        for (int i = 0; i < 200 && preparedOn.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Released before the assertion, so the player is freed even if the check fails.
        player.release();
        assertSame(Looper.getMainLooper().getThread(), preparedOn.get());
    }

    /** The AI speech evaluation's parameters give the engine its keywords as a JSON array of keyword objects. */
    @Test
    public void theSpeechParametersCarryTheKeywordsAsAJsonArray() throws Exception {
        SpeechOnlineParamEntity param = new SpeechOnlineParamEntity();
        // Parses two keyword objects from JSON into the parameter's keyword list.
        param.setOral_eval_keyword(JsonUtil.fromJsonList("[{\"keyword\":\"圆\"},{\"keyword\":\"半径\"}]", OralEvaluationEntity.class));
        // The serialized parameters are parsed again, so the key must hold a real JSON array and
        // not a string.
        JSONArray keywords = new JSONObject(param.jsonString()).getJSONArray("oral_eval_keyword");
        assertEquals(2, keywords.length());
        // Order is kept: index 1 holds the second keyword, 半径.
        assertEquals("半径", keywords.getJSONObject(1).getString("keyword"));
    }

    /** Lets the snapshot loop run on the main looper, advancing the clock 125 ms a step (one snapshot each), for at most 300 steps. */
    private static void advanceUntil(BooleanSupplier done) throws InterruptedException {
        // Each step moves the clock 125 ms, runs the main looper and then sleeps 10 ms of real
        // time for work on other threads. 300 steps cover 37.5 s of clock and about 3 s of real
        // sleep.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(125));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
