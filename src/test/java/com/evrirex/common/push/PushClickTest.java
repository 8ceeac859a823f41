package com.evrirex.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrirex.common.dialog.taskreward.TaskRewardDialog;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.ixlatra.pushsdk.model.PushMsgEntity;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tapped push notification reaches the app's receiver as the push service hands it over (action
 * NOTIFY_CLICKED, the payload under MESSAGE_PAYLOAD); with home not running the app starts from its
 * launcher screen, carrying the push for home to act on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    @Test
    public void tappedPushStartsTheAppWithThePush() {
        Application app = RuntimeEnvironment.getApplication();
        Intent click = new Intent("com.ixlatra.push.NOTIFY_CLICKED").setPackage(app.getPackageName());
        click.putExtra("com.ixlatra.push.MESSAGE_PAYLOAD",
                "{\"pushId\":\"p-7\",\"title\":\"作业提醒\",\"content\":\"今天的作业还没交\",\"actionType\":3,"
                        + "\"actionContent\":{\"actionId\":\"a-9\",\"ruleId\":\"r-1\"}}");
        app.sendBroadcast(click);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the push opened nothing", started);
        assertEquals("com.evrirex.parentsmeeting.module.home.LaunchActivity", started.getComponent().getClassName());
        assertTrue(started.getStringExtra("param"), started.getStringExtra("param").contains("作业提醒"));
        assertEquals("p-7", started.getStringExtra("pushId"));
        assertEquals("a-9", started.getStringExtra("actionId"));
    }

    /**
     * With home in the app's task, a tapped push of action type 4 (an app link in its actionContent) opens the
     * link's page, carrying the push as the other action types do.
     */
    @Test
    public void tappedLinkPushWithHomeUpOpensTheLinkWithThePush() {
        Application app = RuntimeEnvironment.getApplication();
        // home in the app's task, where the receiver looks for it among the app's activities
        Robolectric.buildActivity(HomeV2Activity.class);
        String link = "xeswangxiao://xrsApp?m=studycenterPlanList&d=";
        Intent click = new Intent("com.ixlatra.push.NOTIFY_CLICKED").setPackage(app.getPackageName());
        click.putExtra("com.ixlatra.push.MESSAGE_PAYLOAD",
                "{\"pushId\":\"p-8\",\"title\":\"课程提醒\",\"content\":\"今天的课快开始了\",\"actionType\":4,"
                        + "\"actionContent\":{\"actionId\":\"a-4\",\"jumpUrl\":\"" + link + "\"}}");
        app.sendBroadcast(click);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the push opened nothing", started);
        assertEquals(link, started.getDataString());
        assertEquals("p-8", started.getStringExtra("pushId"));
        assertEquals("a-4", started.getStringExtra("actionId"));
    }

    @Test
    public void notificationClickOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's notification-click receiver, as a notification's pending broadcast reaches it
        app.sendBroadcast(new Intent().setClassName(app, "com.evrirex.common.broadcast.NotificationClickReceiver"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the click opened nothing", started);
        assertEquals("com.evrirex.parentsmeeting.module.home.HomeV2Activity", started.getComponent().getClassName());
    }

    @Test
    public void rewardPushShowsTheRewardPopup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a custom (silent) push of type 7, as the push service hands it to the app's listener
        String data = "{\"toast\":1,\"rtype\":2,\"title\":\"完成作业奖励\",\"gold\":5}";
        String payload = new JSONObject().put("type", 7).put("data", data).toString();
        PushMsgEntity message = GSONUtil.fromJson(new JSONObject().put("taskId", "t-1").put("payload", payload).toString(),
                PushMsgEntity.class);
        // the launch task RewardTask registers the type-7 listener off the main thread as the app starts
        Thread.sleep(500);
        XesPushManager.getInstance().onCustomMessage(app, message);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the reward push showed nothing", started);
        TaskRewardDialog popup = Robolectric.buildActivity(TaskRewardDialog.class, started).setup().get();
        TextView tips = popup.findViewById(com.evrirex.parentsmeeting.base.R.id.tv_tips);
        assertEquals("完成作业奖励", tips.getText().toString());
    }
}
