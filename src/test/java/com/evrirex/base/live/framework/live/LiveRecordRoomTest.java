package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.common.download.DownloadService;
import com.evrirex.parentsmeeting.modules.liverecord.LiveRecordActivity;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.driver.ChaptersSectionsDriver;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.livevote.driver.LiveRecordVoteBackDriver;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.mediacontroller.LiveRecordMediaControlDriver;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.PointRecordDriver;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.pointrecord.pager.PointRecordPager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.PlanLiveVideoTransferActivity;
import com.evrirex.parentsmeeting.start.LiveResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The record room (pattern 40) as the study center's enter-class page opens a recorded plan
 * (src/test/resources/liveserver/record): its plugins load at enter and the section list asks the
 * served chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordRoomTest extends LiveRoomTestSupport {
    private ActivityController<LiveRecordActivity> record;

    @Override
    protected File serverFolder() {
        return new File("src/test/resources/liveserver/record").getAbsoluteFile();
    }

    /** The media controller shows the served chapter's first section; its section button opens the list of sections. */
    @Test
    public void mediaControlOpensTheServedSectionList() throws Exception {
        LiveRecordActivity<?> room = openRecord();
        TextView section = waitForValue(() -> shown(room, "1/4 看一看"));
        assertNotNull(app.getRequests() + " " + texts(room.getWindow().getDecorView()), section);
        assertTrue(room.mLiveController.getActivePluginMap().get(ChaptersSectionsDriver.class.getName()) != null);
        assertTrue(room.mLiveController.getActivePluginMap().get(LiveRecordMediaControlDriver.class.getName()) != null);
        section.performClick();
        assertNotNull(texts(room.getWindow().getDecorView()).toString(), waitForValue(() -> shown(room, "说一说")));
    }

    /** Choosing the served section whose resource holds a point-record event (215) opens the point-record page. */
    @Test
    public void sectionWithPointRecordOpensItsPage() throws Exception {
        LiveRecordActivity<?> room = openRecord();
        choose(room, "说一说");
        assertTrue(room.mLiveController.getActivePluginMap().keySet().toString(), waitFor(() ->
                room.mLiveController.getActivePluginMap().get(PointRecordDriver.class.getName()) != null
                        && find(room.getWindow().getDecorView(), PointRecordPager.class) != null));
    }

    /** Choosing the served section whose resource holds a vote (116) shows the vote's options. */
    @Test
    public void voteSectionShowsItsOptions() throws Exception {
        LiveRecordActivity<?> room = openRecord();
        choose(room, "选一选");
        assertNotNull(texts(room.getWindow().getDecorView()).toString(), waitForValue(() -> shown(room, "反对")));
        assertTrue(room.mLiveController.getActivePluginMap().get(LiveRecordVoteBackDriver.class.getName()) != null);
    }

    /** Opens the section list from the media controller and clicks the named section. */
    private static void choose(LiveRecordActivity<?> room, String section) throws InterruptedException {
        waitForValue(() -> shown(room, "1/4 看一看")).performClick();
        TextView name = waitForValue(() -> shown(room, section));
        assertNotNull(texts(room.getWindow().getDecorView()).toString(), name);
        ((ViewGroup) name.getParent()).findViewById(com.evrirex.parentsmeeting.R.id.iv_sections_item_bg).performClick();
    }

    private LiveRecordActivity<?> openRecord() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, DownloadService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        LiveResources.layOut();
        String courseInfo = "{\"courseId\":\"6001\",\"stuCouId\":\"3001\",\"classId\":\"4001\",\"prompt\":{\"rstatus\":\"4\","
                + "\"planId\":\"2001\",\"planVersion\":\"1\",\"action\":{\"act\":\"1\",\"target\":\"livevideo\",\"variety\":\"1\"}}}";
        Robolectric.buildActivity(PlanLiveVideoTransferActivity.class,
                new Intent(application, PlanLiveVideoTransferActivity.class).putExtra("courseInfo", courseInfo)).setup();
        Intent next = waitForValue(() -> shadowOf(application).getNextStartedActivity());
        assertNotNull(app.getRequests().toString(), next);
        record = Robolectric.buildActivity(LiveRecordActivity.class, next);
        return record.setup().get();
    }

    @After
    public void leaveRecord() {
        if (record != null) {
            record.pause().stop().destroy();
        }
    }

    private static TextView shown(LiveRecordActivity<?> room, String text) {
        return shown(room.getWindow().getDecorView(), text);
    }

    private static TextView shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
