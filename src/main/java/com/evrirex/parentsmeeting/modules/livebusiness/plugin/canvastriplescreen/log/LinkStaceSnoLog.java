/*
 * Reports the loading stages of a courseware page as click-style events of type "xl_ppt" through
 * the live logger, tagging each with a stage number and the interaction id. start links a dbKey to
 * its interaction id and marks it as the latest; the graffiti stages look the id up again by
 * dbKey, so start must come first for that dbKey. Each stage also records its step, from 1 for
 * start to 5 for data finish, which getSnoState reads back. Every method does nothing when
 * reporting is disabled and catches its own exceptions, so logging failures never reach callers.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.log;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 课件日志
 */
public class LinkStaceSnoLog {
    private static final String TAG = "LinkStaceSnoLog";
    private static final String EVENT_TYPE = "xl_ppt";
    /**
     * Equals the step stored by graffitiDataFinish, the last stage of a normal sequence.
     */
    public static final int STEP_FINISH = 5;
    public static final String NORMAL_COURSE_WARE = "1";// 普通课件
    public static final String SIGNAL_COURSE_WARE = "2";// 信号课件
    public static final String LONG_COURSE_WARE = "3"; //长课件
    private ILiveLogger mLogger;
    /**
     * Maps each dbKey to the interaction id given at start; like stepStateMap, ConcurrentHashMap
     * rejects null keys and values, so a null id or dbKey makes the put throw, which the
     * surrounding catch swallows.
     */
    private final Map<String, String> interactionIdMap = new ConcurrentHashMap<>();
    private final Map<String, Integer> stepStateMap = new ConcurrentHashMap<>();
    /**
     * Volatile so the id written by start is seen by stage calls on other threads; it is consulted
     * only when checkInteraction is set, to drop events of an interaction other than the latest
     * one.
     */
    private volatile String lastInteractionId;
    /**
     * When false, every reporting method returns at once, including start, so no dbKey mapping or
     * step is recorded while reporting is disabled.
     */
    private boolean enable = true;
    private boolean checkInteraction = false;

    public LinkStaceSnoLog(ILiveLogger logger) {
        mLogger = logger;
    }

    /**
     * 是否开启课件日志上报
     * @param enable
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * 通过dbKey,获取唯一id
     *
     * @param dbKey
     * @return
     */
    private String getInteractionId(String dbKey) {
        return interactionIdMap.get(dbKey);
    }

    public int getSnoState(String interactionId){
        // Returns 0 for an id that never reached start; the id must not be null, because
        // ConcurrentHashMap.get rejects null keys and this call is not wrapped in a catch.
        Integer step = stepStateMap.get(interactionId);
        return step != null ? step.intValue() : 0;
    }

