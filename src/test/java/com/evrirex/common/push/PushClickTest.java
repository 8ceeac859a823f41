package com.evrirex.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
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
}
