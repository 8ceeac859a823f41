/*
 * Sends analytics events for the follow Fragment and provides the resource-to-event-id lookup that
 * CreatorLog also uses.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

/**
 * <p>Description : 关注Fragment埋点</p>
 */
public class FollowLog {

    /**
     * 页面退出
     */
    public static void pv_05_94(String refer) {
        // Only a page-end event is sent, with refer as its single value.
        XrsBury.pageEndBury(getString(R.string.pv_05_94), refer);
    }

    /**
     * 创作者无作品填充
     */
    public static void show_05_94_004() {
        // The remaining events here carry no extra values, just the event id.
        XrsBury.showBury(getString(R.string.show_05_94_004));
    }

    /**
     * 滑动刷新
     */
    public static void click_05_94_001() {
        XrsBury.clickBury(getString(R.string.click_05_94_001));
    }

    /**
     * 头像
     */
    public static void click_05_94_002() {
        XrsBury.clickBury(getString(R.string.click_05_94_002));
    }

    /**
     * 关注
     */
    public static void click_05_94_003() {
        XrsBury.clickBury(getString(R.string.click_05_94_003));
    }

    /**
     * 取消关注
     */
    public static void click_05_94_004() {
        XrsBury.clickBury(getString(R.string.click_05_94_004));
    }


    public static String getString(int resID) {
        // Event ids are the text of string resources read from the application object, so no
        // Activity context is needed.
        return ContextManager.getApplication().getString(resID);
    }
}
