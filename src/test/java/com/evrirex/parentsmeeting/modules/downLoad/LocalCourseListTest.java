/*
 * Saves a course, chapter and downloaded section straight into the download module's tables, with
 * a one-segment playlist on disk, then walks the offline screens. The hidden-courses page offers
 * the local course link, and the study center's local list shows the course. Its row opens the
 * download module's section page, and the chapter opens the local video page. There the test
 * checks the rewritten playlist in the cache, waits for the player to report playing and checks
 * that the section is marked played. Nested finally blocks destroy the video page and delete the
 * saved course.
 */
package com.evrirex.parentsmeeting.modules.downLoad;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.evrirex.common.sharedata.db.DBManager;
import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerService;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoActivity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.downLoad.activity.LocalCourseVideoActivity;
import com.evrirex.parentsmeeting.modules.downLoad.database.LocalCourseDao;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoChapterEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoCourseEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoSectionEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.HidedCourseActivity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.LocalCourseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

/**
 * A course the download module saved to its tables is listed by the study center's offline page
 * ("查看本地课程" on the hidden-courses page's network error), and its downloaded section plays in the
 * local video page from its file on this device.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalCourseListTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void savedCourseIsListedOfflineAndItsSectionPlaysFromTheFile() throws Exception {
        // The folder name repeats the section's local id 9381-1-11 (course 9381, chapter 1,
        // section 11), the same name the playlist copy in the cache is given later.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "evrirexdownload/9381-1-11");
        // mkdirs returns false when the folder already exists, so a folder left over from an
        // earlier run fails the test here.
        assertTrue(folder.mkdirs());
        write(new File(folder, "0.ts"), "ts");
        File m3u8 = new File(folder, "index.m3u8");
        // A minimal HLS playlist with one 10-second segment, named relative to the playlist's own
        // folder.
        write(m3u8, "#EXTM3U\n#EXTINF:10,\n0.ts\n#EXT-X-ENDLIST\n");
        LocalVideoCourseEntity course = new LocalVideoCourseEntity();
        course.setvCourseID("9381");
        course.setvCourseName("本地数学课");
        course.setvStuCourseID("93810");
        LocalVideoChapterEntity chapter = new LocalVideoChapterEntity();
        chapter.setvCourseID("9381");
        chapter.setvChapterID("1");
        chapter.setvChapterName("第1讲 数的认识");
        LocalVideoSectionEntity section = new LocalVideoSectionEntity();
        section.setvCourseID("9381");
        section.setvChapterID("1");
        section.setvSectionID("11");
        section.setvLocalSectionId("9381-1-11");
        section.setvSectionName("数一数");
        section.setvStuCourseID("93810");
        section.setIsVDownLoad(4);
        section.setvDownLoadPath(m3u8.getPath());
        // The three rows are linked by course id 9381, and chapter and section are also linked by
        // chapter id 1.
        LocalCourseDao dao = new LocalCourseDao(DBManager.getInstance().getDbUtils());
        try {
            dao.saveVideoCourse(course);
            dao.saveVideoChapter(chapter);
            dao.saveVideoSection(section);

            // waitShown hands back the activity once the link text appears, so clickable can look
            // up the clickable view that holds it.
            Activity hidden = Robolectric.buildActivity(HidedCourseActivity.class).setup().get();
            ScreenWaits.clickable(waitShown(hidden, "查看本地课程"), "查看本地课程").performClick();
            // next returns the intent the click started; the page built from it must list the
            // course name followed by its count of one video.
            Activity offline = Robolectric.buildActivity(LocalCourseActivity.class, next(LocalCourseActivity.class)).setup().get();
            ScreenWaits.wait(offline, "本地数学课（1个视频）");
            ListView list = offline.findViewById(R.id.lv_download_course_list);
            // Clicks the first row, position 0, where the saved course is expected.
            list.performItemClick(list.getChildAt(0), 0, 0);

            // The name is fully qualified because the simple name LocalCourseActivity is imported
            // for the study center's page; this one is the download module's section page.
            Activity sections = Robolectric.buildActivity(com.evrirex.parentsmeeting.modules.downLoad.activity.LocalCourseActivity.class,
                    next(com.evrirex.parentsmeeting.modules.downLoad.activity.LocalCourseActivity.class)).setup().get();
            ScreenWaits.wait(sections, "第1讲 数的认识");
            ScreenWaits.clickable(sections, "第1讲 数的认识").performClick();
            ActivityController<LocalCourseVideoActivity> video = Robolectric.buildActivity(LocalCourseVideoActivity.class,
                    next(LocalCourseVideoActivity.class)).setup();
            try {
                // the player is given a copy of the section's list that names its segment on this device
                String played = new String(Files.readAllBytes(new File(video.get().getCacheDir(), "localplay/9381-1-11.m3u8").toPath()),
                        StandardCharsets.UTF_8);
                // The saved playlist names only 0.ts, while getPath here gives the segment's full
                // path in the download folder, so the check passes only for the rewritten copy.
                assertTrue(played, played.contains(new File(folder, "0.ts").getPath()));
                ScreenWaits.wait(video.get(), "数一数");
                // vPlayer is declared by VideoActivity, so the field is looked up on that class
                // rather than on LocalCourseVideoActivity.
                Field player = VideoActivity.class.getDeclaredField("vPlayer");
                player.setAccessible(true);
                // Up to 100 rounds, each running pending work and advancing the main looper's
                // clock by 100 ms, which gives about 10 simulated seconds for playback to start.
                for (int i = 0; i < 100 && !((PlayerService) player.get(video.get())).isPlaying(); i++) {
                    ScreenWaits.idle();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                assertTrue("the section does not play", ((PlayerService) player.get(video.get())).isPlaying());
                // The dao reads the row again, so this checks the played flag the page stored, as
                // the string "1".
                assertEquals("1", dao.findVideoSection("9381-1-11").getvIsPlayed());
            } finally {
                // Pausing, stopping and destroying the page here also runs when an assertion above
                // failed.
                video.pause().stop().destroy();
            }
        } finally {
            // Removes the saved course 9381 whatever the outcome, so its rows do not outlive the
            // test.
            dao.delOutofDateCourse("9381", true);
        }
    }

    /**
     * Waits for the text to be shown and hands back the same activity, so the wait can sit inline
     * inside another call.
     */
    private static Activity waitShown(Activity activity, String text) throws InterruptedException {
        ScreenWaits.wait(activity, text);
        return activity;
    }

    /**
     * Writes the text as UTF-8, replacing any existing file; try-with-resources closes the stream
     * even if the write fails.
     */
    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
