/*
 * Starts the home screen under Robolectric with a stored agreed policy version older than the
 * configured one, checks that home starts the updated-policy page, then agrees on that page and
 * checks a dialog is left showing. A separate test checks where ShareEntity.setUrl places the
 * share user-agent string in links with a second '?' or a second "#/". After each test, the
 * configured version is removed from both the PzcenterBll in-memory cache and the store, so later
 * tests meet none.
 */
package com.evrirex.parentsmeeting.module.xesprivacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A user who agreed to an older policy than the configured one meets the updated-policy page on home. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyUpdateTest {

    /** PzcenterBll keeps the configured version for the process: later tests' homes must not meet it. */
    @After
    public void forgetTheConfiguredVersion() throws Exception {
        // getDeclaredField finds the cache by its exact name; if the field is renamed this throws
        // NoSuchFieldException and the teardown fails.
        java.lang.reflect.Field cache = PzcenterBll.class.getDeclaredField("mCacheMap");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(PzcenterBll.getInstance())).remove(AppBaseInfo.getPrivacyKey());
        // Both copies go: the cached entry and the value the test itself put in the non-clearing
        // store.
        ShareDataManager.getInstance().remove(ShareDataManager.SHAREDATA_NOT_CLEAR, AppBaseInfo.getPrivacyKey());
    }

    @Test
    public void homeShowsTheUpdatedPolicyAndAgreeingAsksTheAge() {
        Application app = RuntimeEnvironment.getApplication();
        ShareDataManager store = ShareDataManager.getInstance();
        XesGradeUtils.saveTouristGradeId("3");
        store.put(XesPrivacyConfig.XES_PRIVACY_LOOK_UP, XesPrivacyConfig.LOOK_UP_AGREE, ShareDataManager.SHAREDATA_NOT_CLEAR);
        // The user has looked up and agreed to version "3"; with "4" configured below, 3 is older
        // than 4, which is the case that should bring up the updated page.
        store.put(XesPrivacyConfig.XES_PRIVACY_ALERT_FLAG, "3", ShareDataManager.SHAREDATA_NOT_CLEAR);
        // the configured policy version, as the app's configuration request stores it
        store.put(AppBaseInfo.getPrivacyKey(), "4", ShareDataManager.SHAREDATA_NOT_CLEAR);

        Robolectric.buildActivity(HomeV2Activity.class).setup();
        // Runs what home posted to the main looper, so any start it queued is recorded before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        Intent privacy = ScreenWaits.started(PrivacyActivity.class);
        assertNotNull("home showed no updated-policy page", privacy);

        // Robolectric only records the start, so the page is built here from the recorded intent.
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        page.findViewById(com.evrirex.parentsmeeting.base.R.id.rl_splash_privacy_verify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing leads to a dialog rather than straight back to home.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The stored agreed version is still "3" while that dialog is open.
        assertEquals("3", store.getString(XesPrivacyConfig.XES_PRIVACY_ALERT_FLAG, "", ShareDataManager.SHAREDATA_NOT_CLEAR));
    }

    /** A shared link keeps its whole address when the app adds its business line: a second '?' inside a query value, or a second "#/" route. */
    @Test
    public void sharedLinkKeepsItsWholeTailWhenTheBusinessLineIsAdded() {
        String ua = AppBaseInfo.getShareUa();
        ShareEntity share = new ShareEntity();

        // The back parameter carries its own '?'; the expected link puts the user-agent string
        // only after the first '?' and joins the old query with '&'.
        share.setUrl("https://h5.school-a.example/share.html?from=app&back=https://m.school-a.example/page?id=7");
        assertEquals("https://h5.school-a.example/share.html?" + ua + "&from=app&back=https://m.school-a.example/page?id=7", share.getUrl());

        // With no '?', the expected link puts '?' and the user-agent string before the first "#/",
        // and both routes follow unchanged.
        share.setUrl("https://h5.school-a.example/share.html#/course#/detail");
        assertEquals("https://h5.school-a.example/share.html?" + ua + "#/course#/detail", share.getUrl());
    }
}
