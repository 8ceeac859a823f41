/*
 * Sends analytics events for tagging on the replay side. Each static method builds a
 * StableLogHashMap named for the user action, chains addStable("1"), a per-action addSno code and
 * addUseMemMb, adds optional fields such as the image url or custom text, and passes getData() to
 * log2SnoClick. Most events go under EVENT_TYPE; only clickNextOne uses EVENT_TYPE2. Every method
 * catches any Exception, so a logging failure never reaches the caller. showMarkList drops the
 * exception without printing it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.log;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class BackMarkLog {

    // 事件类型 打点
    private static final String EVENT_TYPE = "MarkKeyPointsReplay";
    /**
     * Used only by clickNextOne, which also carries the only 101.x sno code in this class.
     */
    private static final String EVENT_TYPE2 = "ywlive_TeacherReplayMark";//老师讲解标记
    // 该标记的图片url
    private static final String KEY_IMAGE_URL = "imageUrl";

    /**
     * 点击打标签
     */
    public static void clickMarkButton(DLLogger dlLogger) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("start");
            logHashMap.addStable("1").addSno("100.1").addUseMemMb();
            // The constructor argument is the event id that tells actions apart within EVENT_TYPE;
            // the sno code is added separately.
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
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
        }
    }


    /**
     * 点击预设标签
     */
    public static void clickMarkImportance(DLLogger dlLogger, String url) {
        try {
            //EventId ("ClickDifficulties", "难度一般")
            StableLogHashMap logHashMap = new StableLogHashMap("ClickDifficulties");
            logHashMap.addStable("1").addSno("100.3").addUseMemMb();
            // The url is stored as passed under KEY_IMAGE_URL; clickMarkCustomizeSave and
            // clickNotKnow use the same key.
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
    public static void clickMarkCustomizeSave(DLLogger dlLogger, String content, String url) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("ClickSave");
            logHashMap.addStable("1").addSno("100.5").addUseMemMb();
            // The user's custom text goes under the literal key "content", in the same event as
            // the image url.
            logHashMap.put("content", content);
            logHashMap.put(KEY_IMAGE_URL, url);
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击我的标签中“更名”按钮
     */
    public static void clickItemMyMarkEdit(DLLogger dlLogger) {
        try {
            //EventId ("EditLabel", "更名")
            StableLogHashMap logHashMap = new StableLogHashMap("EditLabel");
            // Sno codes do not follow call order: this rename event uses 100.8, while clickNotKnow
            // below uses 100.6.
            logHashMap.addStable("1").addSno("100.8").addUseMemMb();
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击 完全不知道
     */
    public static void clickNotKnow(DLLogger dlLogger, String url) {
        try {
            //EventId ("ClickDontKnow", "完全不知道")
            StableLogHashMap logHashMap = new StableLogHashMap("ClickDontKnow");
            logHashMap.addStable("1").addSno("100.6").addUseMemMb();
            logHashMap.put(KEY_IMAGE_URL, url);
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 下一个按钮
    public static void clickNextOne(DLLogger dlLogger) {
        try {
            //EventId ("ClickNextOne", "下一题")
            StableLogHashMap logHashMap = new StableLogHashMap("ClickNextOne");
            // Logged under EVENT_TYPE2, so it is counted apart from the MarkKeyPointsReplay events
            // even though it uses the same sno style.
            logHashMap.addStable("1").addSno("101.4").addUseMemMb();
            dlLogger.log2SnoClick(EVENT_TYPE2, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