    /**
     * 课件开始传递数据
     *
     * @param interactionId（唯一id）
     * @param dbKey
     * @param isSignal       是否是信号课件
     */
    public void start(String interactionId, String dbKey, boolean isSignal) {
        if(!enable)
            return;
        try {
            // Stored before the event is sent, so a null dbKey or interactionId throws here and
            // neither the event nor the step is recorded.
            interactionIdMap.put(dbKey, interactionId);
            lastInteractionId = interactionId;

            StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
            stableLogHashMap.addStable("1")
                    .addSno("101.1")
                    .addInteractionId(interactionId)
                    .addUseMemMb()
                    .put("dbkey", dbKey)
                    .put("coursewareType", isSignal ? SIGNAL_COURSE_WARE : NORMAL_COURSE_WARE);
            mLogger.log2SnoClick(EVENT_TYPE, stableLogHashMap.getData());

            stepStateMap.put(interactionId, 1);
            XesLog.dt(TAG, "start:" + interactionId + ":dbKey" + dbKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示模式（H5课件）
     *
     * @param interactionId（课件开始时传入）
     * @param dbKey
     * @param coursewareType（区分普通课件、信号课件）
     * @param streamPreview
     */
    public void show(String interactionId, String dbKey, String coursewareType, String streamPreview) {
        if(!enable)
            return;
        try {
            // show takes the id directly rather than looking it up by dbKey, so it can be reported
            // without a prior start for that dbKey.
            if (checkInteraction && !TextUtils.equals(interactionId, lastInteractionId)) {
                XesLog.dt(TAG, "show_Return:" + interactionId + ":dbKey" + dbKey);
                return;
            }

            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addStable("1")
                    .addSno("101.2")
                    .addInteractionId(interactionId)
                    .addUseMemMb()
                    .put("dbkey", dbKey)
                    .put("coursewareType", coursewareType)
                    .put("result", streamPreview);
            mLogger.log2SnoClick(EVENT_TYPE, stableLogHashMap.getData());

            stepStateMap.put(interactionId, 2);
            XesLog.dt(TAG, "show:" + interactionId + ":dbKey" + dbKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 涂鸦翻页
     *
     * @param dbKey
     */
    public void graffitiTurnPage(String dbKey) {
        if(!enable)
            return;
        try {
            // With no earlier start for this dbKey the id is null, so the step cannot be stored:
            // putting a null key throws, and the catch swallows it.
            String interactionId = getInteractionId(dbKey);
            if (checkInteraction && !TextUtils.equals(interactionId, lastInteractionId)) {
                XesLog.dt(TAG, "graffitiTurnPage_Return:" + interactionId + ":dbKey" + dbKey);
                return;
            }

            StableLogHashMap stableLogHashMap = new StableLogHashMap("graffiti_turnToPage");
            stableLogHashMap.addStable("1")
                    .addSno("101.3")
                    .addInteractionId(interactionId)
                    .addUseMemMb()
                    .put("dbkey", dbKey);
            mLogger.log2SnoClick(EVENT_TYPE, stableLogHashMap.getData());

            stepStateMap.put(interactionId, 3);
            XesLog.dt(TAG, "graffitiTurnPage:" + interactionId + ":dbKey" + dbKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 涂鸦数据开始
     *
     * @param dbKey
     */
    public void graffitiStartData(String dbKey) {
        if(!enable)
            return;
        try {
            String interactionId = getInteractionId(dbKey);
            if (checkInteraction && !TextUtils.equals(interactionId, lastInteractionId)) {
                XesLog.dt(TAG, "graffitiStartData_Return:" + interactionId + ":dbKey" + dbKey);
                return;
            }

            StableLogHashMap stableLogHashMap = new StableLogHashMap("graffiti_startData");
            stableLogHashMap.addStable("1")
                    .addSno("101.4")
                    .addInteractionId(interactionId)
                    .addUseMemMb()
                    .put("dbkey", dbKey);
            mLogger.log2SnoClick(EVENT_TYPE, stableLogHashMap.getData());

            stepStateMap.put(interactionId, 4);
            XesLog.dt(TAG, "graffitiStartData:" + interactionId + ":dbKey" + dbKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有数据（涂鸦数据结束）
     *
     * @param dbKey
     * @param isHaveData
     */
    public void graffitiDataFinish(String dbKey, boolean isHaveData) {
        if(!enable)
            return;
        try {
            String interactionId = getInteractionId(dbKey);
            if (checkInteraction && !TextUtils.equals(interactionId, lastInteractionId)) {
                XesLog.dt(TAG, "graffitiDataFinish_Return:" + interactionId + ":dbKey" + dbKey);
                return;
            }

            StableLogHashMap stableLogHashMap = new StableLogHashMap("graffiti_dataFinish");
            stableLogHashMap.addStable("1")
                    .addSno("101.5")
                    .addInteractionId(interactionId)
                    .addUseMemMb()
                    .put("dbkey", dbKey)
                    .put("result", isHaveData ? "Y" : "N");
            mLogger.log2SnoClick(EVENT_TYPE, stableLogHashMap.getData());

            stepStateMap.put(interactionId, 5);
            XesLog.dt(TAG, "graffitiDataFinish:" + interactionId + ":dbKey" + dbKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 中断日志
     *
     * @param interactionId
     * @param dbKey
     */
    public void interruption(String interactionId, String dbKey) {
        if(!enable)
            return;
        try {
            // Marks an interrupted interaction under sno 102.1 and leaves the recorded step
            // unchanged, so getSnoState still shows the last stage reached.
            StableLogHashMap stableLogHashMap = new StableLogHashMap("interruption");
            stableLogHashMap.addStable("1")
                    .addSno("102.1")
                    .addInteractionId(interactionId)
                    .addUseMemMb()
                    .put("dbkey", dbKey);
            mLogger.log2SnoClick(EVENT_TYPE, stableLogHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void webViewResourceIntercept(Context context, String dbKey, String coursewareType, String result) {
        if(!enable)
            return;
        try {
            // Reported under the "show" event name with sno 102.1 but without an interaction id,
            // and it updates no mapping or step state.
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addStable("1")
                    .addSno("102.1")
                    .addUseMemMb()
                    .put("dbkey", dbKey)
                    .put("coursewareType", coursewareType)
                    .put("result", result);
            mLogger.log2SnoClick(EVENT_TYPE, stableLogHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
