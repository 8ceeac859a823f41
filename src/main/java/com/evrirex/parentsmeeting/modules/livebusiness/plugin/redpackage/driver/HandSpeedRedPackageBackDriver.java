/*
 * Runs the hand-speed red packet during playback. onMessage reads type "2" events and builds a
 * HandSpeedRedPackageBll on the first one whose properties carry isRob 1, then asks it to check
 * the packet's status. The Bll calls back into the anonymous HandSpeedRedHttp. That layer gathers
 * plan, class, chapter and section ids from the room's data storage and a request key from the
 * module init JSON. It sends them through a lazily built RedPackageHttpManager and parses replies
 * with RedPackageHttpParse. onDestroy, which section changes also trigger, closes the Bll and
 * drops it so the next message builds a fresh one.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.driver;

import android.app.Activity;
import android.os.Bundle;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.configs.LiveHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll.HandSpeedRedPackageBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.config.RedPackageConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.HandSpeedRedHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.RedPackageHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.RedPackageHttpParse;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.log.HandSpeedRedPackageLog;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 回放 掌声红包 插件
 */
public class HandSpeedRedPackageBackDriver extends BaseLivePluginDriver {
    /**
     * Created on first use by the getters below, so the room's HTTP manager is only read once a
     * request is actually sent.
     */
    RedPackageHttpManager redPackageHttpManager;
    RedPackageHttpParse redPackageHttpParse;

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

