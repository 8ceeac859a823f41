/*
 * Builds and sends interaction log records for course-ware questions. Each method fills a
 * StableLogHashMap with an action name, a numeric sno code, a stable level and the interaction id,
 * then sends it as a click record or a page-view record. Most methods use the shared static
 * mEventType, which snoStart sets. Calls made before snoStart, or after a start with another event
 * type, go under whatever value is current. With a null logger no record is sent. The submit
 * methods and two of the load paths still send an InteractionNoticeBridge screenshot event.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware;

import android.text.TextUtils;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.cpu.CpuInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.InteractionNoticeBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MapCloneUtils;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 未来题课件日志
 */

public class FutureCourseWareSnoLog {
    /**
     * Event type shared by every call in the process. It changes only inside snoStart, and only
     * when that call's logger is non-null. An empty or null eventType there sets it back to the
     * default.
     */
    public static String mEventType = BusinessLogConfig.LIVE_BUSINESS_FUTURE_COURSE_WARE;
    /**
     * Read only by snoFeedBackOption. Nothing in this class assigns it again.
     */
    public static String mFeedBackEventType = BusinessLogConfig.LIVE_BUSINESS_FUTURE_COURSE_WARE;


    public static final String TAG = "LiveNewFutureWebBusiness";
    public static final String H5_QUESTION = "h5_question";

    /**
     * 交互题ID
     */
    public static final String ID = "interactId";

    /**
     * Opens an interaction's logging with sno 100.1. The event type it sets here is used by every
     * later call until the next start. With a null logger neither the record nor the event-type
     * change happens.
     */
    public static void snoStart(ILiveLogger logger, String interactId, String signalType, String eventType) {
        if (logger != null) {
            if (!TextUtils.isEmpty(eventType)) {
                mEventType = eventType;
            } else {
                mEventType = BusinessLogConfig.LIVE_BUSINESS_FUTURE_COURSE_WARE;
            }
            StableLogHashMap map = new StableLogHashMap("start");
            map.addSno("100.1").addStable("1").addUseMemMb();
            map.addInteractionId(interactId);
            map.put("signalType", signalType);
            logger.log2SnoClick(mEventType, map.getData());
        }
    }

    /**
     * 交互题显示
     */
    public static void snoShow(ILiveLogger logger, String interactId) {
        // Page-view record with sno 100.2, sent through liveLogShow under the current event type.
        liveLogShow(logger, mEventType, "100.2", "1", "show", interactId);
    }


