package com.evrirex.base.live.framework.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.parentsmeeting.modules.livebusiness.activity.LivePermissionActivity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.deviceoccupy.driver.DeviceOccupyDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.tipsaudioremind.driver.RemindTipsDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.NewExamVerticalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages a full-body live room (opened as the app opens it, answered from src/test/resources/liveserver/live)
 * starts on the teacher's messages: an exam H5 opens the vertical exam page, and the photo wall's start button
 * asks for the camera and microphone in the live permission page (with both allowed, it takes the camera, which the
 * device-occupy driver reports); while the photo wall is open the teacher's remind (10169) shows its tip.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomPagesTest extends LiveRoomTestSupport {

    private LiveActivity<?> room;

    @Override
    protected File serverFolder() {
        return new File("src/test/resources/liveserver/live").getAbsoluteFile();
    }

    @Before
    public void openRoom() throws Exception {
        // as ./start does: the download service's bind gets a messenger, the room's resource packages are in place
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindService(new android.content.ComponentName(application,
                com.evrirex.common.download.DownloadService.class), new android.os.Messenger(new android.os.Handler(Looper.getMainLooper())).getBinder());
        com.evrirex.parentsmeeting.start.LiveResources.layOut();
        room = open(LiveActivity.class, "{\"planId\":\"2001\",\"stuCouId\":\"3001\",\"bizId\":3,\"pattern\":\"2\"}");
    }

    @Test
    public void examH5OpensTheVerticalExamPage() throws Exception {
        teacher.say("room1", "{\"type\":\"h5_interact\",\"h5_interact\":{\"pub\":true,\"h5Type\":1,\"interactId\":\"e1\","
                + "\"h5Url\":\"https://h5.school-a.example/exam/index.html\",\"ratio\":1}}", 2);

        Intent exam = waitForValue(() -> shadowOf(room).getNextStartedActivity());
        assertNotNull("no page started", exam);
        assertEquals(NewExamVerticalActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("2001", exam.getStringExtra("planId"));
        NewExamVerticalActivity page = Robolectric.buildActivity(NewExamVerticalActivity.class, exam).setup().get();
        // the page's X5 web view holds the system web view it loads in (no X5 core here)
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(
                com.evrirex.parentsmeeting.modules.livebasics.R.id.live_business_live_commonh5_webview)).getView();
        assertTrue(shadowOf(web).getLastLoadedUrl(), String.valueOf(shadowOf(web).getLastLoadedUrl())
                .startsWith("https://h5.school-a.example/exam/index.html"));
    }

    @Test
    public void photoWallStartAsksForCameraInTheLivePermissionPage() throws Exception {
        teacher.say("room1", "{\"type\":\"photo_wall\",\"photo_wall\":{\"state\":true,\"interactId\":\"p1\",\"time\":60,\"gold\":2}}", 2);

        View start = waitForValue(() -> room.findViewById(com.evrirex.parentsmeeting.modules.livebasics.R.id.tv_start));
        assertNotNull("no photo wall", start);
        start.performClick();
        Intent ask = waitForValue(() -> shadowOf(room).getNextStartedActivity());
        assertNotNull("no page started", ask);
        assertEquals(LivePermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(String.valueOf(ask.getSerializableExtra("data_permissions")),
                ask.getSerializableExtra("data_permissions") instanceof java.util.List
                        && !((java.util.List<?>) ask.getSerializableExtra("data_permissions")).isEmpty());
    }

    /** With camera and microphone allowed, the photo wall's start takes the camera: the device-occupy driver marks it taken and tells the audit. */
    @Test
    public void photoWallCameraStartMarksTheCameraTaken() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        List<String> audit = new ArrayList<>();
        Observer<PluginEventData> listener = data -> audit.add(data.getOperation() + " " + data.getString("KEY_MSG"));
        PluginEventBus.registerForEver("audit", listener);
        teacher.say("room1", "{\"type\":\"photo_wall\",\"photo_wall\":{\"state\":true,\"interactId\":\"p2\",\"time\":60,\"gold\":2}}", 2);

        View start = waitForValue(() -> room.findViewById(com.evrirex.parentsmeeting.modules.livebasics.R.id.tv_start));
        assertNotNull("no photo wall", start);
        start.performClick();
        boolean taken = waitFor(() -> audit.contains("op_send_message camerataken"));
        PluginEventBus.unregister("audit", listener);
        assertTrue(audit.toString(), taken && controllerOf(room).getActivePluginMap().get(DeviceOccupyDriver.class.getName())
                instanceof DeviceOccupyDriver && controllerOf(room).getRtcBridge().isDeviceOccupy_Camera());
    }

    /**
     * A page closing over the room drops only its own observer of a bus key: the room's observer and a forever
     * observer of the same key still get the events sent after the page is gone.
     */
    @Test
    public void closedPageLeavesTheOtherObserversOfItsKey() {
        String key = "pages_test_shared_key";
        List<String> got = new ArrayList<>();
        Observer<PluginEventData> inRoom = data -> got.add("room " + data.getOperation());
        Observer<PluginEventData> onPage = data -> got.add("page " + data.getOperation());
        Observer<PluginEventData> forever = data -> got.add("forever " + data.getOperation());
        ActivityController<ComponentActivity> page = Robolectric.buildActivity(ComponentActivity.class).setup();
        PluginEventBus.register(room, key, inRoom);
        PluginEventBus.register(page.get(), key, onPage);
        PluginEventBus.registerForEver(key, forever);

        page.pause().stop().destroy();
        PluginEventBus.onEvent(key, PluginEventData.obtainData(Void.class, "after_close"));
        PluginEventBus.unregister(key, inRoom);
        PluginEventBus.unregister(key, forever);
        assertTrue(got.toString(), got.size() == 2 && got.contains("room after_close") && got.contains("forever after_close"));
    }

    /** One observer of two bus keys, unregistered from the first, no longer hears the first and still hears the second. */
    @Test
    public void observerUnregisteredFromOneOfItsTwoKeysHearsOnlyTheOther() {
        List<String> got = new ArrayList<>();
        Observer<PluginEventData> both = data -> got.add(data.getOperation());
        PluginEventBus.register(room, "pages_test_first_key", both);
        PluginEventBus.register(room, "pages_test_second_key", both);

        PluginEventBus.unregister("pages_test_first_key", both);
        PluginEventBus.onEvent("pages_test_first_key", PluginEventData.obtainData(Void.class, "first"));
        PluginEventBus.onEvent("pages_test_second_key", PluginEventData.obtainData(Void.class, "second"));
        PluginEventBus.unregister("pages_test_second_key", both);
        assertEquals("[second]", got.toString());
    }

    /** While the photo wall waits for its start, the teacher's remind (10169) shows its tip over the room. */
    @Test
    public void remindOverAnOpenPhotoWallShowsTheTip() throws Exception {
        teacher.say("room1", "{\"type\":\"photo_wall\",\"photo_wall\":{\"state\":true,\"interactId\":\"p3\",\"time\":60,\"gold\":2}}", 2);
        assertNotNull("no photo wall", waitForValue(() -> room.findViewById(com.evrirex.parentsmeeting.modules.livebasics.R.id.tv_start)));

        teacher.say("room1", "{\"type\":\"10169\",\"remindType\":1,\"remindTip\":\"不要忘记拍照提交哦\"}", 1);
        View decor = room.getWindow().getDecorView();
        assertTrue(texts(decor).toString(), waitFor(() -> controllerOf(room).getActivePluginMap().get(RemindTipsDriver.class.getName())
                instanceof RemindTipsDriver && texts(decor).contains("不要忘记拍照提交哦")));
    }

    /**
     * The teacher ends a photo wall as it starts: both messages reach the room together, so the end comes before its
     * page is up and the photo wall stays with that page. Over the teacher's next photo wall the remind (10169) still
     * shows its tip.
     */
    @Test
    public void remindOverTheNextPhotoWallShowsTheTip() throws Exception {
        teacher.say("room1", "{\"type\":\"photo_wall\",\"photo_wall\":{\"state\":true,\"interactId\":\"p4\",\"time\":60,\"gold\":2}}", 2);
        teacher.say("room1", "{\"type\":\"photo_wall\",\"photo_wall\":{\"state\":false,\"interactId\":\"p4\"}}", 2);
        Thread.sleep(1000); // both are in the room's queue before its main thread runs
        assertNotNull("no photo wall left", waitForValue(() -> room.findViewById(com.evrirex.parentsmeeting.modules.livebasics.R.id.tv_start)));

        teacher.say("room1", "{\"type\":\"photo_wall\",\"photo_wall\":{\"state\":true,\"interactId\":\"p5\",\"time\":60,\"gold\":2}}", 2);
        teacher.say("room1", "{\"type\":\"10169\",\"remindType\":1,\"remindTip\":\"不要忘记拍照提交哦\"}", 1);
        View decor = room.getWindow().getDecorView();
        assertTrue(texts(decor).toString(), waitFor(() -> controllerOf(room).getActivePluginMap().get(RemindTipsDriver.class.getName())
                instanceof RemindTipsDriver && texts(decor).contains("不要忘记拍照提交哦")));
    }
}
