/*
 * Serves stub book info and submit status, places a small zip archive at the path of the book's
 * zipFile URL and follows the picture-book detail link. The test polls the detail page until its
 * listen button is enabled, then clicks it. It registers a short sound for the cover's voice URL
 * with Robolectric's media player and lets the clock run so the cover moves on. The reading page
 * built from the next started intent must show the page counter for the book's single page. A
 * private next helper idles the main looper and checks each started activity's class.
 */
package com.evrirex.parentsmeeting.modules.englishbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.englishbook.activity.EnglishBookCoverActivity;
import com.evrirex.parentsmeeting.modules.englishbook.activity.EnglishBookListDetailActivity;
import com.evrirex.parentsmeeting.modules.englishbook.activity.EnglishReadBookActivity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A picture-book link (book id) opens the book's detail page, which shows the served book, downloads and
 * unpacks its archive; "听一听" opens the cover, whose voice leads on to the reading page with the book's page.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishBookReadingTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void detailDownloadsTheServedBookAndListeningOpensItsPages() throws Exception {
        // bookPagesDetail is itself a JSON string holding one page, so the reading page's counter
        // later reads 1/1.
        write("icenter-go/App/PictureBookLibrary/getBookInfo.json", "{\"bookInfo\":[{\"bookId\":\"301\",\"bookName\":\"The Little Seed\","
                + "\"level\":\"A\",\"wordsNum\":\"12\",\"zipFile\":\"http://media.school-a.example/englishbook/seed.zip\",\"orientation\":1,"
                + "\"bookPagesDetail\":\"[{\\\"orientation\\\":1,\\\"page_content\\\":\\\"A little seed sleeps.\\\"}]\"}]}");
        write("icenter-go/App/PictureBookLibrary/getLibrarySubmitStatus.json", "{\"listening\":0,\"reading\":0,\"test\":0}");
        // The archive sits in the server's folder under englishbook/seed.zip, the same path as the
        // zipFile URL; write has already created the englishbook folder this stream needs.
        File zip = new File(server.folder(), "englishbook/seed.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A cover entry and a page-one entry under both pic and mp3, each three bytes long.
            for (String name : new String[]{"pic/cover.p", "pic/p1.p", "mp3/cover.m", "mp3/p1.m"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(new byte[]{1, 2, 3});
            }
        }
        // Storage permissions are granted before the detail page starts, so its checks find them
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StartPath.start(from, "xeswangxiao://xrsApp?m=englishbookdetail&d="
                + URLEncoder.encode("{\"p\":{\"pictureBookId\":301}}", "UTF-8"));
        EnglishBookListDetailActivity detail = Robolectric.buildActivity(EnglishBookListDetailActivity.class,
                next(EnglishBookListDetailActivity.class)).setup().get();
        TextView listen = null;
        // Polls up to 200 rounds of 50 ms until the button both exists and is enabled; find can
        // return null while the reply is still pending.
        for (int i = 0; i < 200 && (listen == null || !listen.isEnabled()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            listen = ScreenWaits.find(detail.getWindow().getDecorView(), "听一听");
        }
        assertNotNull(ScreenWaits.find(detail.getWindow().getDecorView(), "The Little Seed"));
        // An enabled button is taken as the book being ready; the message lists every request the
        // server recorded.
        assertTrue("the book was not made ready; requests: " + server.getRequests(), listen.isEnabled());

        listen.performClick();
        Intent coverIntent = next(EnglishBookCoverActivity.class);
        // The cover page receives the book entity as a Serializable extra under bookEntity, and
        // its cover voice URL is read from there.
        EnglishBookListEntity book = (EnglishBookListEntity) coverIntent.getSerializableExtra("bookEntity");
        // Robolectric's media player needs info registered for a data source before it can play
        // it; this registers 200 ms of audio with no preparation delay for the cover voice.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(book.getCoverVoiceUrl()), new ShadowMediaPlayer.MediaInfo(200, 0));
        Robolectric.buildActivity(EnglishBookCoverActivity.class, coverIntent).setup();
        // Advancing the main looper by one second gives the 200 ms voice time to finish, which
        // leads the cover on to the reading page.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        EnglishReadBookActivity reading = Robolectric.buildActivity(EnglishReadBookActivity.class,
                next(EnglishReadBookActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the page is not shown", ScreenWaits.find(reading.getWindow().getDecorView(), "1/1"));
    }

    /**
     * Writes a stub reply under the server folder, making its parent folders; it also makes the
     * englishbook folder that the archive is written into afterwards.
     */
    private void write(String path, String json) throws Exception {
        File file = new File(server.folder(), path);
        file.getParentFile().mkdirs();
        new File(server.folder(), "englishbook").mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs the main looper first so that a start posted to it is recorded, then takes the next
     * started intent and requires it to target type.
     */
    private static Intent next(Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " was not opened", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }
}