    /**
     * 提交记录
     */
    private static ConcurrentHashMap<String, String> snoSubmit(ILiveLogger logger, String interactId, String pageInfo, long reqTime, int isForce, boolean isAnswer, boolean hasRightAnswer, boolean isResubmit, String errMsg, String url, boolean trueOrFalse) {
        // 强制提交且未作答时记为无效提交
        if (isForce == 1 && !isAnswer) {
            // The screenshot notice is sent before the logger check, so it fires even when logger
            // is null. Only the second int argument differs between the two branches: 2 for a
            // forced submit with no answer, 3 otherwise.
            InteractionNoticeBridge.interactionEventShotScreen(FutureCourseWareSnoLog.class, 1, 2, 59, interactId, url, mEventType);
        } else {
            InteractionNoticeBridge.interactionEventShotScreen(FutureCourseWareSnoLog.class, 1, 3, 59, interactId, url, mEventType);
        }
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("submit");
            map.addSno("100.3").addStable("1").addUseMemMb();
            map.addInteractionId(interactId);
            map.addEx(pageInfo);
            map.put("reqTime", String.valueOf(reqTime));
            map.put("isResubmit", isResubmit ? "1" : "0");
            map.put("errMsg", errMsg);
            map.put("suspend", LiveActivity.isSuspend ? "1" : "0");
            map.put("isForce", String.valueOf(isForce));
            map.put("isAnswer", isAnswer ? "1" : "0");
            map.put("hasRightAnswer", hasRightAnswer ? "1" : "0");
            map.put("url", url);
            map.put("True_or_False", trueOrFalse ? "1" : "0");
            // The map returned to the caller is produced by MapCloneUtils.mapClone from the data
            // before log2SnoClick receives it. With a null logger the caller gets a new empty map
            // instead.
            ConcurrentHashMap<String, String> copy = MapCloneUtils.mapClone(map.getData());
            logger.log2SnoClick(mEventType, map.getData());
            return copy;
        }
        return new ConcurrentHashMap<>();
    }

    /**
     * Success path: isResubmit is always false and errMsg is the empty string.
     */
    public static ConcurrentHashMap<String, String> snoSubmitSuccess(ILiveLogger logger, String interactId, String pageInfo, int isForce, boolean isAnswer, boolean hasRightAnswer, long reqTime, String url, boolean trueOrFalse) {
        return snoSubmit(logger, interactId, pageInfo, reqTime, isForce, isAnswer, hasRightAnswer, false, "", url, trueOrFalse);
    }

    /**
     * Error path: isResubmit and True_or_False are always sent as "0".
     */
    public static ConcurrentHashMap<String, String> snoSubmitError(ILiveLogger logger, String interactId, String pageInfo, int isForce, boolean isAnswer, boolean hasRightAnswer, long reqTime, String errMsg, String url) {
        return snoSubmit(logger, interactId, pageInfo, reqTime, isForce, isAnswer, hasRightAnswer, false, errMsg, url, false);
    }

    public static void snoReceiveResult(ILiveLogger logger, String interactId) {
        // Page-view record with sno 100.4, marking that the result was received.
        liveLogShow(logger, mEventType, "100.4", "1", "receive", interactId);
    }

    /**
     * 点击
     */
    public static void snoClick(ILiveLogger logger, String interactId, String ex) {
        // The ex argument is stored under the key "status".
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("click");
            map.addSno("100.5").addStable("1").addUseMemMb();
            map.addInteractionId(interactId);
            map.put("status", ex);
            logger.log2SnoClick(mEventType, map.getData());
        }
    }

    /**
     * 点击关闭按钮
     */
    public static void snoClose(DLLogger logger, String interactId, String ex) {
        // Unlike the other methods, this one logs under the fixed event type "student_liveroom"
        // instead of mEventType. It uses stable level "2", adds no memory field and keeps ex under
        // the key "ex".
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("closebutton");
            map.addSno("199").addStable("2");
            map.addInteractionId(interactId);
            map.put("ex", ex);
            logger.log2SnoClick("student_liveroom", map.getData());
        }
    }


    /**
     * 接收到结束指令
     */
    public static void snoEnd(DLLogger logger, String interactId) {
        // Click record with sno 102.1 and ex fixed at "Y".
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("end");
            map.addSno("102.1").addStable("1").addUseMemMb();
            map.addInteractionId(interactId);
            map.addEx("Y");
            logger.log2SnoClick(mEventType, map.getData());
        }
    }

    /**
     * 结束后显示
     */
    public static void snoEndShow(DLLogger logger, String interactId) {
        // Same payload shape as snoEnd, but sent as a page view with sno 102.2.
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("show");
            map.addSno("102.2").addStable("1").addUseMemMb();
            map.addInteractionId(interactId);
            map.addEx("Y");
            logger.log2SnoPv(mEventType, map.getData());
        }
    }

    /**
     * 点赞
     */
    public static void snoPraise(DLLogger logger, String interactId) {
        // Click record with sno 101.1 and no memory field.
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("praise");
            map.addSno("101.1").addStable("1");
            map.addInteractionId(interactId);
            map.addEx("Y");
            logger.log2SnoClick(mEventType, map.getData());
        }
    }

    /**
     * 弹出显示
     */
    public static void snoPopup(DLLogger logger, String interactId, boolean isLocal, boolean ex, String errMsg) {
        // ex is passed to the boolean form of addEx, while isLocal is written as "1" or "0".
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("popup");
            map.addSno("2.1").addStable("1").addUseMemMb();
            map.put("isLocal", isLocal ? "1" : "0");
            map.addInteractionId(interactId);
            map.addEx(ex);
            map.put("errMsg", errMsg);
            logger.log2SnoClick(mEventType, map.getData());
        }
    }

    /**
     * 请求的资源连接
     */
    public static void snoLoading(DLLogger logger, String interactId, int pageIndex, int templateId, String pageId, String url) {
        if (logger != null) {
            // When no CPU sample exists yet, an empty string is sent. Otherwise the ratio is
            // scaled to a percentage with one decimal under Locale.US, so the decimal mark is
            // always a dot: 0.1234 becomes "12.3".
            CpuInfo lastCpuInfo = XesMonitor.sLastCpuInfo;
            String cpuuseage = lastCpuInfo != null ? String.format(Locale.US, "%.1f", lastCpuInfo.appCpuRatio * 100.0) : "";
            StableLogHashMap map = new StableLogHashMap("loading");
            map.addSno("2.2").addStable("1").addUseMemMb();
            map.addInteractionId(interactId);
            map.put("pageIndex", String.valueOf(pageIndex));
            map.put("templateId", String.valueOf(templateId));
            map.put("cpuuseage", cpuuseage);
            // String.valueOf turns a null pageId into the text "null" instead of leaving the key
            // empty.
            map.put("pageId", String.valueOf(pageId));
            map.put("url", url);
            logger.log2SnoClick(mEventType, map.getData());
        }
    }

    /**
     * 渲染成功
     */
    public static void snoLoad(DLLogger logger, String interactId, String ex, boolean isPreload, String resourceNum, String unResourceNum, long loadTime, String errInfo, int pageIndex, int templateId, String pageId, String url) {
        // Sends the loaded record (sno 2.3) and then the show record (sno 100.2), in that order.
        // Because both sit inside the logger check, a null logger skips the screenshot notice on
        // this path too.
        if (logger != null) {
            CpuInfo lastCpuInfo = XesMonitor.sLastCpuInfo;
            String cpuuseage = lastCpuInfo != null ? String.format(Locale.US, "%.1f", lastCpuInfo.appCpuRatio * 100.0) : "";
            snoShowResult(logger, interactId, ex, isPreload, resourceNum, unResourceNum, loadTime, errInfo, pageIndex, templateId, pageId, url, cpuuseage);
            snoShow(logger, interactId);
        }
    }

    private static void snoShowResult(DLLogger logger, String interactId, String ex, boolean isPreload, String resourceNum, String unResourceNum, long loadTime, String errInfo, int pageIndex, int templateId, String pageId, String url, String cpuuseage) {
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("loaded");
            map.addSno("2.3").addStable("1").addUseMemMb();
            map.addInteractionId(interactId);
            map.addEx(ex);
            map.put("isPreload", isPreload ? "1" : "0");
            map.put("resourceNum", resourceNum);
            map.put("unResourceNum", unResourceNum);
            map.put("loadTime", String.valueOf(loadTime));
            map.put("cpuuseage", cpuuseage);
            map.put("errInfo", errInfo);
            map.put("pageIndex", String.valueOf(pageIndex));
            map.put("templateId", String.valueOf(templateId));
            map.put("pageId", String.valueOf(pageId));
            map.put("url", url);
            logger.log2SnoClick(mEventType, map.getData());
        }
        // Sent after the loaded record and outside snoShowResult's own logger check, with 0 as the
        // second int argument.
        InteractionNoticeBridge.interactionEventShotScreen(FutureCourseWareSnoLog.class, 1, 0, 59, interactId, url, mEventType);
    }

    /**
     * 课件日志
     */
    public static void snoCoursewarelog(DLLogger logger, String interactId, String ex, int logIndex, int templateId, String pageId, String url) {
        if (logger != null) {
            // Any exception thrown while building or sending this record is caught here and does
            // not reach the caller. The stack trace is printed only when AppConfig.DEBUG is set.
            try {
                StableLogHashMap map = new StableLogHashMap("coursewarelog");
                map.addSno("2.4").addStable("1");
                map.addInteractionId(interactId);
                map.put("cdata", ex);
                map.put("logIndex", String.valueOf(logIndex));
                map.put("templateId", String.valueOf(templateId));
                map.put("pageId", String.valueOf(pageId));
                map.put("url", url);
                logger.log2SnoClick(mEventType, map.getData());
            } catch (Exception e) {
                if (AppConfig.DEBUG)
                    e.printStackTrace();
            }
        }
    }

    /**
     * H5题目提交
     */
    public static void snoCommit(DLLogger logger, String interactId, long time) {
        // Click record with sno 4.1 at stable level "2", with the answer time in milliseconds sent
        // as text and answerType fixed at "click".
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("commit");
            map.addSno("4.1").addStable("2").addUseMemMb();
            map.addInteractionId(interactId);
            map.addEx("Y");
            map.put("answertime", String.valueOf(time));
            map.put("answerType", "click");
            logger.log2SnoClick(mEventType, map.getData());
        }
    }

    public static void snoSubmitRequest(DLLogger logger, String interactId, int isForce) {
        // Click record with sno 4.2 at stable level "2", carrying isForce.
        liveLogInteractive(logger, mEventType, "4.2", "2", "request", interactId, isForce);
    }

    /**
     * The mEventType parameter hides the static field of the same name, so the record goes under
     * the type the caller passes. It is sent as a page view.
     */
    public static void liveLogShow(ILiveLogger logger, String mEventType, String event, String status, String what, String interactId) {
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap(what);
            map.addUseMemMb();
            map.addSno(event).addStable(status);
            map.addInteractionId(interactId);
            logger.log2SnoPv(mEventType, map.getData());
        }
    }

    /**
     * As in liveLogShow, the parameter hides the static event type. This one sends a click record
     * that also carries isForce.
     */
    public static void liveLogInteractive(ILiveLogger logger, String mEventType, String event, String stable, String tag, String interactId, int isForce) {
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap(tag);
            map.addSno(event).addStable(stable);
            map.addUseMemMb();
            map.addInteractionId(interactId);
            map.put("isForce", String.valueOf(isForce));
            logger.log2SnoClick(mEventType, map.getData());
        }
    }

    /**
     * isStart chooses between sno 100.2 and 102.2. ex and answerDescribe are added only when
     * non-empty, so a null or "" value leaves the key out instead of sending an empty value.
     */
    public static void snoShow(ILiveLogger logger, String interactId, boolean isStart, String exInfo, String answerDescribe) {
        if (logger != null) {
            StableLogHashMap mMap = new StableLogHashMap("show").addUseMemMb();
            mMap.addSno(isStart ? "100.2" : "102.2").addStable("1").addInteractionId(interactId);
            if (!TextUtils.isEmpty(exInfo)) {
                mMap.put("ex", exInfo);
            }
            if (!TextUtils.isEmpty(answerDescribe)) {
                mMap.put("answerDescribe", answerDescribe);
            }
            logger.log2SnoPv(mEventType, mMap.getData());
        }
    }

    /**
     * Unlike the private overload, this one returns nothing and sends "" as the url of the
     * screenshot notice. liveId goes into ex, and hasRightAnswer is always "1".
     */
    public static void snoSubmit(ILiveLogger logger, String interactId, String liveId, long reqTime, boolean isResubmit, String errMsg, int isForce, boolean isAnswered) {
        if (isForce == 1 && !isAnswered) {
            InteractionNoticeBridge.interactionEventShotScreen(FutureCourseWareSnoLog.class, 1, 2, 59, interactId, "", mEventType);
        } else {
            InteractionNoticeBridge.interactionEventShotScreen(FutureCourseWareSnoLog.class, 1, 3, 59, interactId, "", mEventType);
        }
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("submit").addUseMemMb();
            map.addSno("100.3").addStable("1").addInteractionId(interactId).addEx(liveId);
            map.put("reqTime", String.valueOf(reqTime));
            map.put("isResubmit", isResubmit ? "1" : "0");
            map.put("errMsg", errMsg);
            map.put("suspend", LiveActivity.isSuspend ? "1" : "0");
            map.put("isForce", String.valueOf(isForce));
            map.put("isAnswer", isAnswered ? "1" : "0");
            map.put("hasRightAnswer", "1");
            logger.log2SnoClick(mEventType, map.getData());
        }
    }

    /**
     * H5题目提交
     */
    public static void snoCommit(ILiveLogger logger, String interactId, long time, boolean isLocal) {
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("commit").addUseMemMb();
            map.addSno("4.1").addStable("2");
            map.addInteractionId(interactId);
            map.addEx("Y");
            map.put("answertime", String.valueOf(time));
            map.put("answerType", "click");
            // String.valueOf on a boolean gives "true" or "false" here, while most other flags in
            // this class use "1" or "0".
            map.put("forceSubmit", String.valueOf(isLocal));
            logger.log2SnoClick(mEventType, map.getData());
        }
    }

    //语音评测选择题提交日志
    public static void snoVoiceSelectCommit(ILiveLogger logger, String interactId, long time, boolean isLocal, int clickSubmit) {
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("commit").addUseMemMb();
            map.addSno("4.1").addStable("2");
            map.addInteractionId(interactId);
            map.addEx("Y");
            map.put("answertime", String.valueOf(time));
            map.put("answerType", "click");
            // clickSubmit is written as its decimal text, so 1 becomes "1".
            map.put("clickSubmit", "" + clickSubmit);
            map.put("forceSubmit", String.valueOf(isLocal));
            logger.log2SnoClick(mEventType, map.getData());
        }
    }

    /**
     * Shorter load record: ex is fixed at "Y", pageIndex at "0" and errInfo at "". It has no CPU
     * or resource fields and sends no show record. The screenshot notice fires even when logger is
     * null.
     */
    public static void snoLoad(ILiveLogger logger, String interactId, boolean isPreload, long loadTime, String url) {
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("loaded");
            map.addSno("2.3").addStable("1");
            map.addInteractionId(interactId);
            map.addEx("Y");
            map.put("isPreload", isPreload ? "1" : "0");
            map.put("loadTime", String.valueOf(loadTime));
            map.put("errInfo", "");
            map.put("pageIndex", "0");
            map.put("url", url);
            logger.log2SnoClick(mEventType, map.getData());
        }
        InteractionNoticeBridge.interactionEventShotScreen(FutureCourseWareSnoLog.class, 1, 0, 59, interactId, url, mEventType);
    }

    /**
     * Uses the action name "loaded" with sno 90.3, and logs under mFeedBackEventType instead of
     * mEventType.
     */
    public static void snoFeedBackOption(ILiveLogger logger, String interactId, String option, String imgUrl) {
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("loaded");
            map.addSno("90.3").addStable("1");
            map.addInteractionId(interactId);
            map.put("Option", option);
            map.put("imgUrl", imgUrl);
            logger.log2SnoClick(mFeedBackEventType, map.getData());
        }
    }

    // webviewClick 12.1
    public static void snoWebViewClick(DLLogger logger, String interactId, String url) {
        // The clicked url is carried in ex, along with the current suspend flag as "1" or "0".
        if (logger != null) {
            StableLogHashMap map = new StableLogHashMap("webviewclick");
            map.addSno("12.1").addStable("1").addEx(url);
            map.addInteractionId(interactId);
            map.put("suspend", LiveActivity.isSuspend ? "1" : "0");
            logger.log2SnoClick(mEventType, map.getData());
        }
    }
}
