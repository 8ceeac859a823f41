package com.evrirex.parentsmeeting.modules.englishbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.englishbook.activity.BookListActivity;

import appserver.AppServer;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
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
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void linkOpensTheShelfWithTheServedCategories() throws Exception {
        String cats = "{\"isReading\":1,\"list\":[{\"catId\":1,\"catName\":\"科普百科\"},{\"catId\":2,\"catName\":\"童话故事\"}]}";
        for (String name : new String[]{"getCatsList", "getReList"}) {
            File file = new File(data.getRoot(), "icenter-go/App/PictureBookLibrary/" + name + ".json");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), cats.getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppServer server = new AppServer(data.getRoot());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            StartPath.start(from, "xeswangxiao://xrsApp?m=englishbook&d="
                    + URLEncoder.encode("{\"p\":{\"isFromStudy\":false}}", "UTF-8"));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the link opened nothing", started);
            assertEquals(BookListActivity.class.getName(), started.getComponent().getClassName());
            BookListActivity shelf = Robolectric.buildActivity(BookListActivity.class, started).setup().get();
            TextView category = null;
            for (int i = 0; i < 200 && category == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                category = find(shelf.getWindow().getDecorView(), "科普百科 ▾");
            }
            assertNotNull("the served category is not shown; requests: " + server.getRequests(), category);
        } finally {
            System.clearProperty("xes.server.port");
            server.stop();
        }
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
