/*
 * Static helpers that report chapter-and-section playback actions to an ILiveLogger. Each method
 * builds a StableLogHashMap named after one action, tags it with a sno code and stable level "2",
 * and adds any extra fields. It then passes the map's data to log2SnoClick under the shared event
 * type. No state is kept between calls and no call order is required. A null logger makes every
 * method a no-op.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class ChapterSectionLog {

    /**
     * Every method reads this at call time, so assigning a new value changes the event type of all
     * later reports.
     */
    public static String EVENT_TYPE_CHAPTER_SECTION = "record_liveroom";

    public static void recordSectionEntry(ILiveLogger logger) {
        // A null logger is accepted and just skips the report. Every method has the same guard, so
        // callers need not check first.
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_section_entry");
            // Most actions share sno "299". Link-up, replay, skip-section and close-result use
            // 298, 297, 296 and 295, so check which code an added action belongs to.
            logHashMap.addSno("299").addStable("2");
            // getData() is taken only after all fields are set, so extra put calls must come
            // before this line, as in recordLockScreen below.
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }


    public static void recordNextSection(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_next_section");
            logHashMap.addSno("299").addStable("2");
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }


    public static void recordFallback(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_fallback");
            logHashMap.addSno("299").addStable("2");
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }

    public static void recordScreenshot(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_screenshot");
            logHashMap.addSno("299").addStable("2");
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }

    /**
     * Records the lock state in a "value" field: true gives "locking" and false gives "unlocking".
     */
    public static void recordLockScreen(ILiveLogger logger, boolean lockScreen) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_lock_screen");
            logHashMap.addSno("299").addStable("2");
            logHashMap.put("value", lockScreen ? "locking" : "unlocking");
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }

    /**
     * The speed string is forwarded unchanged under "value", with no formatting or validation
     * here.
     */
    public static void recordSpeed(ILiveLogger logger, String value) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_speed");
            logHashMap.addSno("299").addStable("2");
            logHashMap.put("value", value);
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }

    public static void recordExitRoom(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_exit_room");
            logHashMap.addSno("299").addStable("2");
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }

    public static void recordSectionShow(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_section");
            logHashMap.addSno("299").addStable("2");
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }

    /**
     * Two ids are logged: sectionLogicId goes under key "re_sectionid" and re_logicId under
     * "re_sectionLogicId". Keep this mapping in mind when reading the reports.
     */
    public static void recordSwitchSection(ILiveLogger logger, String sectionLogicId,String re_logicId) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_switch_section");
            logHashMap.addSno("299").addStable("2");
            logHashMap.put("re_sectionid", sectionLogicId);
            logHashMap.put("re_sectionLogicId", re_logicId);
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }
    public static void recordChapterEnd(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_chapter_end");
            logHashMap.addSno("299").addStable("2");
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }
    public static void recordLearnAgain(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_learn_again");
            logHashMap.addSno("299").addStable("2");
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }

    public static void recordNextChapter(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_next_chapter");
            logHashMap.addSno("299").addStable("2");
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }

    public static void recordBack(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_back");
            logHashMap.addSno("299").addStable("2");
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }

    public static void recordLinkUp(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_link_up");
            logHashMap.addSno("298").addStable("2");
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }
    /**
     * Uses sno "297" and, like recordSpeed, forwards the caller's string unchanged under "value".
     */
    public static void recordReplay(ILiveLogger logger,String value) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_replay");
            logHashMap.addSno("297").addStable("2");
            logHashMap.put("value",value);
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }
    public static void recordSkipSection(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_skip_section");
            logHashMap.addSno("296").addStable("2");
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }
    /**
     * Uses sno "295". The event name is sent exactly as written, including its capital C.
     */
    public static void recordCloseResult(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap logHashMap = new StableLogHashMap("record_Close_the_result");
            logHashMap.addSno("295").addStable("2");
            logger.log2SnoClick(EVENT_TYPE_CHAPTER_SECTION, logHashMap.getData());
        }
    }
}
