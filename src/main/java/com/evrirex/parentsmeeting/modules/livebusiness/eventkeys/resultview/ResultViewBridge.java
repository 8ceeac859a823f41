/*
 * Packs result-page requests into PluginEventData and posts them on the plugin bus. Result data
 * and IRC messages share the RESULT_PAGER event and differ only by operation key. Continue-streak
 * progress goes out under RESULT_CONTINUE_DATA, and close requests under RESULT_PAGER_CLOSE. Each
 * onResultData overload fills in defaults and delegates down to the eleven-argument one, which
 * alone builds the payload.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.ResultViewBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataEntity;

public class ResultViewBridge {

    /**
     * Forwards its sixth boolean into the next overload's delayShowResult position and adds an
     * empty noticeType.
     */
    @Deprecated
    public static void onResultData(Class object, int pluginId, String resultData, boolean flyEnergy, boolean flyGold, boolean isUpdateGold, String interactId, boolean isForce) {
        onResultData(object, pluginId, resultData, flyEnergy, flyGold, isUpdateGold, interactId, isForce, "");
    }

    /**
     * Fixes updateGold to true, passes delayShowResult through, and delegates to the ten-argument
     * overload.
     */
    @Deprecated
    public static void onResultData(Class object, int pluginId, String resultData, boolean flyEnergy, boolean flyGold, boolean delayShowResult, String interactId, boolean isForce, String noticeType) {
        onResultData(object, pluginId, resultData, flyEnergy, flyGold, true, delayShowResult, interactId, isForce, noticeType);
    }

    /**
     * Adds an empty question id, which the next overload stores under uniqueId.
     */
    public static void onResultData(Class object, int pluginId, String resultData, boolean flyEnergy, boolean flyGold, boolean isUpdateGold, boolean delayShowResult, String interactId, boolean isForce, String noticeType) {
        onResultData(object, pluginId, resultData, flyEnergy, flyGold, isUpdateGold, delayShowResult, interactId, isForce, noticeType, "");
    }

    /**
     * Builds the full payload. The sender class and the RESULT_DATA operation let a RESULT_PAGER
     * subscriber tell this apart from an IRC message. quesId is stored under the key uniqueId.
     */
    public static void onResultData(Class object, int pluginId, String resultData, boolean flyEnergy, boolean flyGold, boolean isUpdateGold, boolean delayShowResult, String interactId, boolean isForce, String noticeType, String quesId) {
        PluginEventData pluginEventData = PluginEventData.obtainData(object, IResultViewReg.RESULT_DATA);
        pluginEventData.putString("resultData", resultData);
        pluginEventData.putBoolean("flyEnergy", flyEnergy);
        pluginEventData.putBoolean("flyGold", flyGold);
        pluginEventData.putBoolean("updateGold", isUpdateGold);
        pluginEventData.putBoolean("delayShowResult", delayShowResult);
        pluginEventData.putString("interactId", interactId);
        pluginEventData.putBoolean("isForce", isForce);
        pluginEventData.putInt("pluginId", pluginId);
        pluginEventData.putString("noticeType", noticeType);
        pluginEventData.putString("uniqueId", quesId);
        PluginEventBus.onEvent(IResultViewReg.RESULT_PAGER, pluginEventData);
    }

    /**
     * Returns without posting when continueProgress is null. The sender is always
     * ResultViewBll.class, whoever the caller is.
     */
    public static void resultContinueData(ResultDataEntity.ContinueProgress continueProgress) {
        if (continueProgress == null) {
            return;
        }
        String fromLevel = continueProgress.getFromLevel();
        String toLevel = continueProgress.getToLevel();
        String continueName = continueProgress.getContinueName();
        int continueRights = continueProgress.getContinueRights();

        PluginEventData pluginEventData = PluginEventData.obtainData(ResultViewBll.class, IResultViewReg.RESULT_CONTINUE_DATA);
        pluginEventData.putInt("total",continueProgress.getTotal());
        pluginEventData.putString("fromLevel", fromLevel);
        pluginEventData.putString("toLevel", toLevel);
        pluginEventData.putString("continueName", continueName);
        pluginEventData.putInt("continueRights", continueRights);
        PluginEventBus.onEvent(IResultViewReg.RESULT_CONTINUE_DATA, pluginEventData);
    }

    /**
     * Posts on RESULT_PAGER like result data, but with the IRC_PUB operation and type, action,
     * data and pluginId fields.
     */
    public static void onIrcPub(Class object, int pluginId, String data, int type, int action) {
        PluginEventData pluginEventData = PluginEventData.obtainData(object, IResultViewReg.IRC_PUB);
        pluginEventData.putInt("type", type);
        pluginEventData.putInt("action", action);
        pluginEventData.putString("data", data);
        pluginEventData.putInt("pluginId", pluginId);
        PluginEventBus.onEvent(IResultViewReg.RESULT_PAGER, pluginEventData);
    }

    /**
     * The callback flag is stored under the key close.
     */
    public static void onResultViewClose(Class object, String interactId, boolean callback) {
        PluginEventData pluginEventData = PluginEventData.obtainData(object, IResultViewReg.RESULT_CLOSE);
        pluginEventData.putString("interactId", interactId);
        pluginEventData.putBoolean("close", callback);
        PluginEventBus.onEvent(IResultViewReg.RESULT_PAGER_CLOSE, pluginEventData);
    }
}