    /**
     * Set by onMessage on the first show message and cleared by onDestroy; while it is non-null,
     * later messages reuse the same instance.
     */
    HandSpeedRedPackageBll readPackageBll;
    /**
     * Request layer handed to the Bll. Both methods report through the caller's callback: on
     * success with the parsed values, on failure with an error code and message.
     */
    private HandSpeedRedHttp redHttp = new HandSpeedRedHttp() {
        @Override
        public void sendReceiveGold(String interactId, int goldNmu, AbstractBusinessDataCallBack callBack) {
            // The value stored under HANDSPEED_LUCKY_RECEIVE_KEY in the init JSON is passed
            // through to the HTTP manager unchanged.
            String luckyReceiveKey =
                    LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, RedPackageConfig.HANDSPEED_LUCKY_RECEIVE_KEY);
            // Plan and course info are dereferenced for the request below, so the claim is dropped
            // when any of them is missing. Only a debug log is written and the callback never
            // fires.
            if (mLiveRoomProvider.getDataStorage() == null || mLiveRoomProvider.getDataStorage().getCourseInfo() ==
                    null || mLiveRoomProvider.getDataStorage().getPlanInfo() == null) {
                getDLLoggerToDebug().d("sendReceiveGold DataStorage " + "数据为空了 ！！！！");
                return;
            }
            // Defaults sent when chapter or section data is absent are empty strings for the
            // section ids and 0 for the chapter ids. Each entity is checked on its own, so chapter
            // ids can be sent without section ids.
            String sectionId = "";
            String sectionLogicId = "";
            int chapterId = 0;
            int chapterLogicId = 0;
            ChaptersSectionsData chaptersSectionsData = mLiveRoomProvider.getDataStorage().getChaptersSectionsData();
            if (chaptersSectionsData != null) {
                if (chaptersSectionsData.getChaptersEntity() != null){
                    chapterId = chaptersSectionsData.getChaptersEntity().getChapterId();
                    chapterLogicId = chaptersSectionsData.getChaptersEntity().getChapterLogicId();
                }
                if (chaptersSectionsData.getSectionsEntity() != null){
                    sectionId = chaptersSectionsData.getSectionsEntity().getSectionId();
                    sectionLogicId = chaptersSectionsData.getSectionsEntity().getSectionLogicId();
                }
            }

            // Arguments are bizId, plan id, gold amount, class id as a string and interaction id.
            // A 1 follows, in the slot where the live driver passes 0.
            getRedPackageHttpManager().sendHandspeedReceiveGold(
                    mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId(),
                    mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), goldNmu,
                    mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId() + "",
                    interactId, 1, luckyReceiveKey, chapterId, chapterLogicId, sectionId, sectionLogicId,new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            // Coin amount and level are parsed from the same response and handed
                            // to the callback in that order, coin first.
                            int coin = getRedPackageHttpParse().parseLecGold(responseEntity);
                            int level = getRedPackageHttpParse().parseLevel(responseEntity);
                            callBack.onDataSucess(coin, level);
                            //金币
                            PluginEventData pluginEventData = PluginEventData.obtainData(HandSpeedRedPackageBackDriver.class, "get_gold_coin");
                            pluginEventData.putInt("goldCoin", coin);
                            PluginEventBus.onEvent("get_gold_coin", pluginEventData);
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            // Transport failures report HTTP_ERROR_FAIL, while server errors below
                            // report HTTP_ERROR_ERROR plus the business code, so callers can tell
                            // the two apart.
                            callBack.onDataFail(LiveHttpConfig.HTTP_ERROR_FAIL, msg);
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            // A response that could not be parsed gets a fixed message saying the
                            // information failed to parse, replacing its own error text.
                            if (responseEntity.isJsonError()) {
                                responseEntity.setErrorMsg("信息解析失败");
                            }
                            callBack.onDataFail(LiveHttpConfig.HTTP_ERROR_ERROR, responseEntity.getErrorMsg(),
                                    responseEntity.getBusinessCode());
                        }
                    });
        }

        @Override
        public void getLuckyStatus(String interactId, AbstractBusinessDataCallBack callBack) {
            String luckyStatusKey =
                    LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, RedPackageConfig.HANDSPEED_LUCKY_STATUS);
            String sectionId = "";
            String sectionLogicId = "";
            int chapterId = 0;
            int chapterLogicId = 0;
            ChaptersSectionsData chaptersSectionsData = mLiveRoomProvider.getDataStorage().getChaptersSectionsData();
            if (chaptersSectionsData != null) {
                if (chaptersSectionsData.getChaptersEntity() != null){
                    chapterId = chaptersSectionsData.getChaptersEntity().getChapterId();
                    chapterLogicId = chaptersSectionsData.getChaptersEntity().getChapterLogicId();
                }
                if (chaptersSectionsData.getSectionsEntity() != null){
                    sectionId = chaptersSectionsData.getSectionsEntity().getSectionId();
                    sectionLogicId = chaptersSectionsData.getSectionsEntity().getSectionLogicId();
                }
            }
            // The status query uses the same chapter and section defaults as the claim, but sends
            // the status key and no gold, class or flag values.
            getRedPackageHttpManager().getLuckyStatus(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId(),
                    mLiveRoomProvider.getDataStorage().getPlanInfo().getId(),
                    interactId, luckyStatusKey, chapterId, chapterLogicId, sectionId, sectionLogicId, new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            int status = getRedPackageHttpParse().parseStatus(responseEntity);
                            callBack.onDataSucess(status);
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            callBack.onDataFail(LiveHttpConfig.HTTP_ERROR_FAIL, msg);
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            if (responseEntity.isJsonError()) {
                                responseEntity.setErrorMsg("信息解析失败");
                            }
                            callBack.onDataFail(LiveHttpConfig.HTTP_ERROR_ERROR, responseEntity.getErrorMsg(),
                                    responseEntity.getBusinessCode());
                        }
                    });
        }
    };

    private int screenWidth;
    private int screenHeight;

    public HandSpeedRedPackageBackDriver(ILiveRoomProvider liveRoomProvider, Bundle data) {
        super(liveRoomProvider, data);
        screenWidth = XesScreenUtils.getScreenWidth();
        screenHeight = XesScreenUtils.getScreenHeight();
    }

    @Override
    public void onDestroy() {
        if (readPackageBll != null) {
            readPackageBll.closeRed();
            readPackageBll = null;
        }
    }

    @Override
    public void onMessage(String eType, String eData) {
        // Only event type "2" is handled; every other type is ignored.
        switch (eType) {
            case "2":
                boolean isShow = false;
                try {
                    JSONObject jsonObject = new JSONObject(eData);
                    // A payload without a properties object throws JSONException here and ends in
                    // the catch below, so nothing is shown or closed.
                    JSONObject propertiesObject = jsonObject.getJSONObject("properties");
                    // isRob defaults to 0, so a missing flag is treated like any non-1 value and
                    // closes an open packet.
                    int isRob = propertiesObject.optInt("isRob", 0);
                    if (isRob == 1) {
                        isShow = true;
                    }
                    if (isShow) {
                        // endPoint and interactionId are only read for show messages; getString
                        // throws when interactionId is missing, and that is caught below as well.
                        boolean endPoint = jsonObject.optBoolean("endPoint");
                        String interactId = propertiesObject.getString("interactionId");
                        XesLog.dt(TAG, "onMessage:interactionId=" + interactId + ",endPoint=" + endPoint + ",code=" + this.hashCode());
                        // An endPoint message is logged and then ignored, before any Bll is
                        // created or any status is checked.
                        if (endPoint) {
                            return;
                        }
                        // The Bll gets false here, where the live driver passes true, along with
                        // the cached screen size; the weakly held context is cast to Activity.
                        if (readPackageBll == null) {
                            readPackageBll =
                                    new HandSpeedRedPackageBll((Activity) mLiveRoomProvider.getWeakRefContext().get(),
                                            false,
                                            HandSpeedRedPackageBackDriver.this, mLiveRoomProvider,
                                            screenWidth, screenHeight);
                            readPackageBll.setRedHttp(redHttp);
                        }
                        HandSpeedRedPackageLog.snoStart(false, mDLLogger, interactId);
                        // Playback checks the packet's status first instead of showing it directly
                        // as the live driver does.
                        readPackageBll.checkRedPackageStatus(interactId);
                    } else {
                        // A non-rob message only closes an existing Bll and keeps the reference,
                        // unlike onDestroy, which also drops it.
                        if (readPackageBll != null) {
                            readPackageBll.closeRed();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
        }
    }

    @Override
    public void changeSections(int chapterIndex, String chapterName, int sectionIndex, String sectionName) {
        // A section change closes and drops the current Bll; requests made later read the new
        // section's ids at send time.
        onDestroy();
    }
}
