/*
 * Builds and sends tracking events for each step of a self-question interaction, one static method
 * per event. Each method fills a StableLogHashMap with an event name, the interaction id, a step
 * number and, in most methods, memory use and a stable flag. It then hands the map to the given
 * ILiveLogger as a click, page-view or system record under the caller's page name. Most methods
 * skip the event when the logger is null and print and swallow any exception. submit and loaded
 * also notify InteractionNoticeBridge even without a logger, and submit returns a copy of what it
 * logged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.InteractionNoticeBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MapCloneUtils;

import java.util.concurrent.ConcurrentHashMap;

public class SelfQuestionLog {

    public static String QUESTIONEVENTTYPE = "Self";

    /**
     * snoID 100.1
     */
    public static void start(ILiveLogger mSubmitLog, String interactId, String signalType, String pageNamePre) {
        if (mSubmitLog != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("start");
                logHashMap.addInteractionId(interactId);
                logHashMap.addSno("100.1").addUseMemMb();
                logHashMap.put("signalType", signalType);
                logHashMap.addStable("1");
                mSubmitLog.log2SnoClick(pageNamePre, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * snoID 100.2
     */
    public static void show(ILiveLogger mSubmitLog, String interactId, String pageNamePre) {
        if (mSubmitLog != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("show");
                logHashMap.addInteractionId(interactId);
                logHashMap.addSno("100.2").addUseMemMb();
                logHashMap.addStable("1");
                mSubmitLog.log2SnoPv(pageNamePre, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * snoID 100.3
     */
    public static ConcurrentHashMap<String, String> submit(ILiveLogger mSubmitLog, String interactId, boolean localQuestion, String pageNamePre,
                                                           long percent, boolean isResubmit, String errMsg, int isForce, boolean isAnswer) {
        // Logs the submit step as a click. percent is stored under reqTime, localQuestion goes
        // through addEx, and boolean flags are written as "1" or "0". hasRightAnswer is always
        // "1", and suspend reads LiveActivity.isSuspend at the moment of the call.
        try {
            // The screenshot notice fires before the logger check, so it runs even with a null
            // logger. Its third argument is 2 only for a forced submit without an answer (isForce
            // 1, isAnswer false) and 3 otherwise; for example, isForce 1 with isAnswer true takes
            // 3.
            if (isForce == 1 && !isAnswer) {
                InteractionNoticeBridge.interactionEventShotScreen(SelfQuestionLog.class, 1, 2, 3, interactId, "", pageNamePre);
            } else {
                InteractionNoticeBridge.interactionEventShotScreen(SelfQuestionLog.class, 1, 3, 3, interactId, "", pageNamePre);
            }
            if (mSubmitLog != null) {
                StableLogHashMap hashMap = new StableLogHashMap("submit");
                hashMap.addInteractionId(interactId);
                hashMap.addSno("100.3").addUseMemMb();
                hashMap.addEx(localQuestion);
                hashMap.put("reqTime", String.valueOf(percent));
                hashMap.addStable("1");
                hashMap.put("isResubmit", isResubmit ? "1" : "0");
                hashMap.put("errMsg", errMsg);
                hashMap.put("suspend", LiveActivity.isSuspend ? "1" : "0");
                hashMap.put("isForce", String.valueOf(isForce));
                hashMap.put("isAnswer", isAnswer ? "1" : "0");
                hashMap.put("hasRightAnswer", "1");
                // The copy is taken before log2SnoClick, so the returned map does not depend on
                // what the logger later does with the original data.
                ConcurrentHashMap<String, String> cd = MapCloneUtils.mapClone(hashMap.getData());
                mSubmitLog.log2SnoClick(pageNamePre, hashMap.getData());
                return cd;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Reached when the logger is null or any step throws, so the caller always gets a non-null
        // map, possibly empty.
        return new ConcurrentHashMap<>();
    }

    /**
     * snoID 100.4
     */
    public static void receive(ILiveLogger mSubmitLog, String interactId, String pageNamePre) {
        if (mSubmitLog != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("receive");
                logHashMap.addInteractionId(interactId);
                logHashMap.addSno("100.4").addUseMemMb();
                logHashMap.addStable("1");
                mSubmitLog.log2SnoPv(pageNamePre, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * snoID 102.1
     */
    public static void end(ILiveLogger mSubmitLog, String interactId, String pageNamePre) {
        if (mSubmitLog != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("end");
                logHashMap.addInteractionId(interactId);
                logHashMap.addSno("102.1").addUseMemMb();
                logHashMap.addStable("1");
                mSubmitLog.log2SnoClick(pageNamePre, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * snoID 102.2
     */
    public static void closeShow(ILiveLogger mSubmitLog, String interactId, String pageNamePre) {
        if (mSubmitLog != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("show");
                logHashMap.addInteractionId(interactId);
                logHashMap.addSno("102.2").addUseMemMb();
                logHashMap.addStable("1");
                mSubmitLog.log2SnoPv(pageNamePre, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * snoID 2.1
     * 弹出题目
     */
    public static void popup(ILiveLogger mSubmitLog, String interactId, String pageNamePre, boolean isIRC, boolean isQuality, String errorMsg) {
        // isLocal is logged as "1" when isIRC is true and "0" otherwise. isQuality goes through
        // addEx, and errorMsg is stored as given.
        String isLocal = "1";
        if (mSubmitLog != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("popup");
                logHashMap.addInteractionId(interactId);
                logHashMap.addSno("2.1").addUseMemMb();
                logHashMap.addStable("1");
                logHashMap.addEx(isQuality);
                logHashMap.put("isLocal", isIRC ? isLocal : "0");
                logHashMap.put("errMsg", errorMsg);
                mSubmitLog.log2SnoClick(pageNamePre, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * snoID 2.2
     * 需要请求接口
     */
    public static void loading(ILiveLogger mSubmitLog, String interactId, String pageNamePre) {
        if (mSubmitLog != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("loading");
                logHashMap.addInteractionId(interactId);
                logHashMap.addSno("2.2").addUseMemMb();
                logHashMap.addStable("1");
                mSubmitLog.log2SnoClick(pageNamePre, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * snoID 2.3
     * 预拉取接口返回结果
     */
    public static void loaded(ILiveLogger mSubmitLog, String interactId, String pageNamePre) {
        if (mSubmitLog != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("loaded");
                logHashMap.addInteractionId(interactId);
                logHashMap.addSno("2.3").addUseMemMb();
                logHashMap.addStable("1");
                // isPreload and loadTime are fixed at "1" and "0" here and are not measured.
                logHashMap.put("isPreload", "1");
                logHashMap.put("loadTime", "0");
                mSubmitLog.log2SnoClick(pageNamePre, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Outside the null check and the try, so this notice fires even when no logger is
        // supplied, and an exception from it reaches the caller.
        InteractionNoticeBridge.interactionEventShotScreen(SelfQuestionLog.class, 1, 0, 3, interactId, "", pageNamePre);

    }

    /**
     * snoID 3.1
     * 答题界面点击选项
     */
    public static void answered(ILiveLogger mSubmitLog, String interactId, String pageNamePre) {
        if (mSubmitLog != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("answered");
                logHashMap.addInteractionId(interactId);
                logHashMap.addSno("3.1").addUseMemMb();
                logHashMap.addStable("1");
                mSubmitLog.log2SnoClick(pageNamePre, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * snoID 4.1
     * 收回答题界面提交
     *
     * @param answerTime 答题时长
     */
    public static void live_sno4_1(ILiveLogger mSubmitLog, String interactId, String pageNamePre, int answerTime) {
        StableLogHashMap logHashMap = new StableLogHashMap("submit");
        logHashMap.addInteractionId(interactId);
        logHashMap.addSno("4.1");
        logHashMap.addStable("1");
        logHashMap.put("answerTime", String.valueOf(answerTime));
        mSubmitLog.log2SnoClick(pageNamePre, logHashMap.getData());
    }

    /**
     * snoID 4.2
     */
    public static void request(ILiveLogger mSubmitLog, String interactId, String pageNamePre, int isForce) {
        if (mSubmitLog != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("request");
                logHashMap.addInteractionId(interactId);
                logHashMap.addSno("4.2").addUseMemMb();
                logHashMap.addStable("1");
                logHashMap.put("isForce", String.valueOf(isForce));
                mSubmitLog.log2SnoClick(pageNamePre, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * snoID 101.1
     */
    public static void praise(ILiveLogger mSubmitLog, String interactId, String pageNamePre) {
        if (mSubmitLog != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("praise");
                logHashMap.addInteractionId(interactId);
                logHashMap.addSno("101.1").addUseMemMb();
                logHashMap.addStable("1");
                mSubmitLog.log2SnoClick(pageNamePre, logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sent as a system record under the fixed page name "non-standard-test" rather than a
     * caller-supplied page. It has no sno or stable field, and the interaction id is added only
     * when it is non-null.
     */
    public static void questionDebug(ILiveLogger mSubmitLog, String interactId, String data) {
        if (mSubmitLog != null) {
            try {
                StableLogHashMap logHashMap = new StableLogHashMap("questionDebug");
                logHashMap.put("data", data);
                if (interactId != null) {
                    logHashMap.addInteractionId(interactId);
                }
                mSubmitLog.log2SnoSys("non-standard-test", logHashMap.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * snoID 100.5
     *
     * @param interactId 答题互动ID
     */
    public static void snoClick(ILiveLogger mLivePageLog, String interactId, String status, String mPageType) {
        if (mLivePageLog != null) {
            StableLogHashMap dataApi = new StableLogHashMap("click");
            dataApi.addSno("100.5").addStable("1");
            dataApi.addInteractionId(interactId).addUseMemMb();
            dataApi.put("status", status);
            mLivePageLog.log2SnoClick(mPageType, dataApi.getData());
        }
    }

}
