/*
 * Robolectric tests of the cut-to popup. A home answer carrying a cutMsg makes the popup queue run
 * a cut-to task, which starts HomeCutToActivity, and other queued popups wait for that page to
 * close. The first test signs in, starts the home activity, and drains started activities while
 * pumping the looper until the cut-to intent appears; the page must then show the message title.
 * The second test queues two cut-to tasks and a plain task directly on PopupMgr, then destroys
 * each cut-to page in turn; the plain task must run only after the second page is gone.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.manager.PriorityTask;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A signed-in user's home answer (/app/home/index) with sections and a cutMsg queues the cut-to popup task, which
 * opens the full-screen transition page (/contentcenter/cutto/xrsmodule) showing the message.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCutToServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Before
    public void setUp() throws Exception {
        // The home answer has one 101 section with a single quick link plus a cutMsg with cutType
        // 3, a title and a desc. The first test looks for that title on the cut-to page.
        server.write("app/home/index.json", "{\"sectionList\":[{\"templateId\":101,\"itemList\":[{\"itemMsg\":{\"title\":\"\u540c\u6b65\u8bfe\"},\"jumpMsg\":{\"url\":\"\"}}]}],\"cutMsg\":{\"cutType\":3,"
                + "\"title\":\"\u5b66\u4e60\u4efb\u52a1\u5b8c\u6210\",\"desc\":\"\u660e\u5929\u7ee7\u7eed\"}}");
        XesGradeUtils.saveTouristGradeId("3");
        XesGradeUtils.saveXesSelectGradId("3");
        XesProvinceUtils.saveXesSelectProvinceId("1");
        // the popup queue outlives a test; an earlier home page may have left its task running
        com.evrirex.common.manager.PopupMgr.getInstance().clear();
    }

    @Test
    public void homeAnswerWithCutMsgOpensTheCutToPage() throws Exception {
        // Signs in before the home activity is built, so the home page already sees the signed-in
        // session when it loads.
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
        Robolectric.buildActivity(HomeV2Activity.class).setup();
        Intent cut = null;
        for (int i = 0; i < 100 && cut == null; i++) {
            Thread.sleep(50);
            // Each round advances the main looper by 100 ms and then pops every started activity.
            // A cut-to intent is kept if present; other started pages are dropped.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (HomeCutToActivity.class.getName().equals(next.getComponent().getClassName())) {
                    cut = next;
                }
            }
        }
        assertNotNull("the cut-to page was not opened", cut);
        // Only create is run, and the title is checked on the created page.
        HomeCutToActivity page = Robolectric.buildActivity(HomeCutToActivity.class, cut).create().get();
        assertEquals("\u5b66\u4e60\u4efb\u52a1\u5b8c\u6210", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void queuedCutToTaskWaitsForItsOwnPageToClose() throws Exception {
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
        // the task of a cut-to page that an earlier test left open still listens: end it, as its page's close would
        EventBus.getDefault().post(Message.obtain(null, CutToPriorityTask.TASK_FINISH));
        // Cleared after the finish event, so the queue holds only the three tasks added below.
        PopupMgr.getInstance().clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CutMsg cutMsg = new CutMsg(3, "\u5b66\u4e60\u4efb\u52a1\u5b8c\u6210", "\u660e\u5929\u7ee7\u7eed");
        // A one-element array lets the anonymous task set a flag that the test can read.
        boolean[] nextRan = {false};
        PopupMgr.getInstance().addPriorityTask(new CutToPriorityTask(activity, cutMsg));
        PopupMgr.getInstance().addPriorityTask(new CutToPriorityTask(activity, cutMsg));
        // A plain task queued behind the two cut-to tasks; it records when the queue reaches it.
        PopupMgr.getInstance().addPriorityTask(new PriorityTask(90) {
            @Override
            public void run() {
                nextRan[0] = true;
            }
        });
        Intent first = ScreenWaits.started(HomeCutToActivity.class);
        assertNotNull("the first cut-to page was not opened", first);

        // Create then destroy stands for the first page opening and closing; the second cut-to
        // page must be started after this.
        Robolectric.buildActivity(HomeCutToActivity.class, first).create().destroy();
        Intent second = ScreenWaits.started(HomeCutToActivity.class);
        assertNotNull("the queued cut-to page was not opened", second);
        // While the second cut-to page is open, the plain task must not have run.
        assertFalse("the next popup ran over the open cut-to page", nextRan[0]);
        Robolectric.buildActivity(HomeCutToActivity.class, second).create().destroy();
        // Destroying the second page must let the queue go on to the plain task.
        assertTrue("the queue did not go on once the second page closed", nextRan[0]);
    }
}
