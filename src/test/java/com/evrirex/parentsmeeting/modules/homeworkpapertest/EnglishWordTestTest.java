package com.evrirex.parentsmeeting.modules.homeworkpapertest;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.next;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.EnglishWordTestAnswerActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.HomeWorkPaperTestAnswerActivity;
import com.evrirex.parentsmeeting.modules.studycenter.StudyCenterEnter;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;

/**
 * The English-word test link (a lesson's word dictation paper) opens the answer page, which asks for the
 * paper and shows its questions; the study center's objective homework opens the homework module's
 * answer page, which asks for the homework's questions and shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishWordTestTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void linkOpensTheServedWordPaper() throws Exception {
        server.write("libarts/App/Word/getWordPaperInfo.json", "{\"missionPaperInfo\":{\"testArr\":[\"t1\"],\"testLists\":{\"t1\":"
                + "{\"id\":\"1\",\"test_id\":\"t1\",\"type\":2,\"stem\":[{\"type\":\"text\",\"content\":\"6Iu55p6c\"}],"
                + "\"answer\":[{\"type\":\"text\",\"content\":\"QQ==\"}],\"option\":[],\"material_id\":\"0\"}}}}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StartPath.start(from, "xeswangxiao://xrsApp?m=englishword&d=" + URLEncoder.encode("{\"p\":{\"courseId\":\"11\","
                + "\"originPlanId\":\"22\",\"stuCouId\":\"33\",\"planName\":\"Unit 1 单词默写\",\"mid\":\"777\"}}", "UTF-8"));
        Activity paper = Robolectric.buildActivity(EnglishWordTestAnswerActivity.class, next(EnglishWordTestAnswerActivity.class)).setup().get();
        ScreenWaits.wait(paper, "1/1");
        // the stem's content is Base64, as the paper's parser reads it
        ScreenWaits.wait(paper, "苹果");
        assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("missionPaperId=777"));
    }

    @Test
    public void objectiveHomeworkOpensTheServedQuestionsAndAnExpiredOneSaysSo() throws Exception {
        server.write("quize/stuhomework/objecttestinfo.json", "{\"testArr\":[\"h1\"],\"testLists\":{\"h1\":"
                + "{\"id\":\"1\",\"test_id\":\"h1\",\"type\":2,\"stem\":[{\"type\":\"text\",\"content\":\"1+1=?\"}],"
                + "\"answer\":[{\"type\":\"text\",\"content\":\"B\"}],\"option\":[],\"material_id\":\"0\"}}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StudyCenterEnter.openObjectiveHomeWork(from, "9301", "9302", "9303", "9304", 0, new JSONObject("{\"objective\":1}"));
        Activity paper = Robolectric.buildActivity(HomeWorkPaperTestAnswerActivity.class, next(HomeWorkPaperTestAnswerActivity.class)).setup().get();
        ScreenWaits.wait(paper, "我的作答");
        assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("courseId=9301"));
        // the app shows no toast within 2 s of its last one; an earlier test's toast isn't on this test's clock
        for (String name : new String[]{"lastShowToastTime", "lastToastDuration"}) {
            Field field = XesToastUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
        StudyCenterEnter.openObjectiveHomeWork(from, "9301", "9302", "9303", "9304", 0, new JSONObject("{\"objective\":0}"));
        // the app's toast shows its text in its own view
        assertNotNull(ScreenWaits.find(ShadowToast.getLatestToast().getView(), "作业已过期"));
    }

    @Test
    public void objectiveHomeworkAsksForTheHomeworkItIsHanded() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        StudyCenterEnter.openObjectiveHomeWork(from, "9301", "9302", "9303", "9304", 0,
                new JSONObject("{\"objective\":1,\"homeworkID\":\"h7\",\"homeworkName\":\"第7讲 巩固\"}"));
        Activity paper = Robolectric.buildActivity(HomeWorkPaperTestAnswerActivity.class, next(HomeWorkPaperTestAnswerActivity.class)).setup().get();
        ScreenWaits.wait(paper, "第7讲 巩固");
        assertTrue(server.getRequests().toString(), server.awaited("/quize/stuhomework/objecttestinfo", "homeworkId=h7"));
    }
}
