package com.evrirex.parentsmeeting.modules.chineserecite;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.next;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseReciteDetailActivity;
import com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseReciteListActivity;
import com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseRecitePoemListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import appserver.AppServer;

/**
 * The recite link opens the grade's poem collections; a collection opens its poems, a poem its text.
 */
@RunWith(RobolectricTestRunner.class)
public class ChineseReciteTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void collectionThenPoemShowsThePoemServed() throws Exception {
        String dir = "icenter/App/ReciteRead/ReciteRead/";
        write(dir + "taskSet", "{\"setinfo\":[{\"id\":\"s1\",\"name\":\"唐诗精选\",\"desc\":\"春天的诗\",\"read\":1,\"total\":3}]}");
        write(dir + "taskList", "{\"taskList\":[{\"id\":\"p7\",\"name\":\"春晓\",\"author\":\"孟浩然\",\"dynasty\":\"唐\",\"rhesis\":\"春眠不觉晓\",\"score\":\"\",\"islock\":0}]}");
        write(dir + "taskInfo", "{\"id\":\"p7\",\"name\":\"春晓\",\"author\":\"孟浩然\",\"dynasty\":\"唐\",\"content\":\"春眠不觉晓，处处闻啼鸟。\"}");
        AppServer server = new AppServer(data.getRoot());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            StartPath.start(from, "xeswangxiao://xrsApp?m=chineserecite&d=" + URLEncoder.encode("{\"p\":{\"courseId\":\"11\"}}", "UTF-8"));
            Activity list = Robolectric.buildActivity(ChineseReciteListActivity.class, next(ChineseReciteListActivity.class)).setup().get();
            row(ScreenWaits.wait(list, "唐诗精选")).performClick();
            Activity poems = Robolectric.buildActivity(ChineseRecitePoemListActivity.class, next(ChineseRecitePoemListActivity.class)).setup().get();
            row(ScreenWaits.wait(poems, "春晓")).performClick();
            Activity detail = Robolectric.buildActivity(ChineseReciteDetailActivity.class, next(ChineseReciteDetailActivity.class)).setup().get();
            assertNotNull(server.getRequests().toString(), ScreenWaits.wait(detail, "春眠不觉晓，处处闻啼鸟。"));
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

    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
