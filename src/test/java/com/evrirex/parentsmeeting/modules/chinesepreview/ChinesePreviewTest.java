package com.evrirex.parentsmeeting.modules.chinesepreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.lib.xesrouter.route.StartPath;
import android.Manifest;

import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.JuniorMainActivity;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.JuniorPracticeActivity;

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
 * The Chinese preview link opens the junior timeline with the served modules; a practice module opens the
 * practice page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChinesePreviewTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void timelineShowsTheServedPracticeWhichOpensThePracticePage() throws Exception {
        write("icenter/App/Preparation/Preparation/PreloadV3", "{\"progressV2\":[{\"type\":2,\"title\":\"字词练一练\","
                + "\"tips\":\"共5题\",\"buttonText\":\"去练习\",\"buttonType\":\"10\",\"list\":[]}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppServer server = new AppServer(data.getRoot());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            StartPath.start(from, "xeswangxiao://xrsApp?m=chinesepreview&d="
                    + URLEncoder.encode("{\"p\":{\"url\":\"template=2\",\"status\":\"1\"}}", "UTF-8"));
            Activity timeline = Robolectric.buildActivity(JuniorMainActivity.class, next(JuniorMainActivity.class)).setup().get();
            View row = wait(timeline, "字词练一练");
            while (row.getTag() == null) {
                row = (View) row.getParent();
            }
            row.performClick();
            next(JuniorPracticeActivity.class);
        } finally {
            System.clearProperty("xes.server.port");
            server.stop();
        }
    }

    private void write(String path, String json) throws Exception {
        File file = new File(data.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static Intent next(Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " was not opened", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }

    private static TextView wait(Activity activity, String text) throws InterruptedException {
        TextView found = null;
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            found = find(activity.getWindow().getDecorView(), text);
        }
        assertNotNull(text + " is not shown", found);
        return found;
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
