/*
 * Shows red packets pushed during a live lecture as event "540" and claims their gold. onMessage
 * first filters by source: the "from" code must agree with the room's training mode. After that,
 * "isRob" either closes the open packet or leads to a LecRedPackageBll being built lazily, handed
 * redHttp and shown for the message "id". A grab calls back into redHttp.sendReceiveGold, which
 * sends the claim through RedPackageHttpManager, parses the gold with RedPackageHttpParse and
 * broadcasts "get_gold_coin". A "mode" event forwards the current room mode to an existing bll,
 * and onDestroy closes the bll and drops it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.driver;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONObject;

public class LecRedPackageDriver extends BaseLivePluginDriver {
    RedPackageBll readPackageBll;
    RedPackageHttpManager redPackageHttpManager;
    RedPackageHttpParse redPackageHttpParse;
    /**
     * Claim hook given to the bll; the endpoint key is looked up in the module config on every
     * call.
     */
    private RedHttp redHttp = new RedHttp() {
        @Override
        public void sendReceiveGold(String redPackageId, final AbstractBusinessDataCallBack callBack) {
            String getGoldApi = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, RedPackageConfig.LEC_REDPACKAGE_RECEIVE_KEY);
            // Unlike playback, an empty endpoint is reported as a failure with HTTP_ERROR_NULL, a
            // fixed interface-error text and business code 0, and no request is sent.
            if (XesStringUtils.isEmpty(getGoldApi)) {
                callBack.onDataFail(LiveHttpConfig.HTTP_ERROR_NULL, "接口数据错误",0);
                return;
            }
            getRedPackageHttpManager().sendReceiveGold(getGoldApi, redPackageId,
                    mLiveRoomProvider.getDataStorage().getPlanInfo().getId(),
                    new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            // The gold and the control pair are parsed first, the callback gets
                            // both, and only then is the "get_gold_coin" event posted with the
                            // gold amount.
                            int gold = getRedPackageHttpParse().parseLecGold(responseEntity);
                            Pair<Integer, String> inc = getRedPackageHttpParse().parseLecGoldControl(responseEntity);
                            callBack.onDataSucess(gold, inc);
                            PluginEventData pluginEventData = PluginEventData.obtainData(LecRedPackageDriver.class, "get_gold_coin");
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
                            // replaced by a fixed parse-failure text before the callback sees it.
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
     * The screen size is read once, at construction, and passed to the bll.
     */
    protected int screenWidth = XesScreenUtils.getScreenWidth();
    protected int screenHeight = XesScreenUtils.getScreenHeight();

    public LecRedPackageDriver(ILiveRoomProvider mLiveRoomProvide, Bundle mInitModuleJson) {
        super(mLiveRoomProvide, mInitModuleJson);
    }

    /**
     * Built on first use and then shared by all claims.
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
        // Clearing the field lets a later "540" message on this instance build a new bll.
        if (readPackageBll != null) {
            readPackageBll.closeRed();
            readPackageBll = null;
        }
    }

    @Override
    public void onMessage(String eventType, String s) {
        switch (eventType) {
            case "540": {
                try {
                    JSONObject object = new JSONObject(s);
                    // A missing "from" gives an empty string and a missing "isRob" gives 0.
                    String code = object.optString("from");
                    int status = object.optInt("isRob", 0);
                    if (!TextUtils.isEmpty(code)) {
                        // Codes that begin with "f" count as training sources. In training mode
                        // "f12" passes and "a12" is dropped; outside training mode "f12" is
                        // dropped and "a12" passes. The return leaves onMessage without touching
                        // the bll.
                        if ((isInTraningMode() && !code.startsWith("f")) || (!isInTraningMode() && code.startsWith("f"))) {
                            //培训模式不接收非培训群信息
                            //非培训模式不接收培训群信息
                            return;
                        }
                    } else {
                        // An empty or missing source passes only when the room is not in training
                        // mode.
                        if (isInTraningMode()) {
                            //来源为空，不接受
                            return;
                        }
                    }
                    boolean over = status == 1;
                    if (over) {//红包已领完
                        if (readPackageBll != null) {
                            readPackageBll.closeRed();
                        }
                    } else {
                        // The bll is built once with true as its flag and gets redHttp before its
                        // first showRed.
                        if (readPackageBll == null) {
                            readPackageBll = new LecRedPackageBll((Activity) mLiveRoomProvider.getWeakRefContext().get(), true, this, mLiveRoomProvider, screenWidth, screenHeight);
                            readPackageBll.setRedHttp(redHttp);
                        }
                        // A message without "id" makes getString throw; this inner catch reports
                        // it, so no packet is shown, but a bll built just above stays in place.
                        try {
                            String interactionId = object.getString("id");
                            RedPackageLog.snoStart(true, getDLLogger(), interactionId);
                            readPackageBll.showRed(interactionId);
                            RedPackageLog.sno2_1(true, getDLLogger(), interactionId, "notice");
                        } catch (Exception e) {
                            e.printStackTrace();
                            LiveCrashReport.postCatchedException(TAG, e);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            }
            case "mode": {
                // A mode change that arrives before any packet has been shown is ignored, because
                // no bll exists yet.
                if (readPackageBll != null) {
                    readPackageBll.onModeChange(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
                }
                break;
            }
        }
    }

    /**
     * The mode is read from room data on each call, so a mode switch affects the filter for the
     * very next "540" message.
     */
    protected boolean isInTraningMode() {
        return LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
    }
}
