/*
 * Checks four entry points of the speech module with Robolectric, and each test stands alone. A
 * router link opens the task page, which requests the task status with ids taken from the link and
 * shows the served title. The study center's video entries start the record and preview pages with
 * JSON arguments. A prop list that fails and is then retried hides its loading state once the
 * answer arrives synchronously. A scale progress bar draws its tick where its fill ends.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationProps;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorMainActivity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorVideoPreviewActivity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity.OratorVideoRecordActivity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.oratorscaleprogressview.OratorScaleProgressView;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.oratorscaleprogressview.ScaleEntity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.widget.recordview.prop.PropView;
import com.evrirex.parentsmeeting.modules.studycenter.OtherModuleEnter;
import com.evrirex.ui.dataload.DataLoadView;

import appserver.AppServer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The speech module link ("instantvideo") opens the speech task page, which asks the server for the
 * state of the link's task and shows the served task.
 */
@RunWith(RobolectricTestRunner.class)
public class OratorTaskTest {

    /**
     * Serves the files written with write() and records each request; only the first test uses it.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void linkOpensTheTaskPageWithTheServedTask() throws Exception {
        // The checks below read title, plan_sort_name and plan_name; the task title is the sort
        // name and the plan name joined by a space.
        server.write("icenter/App/Speecher/Speecher/speecherTaskStatus.json", "{\"title\":\"我的第一次演讲\",\"plan_sort_name\":\"第1讲\",\"plan_name\":\"自我介绍\",\"has_submit\":0,"
                + "\"task_info\":{\"description\":\"用一分钟介绍你自己\"},\"submit_info\":{\"ai_result\":{\"show\":\"0\"}}}");
        // Grants camera, audio and storage permissions to the application up front, so the pages
        // that check them find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The d parameter is URL-encoded JSON whose p object carries originPlanId 2001 and
        // courseId 6001, and the status body is later expected to carry these as plan_id and
        // course_id.
        StartPath.start(from, "xeswangxiao://xrsApp?m=instantvideo&d=" + URLEncoder.encode(
                "{\"p\":{\"originPlanId\":\"2001\",\"courseId\":\"6001\",\"stuCouId\":\"3001\"}}", "UTF-8"));
        Intent started = null;
        // The route may start the activity only after main-looper work. The test polls up to 200
        // times, 20 ms apart, and getNextStartedActivity takes each started intent off the queue.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the link opened nothing", started);
        assertEquals(OratorMainActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records a started intent without launching it, so the page is built from the
        // captured intent.
        OratorMainActivity page = Robolectric.buildActivity(OratorMainActivity.class, started).setup().get();
        TextView title = page.findViewById(R.id.orator_layout_plan_unrecorded_title_tv);
        // Waits for the served title to fill in, for up to 200 × 50 ms = 10 s.
        for (int i = 0; i < 200 && title.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("我的第一次演讲", title.getText().toString());
        assertEquals("第1讲 自我介绍", ((TextView) page.findViewById(R.id.orator_layout_plan_task_title)).getText().toString());
        AppServer.Request status = null;
        // If the status was requested more than once, the last request is the one that is kept.
        for (AppServer.Request request : server.getRequests()) {
            if (request.path.endsWith("/speecherTaskStatus")) {
                status = request;
            }
        }
        assertNotNull(server.getRequests().toString(), status);
        assertTrue(status.body, status.body.contains("plan_id=2001") && status.body.contains("course_id=6001"));
    }

    /** The study center's video entries (by reflection) reach the speech module's record page and its preview. */
    @Test
    public void studyCenterVideoEntriesOpenTheRecordPageAndThePreview() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // openVideo starts its page through the activity passed in, so the intent is read from
        // that activity's shadow.
        OtherModuleEnter.openVideo(from, 7);
        Intent record = shadowOf(from).getNextStartedActivity();
        assertNotNull("the video entry opened nothing", record);
        assertEquals(OratorVideoRecordActivity.class.getName(), record.getComponent().getClassName());
        assertTrue(record.getStringExtra("ORATOR_JSON_ARGS_KEY"), record.getStringExtra("ORATOR_JSON_ARGS_KEY").contains("180"));
        OtherModuleEnter.startVideoPreview(from, "/sdcard/DCIM/talk.mp4");
        // The preview is started for a result, so it is read from the for-result queue, and its
        // JSON args must carry the file path unchanged.
        ShadowActivity.IntentForResult preview = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("the preview entry opened nothing", preview);
        assertEquals(OratorVideoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertTrue(preview.intent.getStringExtra("ORATOR_JSON_ARGS_KEY"), preview.intent.getStringExtra("ORATOR_JSON_ARGS_KEY").contains("/sdcard/DCIM/talk.mp4"));
    }

    /** The record page's prop list, retried after a failed load, shows what an answer given at once brings. */
    @Test
    public void aRetriedPropListThatAnswersAtOnceStopsLoading() {
        // The activity is built with no lifecycle calls and serves only as the view's context.
        OratorVideoRecordActivity record = Robolectric.buildActivity(OratorVideoRecordActivity.class).get();
        PropView props = new PropView(record);
        // The callback answers synchronously, so the success arrives while the retry click is
        // still running.
        props.setLoadDataCallback(() -> {
            OrationProps loaded = new OrationProps();
            loaded.setPropList(new ArrayList<>());
            loaded.setBgList(new ArrayList<>());
            props.onLoadDataSuccess(loaded);
        });
        // The failure comes first so that the error state, with its refresh button, is shown.
        props.onLoadDataFail("网络异常");
        View retry = props.getAlertDialog().findViewById(R.id.btn_error_refresh);

        retry.performClick();

        // The DataLoadView sits three parents above the refresh button.
        DataLoadView state = (DataLoadView) ((View) retry.getParent()).getParent().getParent();
        // Being GONE right after the click shows that the synchronous success hid the loading
        // state.
        assertEquals(View.GONE, state.getVisibility());
    }

    /** A tick at the current progress is drawn centred where the progress fill ends. */
    @Test
    public void aTickAtTheProgressSitsWhereTheFillEnds() {
        // With max 10, progress 4 and a width of exactly 600, the fill should end at 600 × 4 / 10
        // = 240.
        OratorScaleProgressView bar = new OratorScaleProgressView(RuntimeEnvironment.getApplication());
        bar.setMax(10);
        bar.setProgress(4);
        bar.setScales(Collections.singletonList(new ScaleEntity(4, null)));
        bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        List<RectF> drawn = new ArrayList<>();

        // Records a copy of every rounded rectangle drawn, so that later changes to the passed
        // RectF do not alter what was recorded.
        bar.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                drawn.add(new RectF(rect));
            }
        });

        // The track, then the fill, then the tick.
        assertEquals(3, drawn.size());
        // Index 1 is the fill, whose right edge is 240.
        assertEquals(240f, drawn.get(1).right, 0.01f);
        // The tick at value 4 is centred on the fill's end.
        assertEquals(drawn.get(1).right, drawn.get(2).centerX(), 0.01f);
    }
}
