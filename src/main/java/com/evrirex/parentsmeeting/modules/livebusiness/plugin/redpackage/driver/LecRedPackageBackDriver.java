/*
 * Shows red packets during lecture playback and claims their gold. onMessage handles event "2". It
 * reads the "properties" object, closes an open packet when "isRob" is 1, and otherwise builds a
 * LecRedPackageBll on first use, hands it the redHttp field and shows the packet for "operateId".
 * When the user grabs, the bll calls redHttp.sendReceiveGold. That sends the claim through the
 * lazily built RedPackageHttpManager, parses the reply with RedPackageHttpParse and posts a
 * "get_gold_coin" plugin event. onDestroy closes the bll and drops it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.driver;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.configs.LiveHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll.LecRedPackageBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll.RedPackageBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.config.RedPackageConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.RedHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.RedPackageHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.RedPackageHttpParse;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.log.RedPackageLog;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class LecRedPackageBackDriver extends BaseLivePluginDriver {
    /**
     * Built lazily by onMessage and cleared by onDestroy; it is null until the first open packet
     * arrives and again after a destroy.
     */
    RedPackageBll readPackageBll;
    RedPackageHttpManager redPackageHttpManager;
    RedPackageHttpParse redPackageHttpParse;
    /**
     * Claim hook handed to the bll; the endpoint is read from the module config each time a claim
     * is sent, not when the driver is built.
     */
    private RedHttp redHttp = new RedHttp() {
        @Override
        public void sendReceiveGold(String redPackageId, final AbstractBusinessDataCallBack callBack) {
            String getGoldApi = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, RedPackageConfig.LEC_PLAYBACK_REDPACKAGE_RECEIVE_KEY);
            // With no configured endpoint no request is made, and the callback gets a success of 0
            // gold rather than a failure.
            if (XesStringUtils.isEmpty(getGoldApi)) {
                callBack.onDataSucess(0);
                return;
            }
            getRedPackageHttpManager().sendLecBackReceiveGold(getGoldApi, redPackageId,
                    mLiveRoomProvider.getDataStorage().getPlanInfo().getId(),
                    new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            // The gold and the control pair are parsed before the callback runs,
                            // and the callback runs before the event is posted, so "get_gold_coin"
                            // listeners fire after the bll already has the result.
                            int gold = getRedPackageHttpParse().parseLecGold(responseEntity);
                            Pair<Integer, String> inc = getRedPackageHttpParse().parseLecGoldControl(responseEntity);
                            callBack.onDataSucess(gold, inc);
                            PluginEventData pluginEventData = PluginEventData.obtainData(LecRedPackageBackDriver.class, "get_gold_coin");
                            pluginEventData.putInt("goldCoin", gold);
                            PluginEventBus.onEvent("get_gold_coin", pluginEventData);
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            callBack.onDataFail(LiveHttpConfig.HTTP_ERROR_FAIL, msg);
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            // When the body could not be parsed as JSON, the server message is
                            // replaced by a fixed parse-failure text before it reaches the
                            // callback with the business code.
                            if(responseEntity.isJsonError()){
                                responseEntity.setErrorMsg("信息解析失败");
                            }
                            callBack.onDataFail(LiveHttpConfig.HTTP_ERROR_ERROR, responseEntity.getErrorMsg(),
                                    responseEntity.getBusinessCode());
                        }
                    });
        }
    };
    /**
     * The screen size is read once, when the driver is constructed, and passed to the bll it
     * creates.
     */
    protected int screenWidth = XesScreenUtils.getScreenWidth();
    protected int screenHeight = XesScreenUtils.getScreenHeight();

    public LecRedPackageBackDriver(ILiveRoomProvider mLiveRoomProvide, Bundle mInitModuleJson) {
        super(mLiveRoomProvide, mInitModuleJson);
    }

    /**
     * Built on first use and reused for every claim this driver sends.
     */
    public RedPackageHttpManager getRedPackageHttpManager() {
        if (redPackageHttpManager == null) {
            redPackageHttpManager = new RedPackageHttpManager(mLiveRoomProvider.getHttpManager());
        }
        return redPackageHttpManager;
    }

    public RedPackageHttpParse getRedPackageHttpParse() {
        if (redPackageHttpParse == null) {
            redPackageHttpParse = new RedPackageHttpParse();
        }
        return redPackageHttpParse;
    }

    @Override
    public void onDestroy() {
        // Nulling the field after closeRed means a later message on this instance builds a fresh
        // bll.
        if (readPackageBll != null) {
            readPackageBll.closeRed();
            readPackageBll = null;
        }
    }

    @Override
    public void onMessage(String eventType, String s) {
        switch (eventType) {
            case "2": {
                try {
                    // Text that is not JSON, or a message without a "properties" object, throws
                    // JSONException; it is caught below and reported, and the message is dropped.
                    JSONObject object = new JSONObject(s);
                    JSONObject object1 = object.getJSONObject("properties");
                    // A missing "isRob" counts as 0, so only exactly 1 closes; for example 0 or 2
                    // both go to the show path.
                    int status = object1.optInt("isRob", 0);
                    boolean over = status == 1;
                    if (over) {
                        if (readPackageBll != null) {
                            readPackageBll.closeRed();
                        }
                    } else {
                        // The bll gets redHttp right after it is built and before its first
                        // showRed, and only once, because later messages reuse the same bll.
                        if (readPackageBll == null) {
                            readPackageBll = new LecRedPackageBll((Activity) mLiveRoomProvider.getWeakRefContext().get(), false, this, mLiveRoomProvider, screenWidth, screenHeight);
                            readPackageBll.setRedHttp(redHttp);
                        }
                        // A message without "operateId" is shown under the id "0".
                        String interactionId = object1.optString("operateId", "0");
                        // The start log, showRed and the show log run in this order for every
                        // open-packet message; the false flag matches the false given to the bll
                        // constructor above.
                        RedPackageLog.snoStart(false, getDLLogger(), interactionId);
                        readPackageBll.showRed(interactionId);
                        RedPackageLog.sno2_1(false, getDLLogger(), interactionId, "liveback_show_question");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            }
        }
    }

}
