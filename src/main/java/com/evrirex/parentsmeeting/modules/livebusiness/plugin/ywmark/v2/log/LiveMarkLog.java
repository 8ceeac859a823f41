/*
 * Sends analytics events for tagging during a live class. It uses the same event ids and sno codes
 * as the replay logger, so only EVENT_TYPE tells the two apart. Each method builds a
 * StableLogHashMap for one action, chains addStable("1"), addSno and addUseMemMb, and adds any url
 * or text fields. It then passes getData() to log2SnoClick, printing and swallowing any Exception.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.log;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class LiveMarkLog {

    // 事件类型 打点
    private static final String EVENT_TYPE = "MarkKeyPointsLive";

    /**
     * Key for the tag's image url, filled by clickMarkImportance, clickMarkCustomizeSave and
     * clickNotKnow.
     */
    private static final String KEY_IMAGE_URL = "imageUrl";

    /**
     * 点击打标签
     */
    public static void clickMarkButton(DLLogger dlLogger) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("start");
            logHashMap.addStable("1").addSno("100.1").addUseMemMb();
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入标签列表
     */
    public static void showMarkList(DLLogger dlLogger) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("show");
            logHashMap.addStable("1").addSno("100.2").addUseMemMb();
            // Unlike showMarkList in the replay logger, this one prints a failure before
            // swallowing it.
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击预设标签
     */
    public static void clickMarkImportance(DLLogger dlLogger,String url) {
        try {
            //EventId ("ClickDifficulties", "难度一般")
            StableLogHashMap logHashMap = new StableLogHashMap("ClickDifficulties");
            logHashMap.addStable("1").addSno("100.3").addUseMemMb();
            logHashMap.put(KEY_IMAGE_URL, url);
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击自定义标签
     */
    public static void clickMarkCustomize(DLLogger dlLogger) {
        try {
            //EventId ("ClickUserDefined", "自定义")
            StableLogHashMap logHashMap = new StableLogHashMap("ClickUserDefined");
            logHashMap.addStable("1").addSno("100.4").addUseMemMb();
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存自定义标签 content：自定义文本内容
     */
    public static void clickMarkCustomizeSave(DLLogger dlLogger, String content,String url) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("ClickSave");
            logHashMap.addStable("1").addSno("100.5").addUseMemMb();
            // The custom text and the image url are sent together in one event.
            logHashMap.put("content", content);
            logHashMap.put(KEY_IMAGE_URL, url);
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击 完全不知道
     */
    public static void clickNotKnow(DLLogger dlLogger,String url) {
        try {
            //EventId ("ClickDontKnow", "完全不知道")
            StableLogHashMap logHashMap = new StableLogHashMap("ClickDontKnow");
            // Uses sno 100.6, after the custom-save code 100.5; the rename event with 100.8 exists
            // only on the replay side.
            logHashMap.addStable("1").addSno("100.6").addUseMemMb();
            logHashMap.put(KEY_IMAGE_URL, url);
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
