package com.evrirex.parentsmeeting.modules.englishmorningread;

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

import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorReadActivity;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorReadPageNewActivity;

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
 * The morning-read link opens the lesson's morning read with the served plan; follow reading opens the
 * reading page with the served material.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishMorningReadTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void followReadingShowsTheServedMaterial() throws Exception {
        String dir = "icenter/App/MornRead/MornRead/";
        write(dir + "index", "{\"taskId\":\"9001\",\"tasks\":{\"listeningShow\":0,\"repeatShow\":1},"
                + "\"results\":{\"repeat\":\"3\",\"totalRepeat\":5},\"unitName\":\"Unit 1\",\"planName\":\"第1讲 晨读 Hello\"}");
        write(dir + "taskDetail", "{\"taskInfo\":[{\"materialId\":\"12\",\"type\":1,\"stem\":\"Say hello.\","
                + "\"testLists\":[{\"testId\":\"t1\",\"stem\":\"Hello, I am Tom.\",\"answer\":\"Hello, I am Tom.\",\"type\":1}]}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppServer server = new AppServer(data.getRoot());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            StartPath.start(from, "xeswangxiao://xrsApp?m=englishmorningread&d="
                    + URLEncoder.encode("{\"p\":{\"courseId\":\"11\",\"originPlanId\":\"22\",\"stuCouId\":\"33\"}}", "UTF-8"));
            Activity read = Robolectric.buildActivity(EnMorReadActivity.class, next(EnMorReadActivity.class)).setup().get();
            wait(read, "第1讲 晨读 Hello");
            read.findViewById(R.id.rl_follow).performClick();
            Activity page = Robolectric.buildActivity(EnMorReadPageNewActivity.class, next(EnMorReadPageNewActivity.class)).setup().get();
            assertNotNull(server.getRequests().toString(), wait(page, "1/2"));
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
