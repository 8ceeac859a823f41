/*
 * Writes one category reply for both category endpoints and grants storage permissions. It then
 * follows the englishbook link with isFromStudy false, checks that the router started
 * BookListActivity and builds the shelf from that intent. Finally it polls the shelf's view tree
 * until the first served category appears with a trailing drop marker, and fails with the recorded
 * requests if it never does.
 */
package com.evrirex.parentsmeeting.modules.englishbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.englishbook.activity.BookListActivity;

import java.net.URLEncoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The English picture-book module link, opened from the discover side (isFromStudy false), opens the
 * book shelf, which shows the categories the server lists.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishBookShelfTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void linkOpensTheShelfWithTheServedCategories() throws Exception {
        String cats = "{\"isReading\":1,\"list\":[{\"catId\":1,\"catName\":\"科普百科\"},{\"catId\":2,\"catName\":\"童话故事\"}]}";
        // getCatsList and getReList get the same reply, so the shelf shows the categories
        // whichever of the two it asks for.
        for (String name : new String[]{"getCatsList", "getReList"}) {
            server.write("icenter-go/App/PictureBookLibrary/" + name + ".json", cats);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StartPath.start(from, "xeswangxiao://xrsApp?m=englishbook&d="
                + URLEncoder.encode("{\"p\":{\"isFromStudy\":false}}", "UTF-8"));
        // Runs the router's posted work before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the link opened nothing", started);
        assertEquals(BookListActivity.class.getName(), started.getComponent().getClassName());
        BookListActivity shelf = Robolectric.buildActivity(BookListActivity.class, started).setup().get();
        TextView category = null;
        // Up to 200 rounds of 50 ms; each round idles the main looper and looks for the first
        // category's label with its ▾ suffix.
        for (int i = 0; i < 200 && category == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            category = ScreenWaits.find(shelf.getWindow().getDecorView(), "科普百科 ▾");
        }
        assertNotNull("the served category is not shown; requests: " + server.getRequests(), category);
    }
}
