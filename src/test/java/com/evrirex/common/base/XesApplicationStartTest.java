/*
 * Checks the process start under Robolectric, which builds the manifest's application before each
 * test. The first test checks the main-process flags, the process names and the side effects of
 * the launch tasks. The second checks that Tinker gets the application only once privacy consent
 * is stored. The third checks that a push-service process stops before the launch tasks. The last
 * two tests build another XesApplicationLike by hand and call onBaseContextAttached and onCreate
 * themselves.
 */
package com.evrirex.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrirex.common.tinker.util.XesTinkerManager;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.parentsmeeting.XesApplication;
import com.evrirex.parentsmeeting.XesApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareUserPrivacyStateUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The app's start as the manifest runs it: XesApplication → XesApplicationLike → BaseApplication → launch tasks. */
@RunWith(RobolectricTestRunner.class)
public class XesApplicationStartTest {

    @Test
    public void manifestApplicationRunsItsLaunchTasksInTheMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof XesApplication);
        BaseApplication like = BaseApplication.getInstance();
        assertTrue(like instanceof XesApplicationLike);
        // create and isPushProcess are flags set during the start; the push-process test checks
        // both again.
        assertTrue(like.create);
        assertFalse(like.isPushProcess);
        assertTrue(BaseApplication.isMainProcess(app));
        // The short name is what follows the package name's colon, and "main" when there is none;
        // compare "pushservice" in the last test.
        assertEquals("main", BaseApplication.getCurProcessShortName(app));
        assertEquals("com.evrirex.quality", SDKInfo.APPLICATION_ID);
        // the launch tasks' effects: InitEventBusTask registers the application, InitXrsRouterTask its login receiver
        assertTrue(EventBus.getDefault().isRegistered(like));
        boolean loginReceiver = false;
        // Any registered receiver whose filter has the startlogin action counts; the |= keeps the
        // match once one is found.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            loginReceiver |= wrapper.getIntentFilter().hasAction("com.evrirex.quality.startlogin");
        }
        assertTrue(loginReceiver);
    }

    @Test
    public void tinkerIsInstalledOnlyOnceConsentIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        // first start: no consent, so this start's application is not handed to Tinker
        assertNotSame(BaseApplication.getInstance(), XesTinkerManager.getTinkerApplicationLike());

        ShareUserPrivacyStateUtils.setPrivacyState(app, "privacy_state", true);
        BaseApplication first = BaseApplication.getInstance();
        // The first instance's flags and result intent are reused, so stored consent is the only
        // difference from the first start.
        XesApplicationLike next = new XesApplicationLike(app, first.getTinkerFlags(), false, 0, 0,
                first.getTinkerResultIntent());
        // Attaching is where the install happens once consent is stored, as the next two checks
        // show.
        next.onBaseContextAttached(app);
        assertSame(next, XesTinkerManager.getTinkerApplicationLike());
        assertTrue(XesTinkerManager.isInstalled());
    }

    @Test
    public void pushServiceProcessStopsBeforeTheLaunchTasks() {
        Application app = RuntimeEnvironment.getApplication();
        XesApplicationLike push = new XesApplicationLike(app, 15, false, 0, 0, new Intent());
        push.onBaseContextAttached(app);
        // Set between attach and onCreate, so onCreate treats this instance as the push-service
        // process.
        push.mCurrentProcessName = app.getPackageName() + ":pushservice";
        push.onCreate();
        assertTrue(push.isPushProcess);
        // create is still set, so the flag shows that onCreate ran, while the EventBus check below
        // shows the launch tasks did not.
        assertTrue(push.create);
        assertFalse(BaseApplication.isMainProcess(app));
        assertEquals("pushservice", BaseApplication.getCurProcessShortName(app));
        // Registration with EventBus is a launch-task effect (see the first test), so its absence
        // shows onCreate stopped before those tasks.
        assertFalse(EventBus.getDefault().isRegistered(push));
    }
}
