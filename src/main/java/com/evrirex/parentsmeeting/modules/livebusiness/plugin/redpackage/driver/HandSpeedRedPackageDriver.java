/*
 * Runs the hand-speed red packet in a live room. onMessage takes type "105" commands and drops
 * those that belong to the other teaching mode. On isRob 1 it shows the packet through a lazily
 * built HandSpeedRedPackageBll; other commands close the packet or, when no Bll exists, destroy
 * the plugin. The Bll sends claims and status queries through the anonymous HandSpeedRedHttp. That
 * layer reads chapter, section and plan ids from the room's data storage and a request key from
 * the module init JSON, calls RedPackageHttpManager and parses replies with RedPackageHttpParse. A
 * successful claim also posts the coin amount on PluginEventBus.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.driver;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll.HandSpeedRedPackageBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.config.RedPackageConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.HandSpeedRedHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.RedPackageHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.RedPackageHttpParse;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.log.HandSpeedRedPackageLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONObject;

/**
 * @Description 直播 掌声红包 插件
 */
public class HandSpeedRedPackageDriver extends BaseLivePluginDriver {
    /**
     * Created on first use by the getters below, so the room's HTTP manager is only read once a
     * request is sent.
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
     * Created by the first show command and set to null by onDestroy; later commands reuse the
     * same instance while it exists.
     */
    HandSpeedRedPackageBll handSpeedRedBll;
    private HandSpeedRedHttp redHttp = new HandSpeedRedHttp() {
        @Override
        public void sendReceiveGold(String interactId, int goldNmu, AbstractBusinessDataCallBack callBack) {
            // A claim that arrives after the plugin is flagged destroyed is dropped, and its
            // callback never fires.
            if (isDestroy) {
                return;
            }
            // Without data storage the claim is also dropped silently. Plan and course info are
            // read below without further checks.
            if (mLiveRoomProvider.getDataStorage() == null) {
                return;
            }
            String luckyReceiveKey =
                    LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, RedPackageConfig.HANDSPEED_LUCKY_RECEIVE_KEY);
            // Defaults sent when chapter or section data is absent are empty section ids and 0
            // chapter ids; the chapter and section entities are checked separately.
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
            // Passes 0 in the slot where the playback driver passes 1, after bizId, plan id, gold
            // amount, class id as a string and interaction id.
            getRedPackageHttpManager().sendHandspeedReceiveGold(
                    mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId(),
                    mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), goldNmu,
                    mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId() + "",
                    interactId, 0, luckyReceiveKey, chapterId, chapterLogicId, sectionId, sectionLogicId,new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            // Coin and level come from the same response and reach the callback in
                            // that order.
                            int coin = getRedPackageHttpParse().parseLecGold(responseEntity);
                            int myLec = getRedPackageHttpParse().parseLevel(responseEntity);
                            callBack.onDataSucess(coin, myLec);
                            // 金币
                            PluginEventData pluginEventData =
                                    PluginEventData.obtainData(HandSpeedRedPackageDriver.class, "get_gold_coin");
                            pluginEventData.putInt("goldCoin", coin);
                            PluginEventBus.onEvent("get_gold_coin", pluginEventData);
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            // Error codes here are plain literals: 2 for a transport failure, and
                            // 1 for a server error together with its business code.
                            callBack.onDataFail(2, msg);
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            // An unparseable response has its error text replaced with a fixed
                            // parse-failure message before it is reported.
                            if (responseEntity.isJsonError()) {
                                responseEntity.setErrorMsg("信息解析失败");
                            }
                            callBack.onDataFail(1, responseEntity.getErrorMsg(), responseEntity.getBusinessCode());
                        }
                    });
        }

        @Override
        public void getLuckyStatus(String odds, AbstractBusinessDataCallBack callBack) {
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
            getRedPackageHttpManager().getLuckyStatus(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId(),
                    mLiveRoomProvider.getDataStorage().getPlanInfo().getId(),
                    odds, luckyStatusKey, chapterId, chapterLogicId, sectionId, sectionLogicId, new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            int status = getRedPackageHttpParse().parseStatus(responseEntity);
                            callBack.onDataSucess(status);
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            callBack.onDataFail(2, msg);
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            if (responseEntity.isJsonError()) {
                                responseEntity.setErrorMsg("信息解析失败");
                            }
                            callBack.onDataFail(1, responseEntity.getErrorMsg(), responseEntity.getBusinessCode());
                        }
                    });
        }
    };

    private int screenWidth;
    private int screenHeight;

    public HandSpeedRedPackageDriver(ILiveRoomProvider liveRoomProvider, Bundle data) {
        super(liveRoomProvider, data);
        screenWidth = XesScreenUtils.getScreenWidth();
        screenHeight = XesScreenUtils.getScreenHeight();
        // Tags this plugin's debug logger with RedPackageBll.
        mDLLoggerToDebug.addTag("RedPackageBll");
    }

    @Override
    public void onDestroy() {
        if (handSpeedRedBll != null) {
            handSpeedRedBll.closeRed();
            handSpeedRedBll = null;
        }
    }

    @Override
    public void onMessage(String eType, String eData) {
        switch (eType) {
            // Only command type "105" is handled; other types fall through untouched.
            case "105":
                try {
                    JSONObject jsonObject = new JSONObject(eData);
                    // from and isRob use opt getters, so missing fields become an empty string and
                    // 0 rather than throwing.
                    String from = jsonObject.optString("from");
                    int isRob = jsonObject.optInt("isRob", 0);
                    if (!TextUtils.isEmpty(from)) {
                        // A command is accepted only when its "f" prefix matches the mode. In
                        // tutoring mode "f12" passes and "t12" is rejected; outside it, "f12" is
                        // rejected and "t12" passes.
                        if ((isInTraningMode() && !from.startsWith("f")) || (!isInTraningMode() && from.startsWith("f"))) {
                            //主辅导隔离导致收到的红包指令不能展示
                            if (null != mDLLoggerToDebug) {
                                mDLLoggerToDebug.d("主辅导隔离导致收到的红包指令不能展示");
                            }
                            return;
                        }
                    } else {
                        // An empty from is accepted only outside tutoring mode.
                        if (isInTraningMode()) {
                            //from为空，则辅导态时收到的红包指令不能展示
                            if (null != mDLLoggerToDebug) {
                                mDLLoggerToDebug.d("from为空，则辅导态时收到的红包指令不能展示");
                            }
                            return;
                        }
                    }
                    boolean isShow = false;
                    // Any isRob other than 1, including a missing one, takes the close branch
                    // below.
                    if (isRob == 1) {
                        isShow = true;
                        if (null != mDLLoggerToDebug) {
                            mDLLoggerToDebug.d("收到拼手速红包IRC指令");
                        }
                    }
                    if (isShow) {
                        // The Bll gets true here, where the playback driver passes false, along
                        // with this driver, the room provider and the screen size cached in the
                        // constructor.
                        if (handSpeedRedBll == null) {
                            handSpeedRedBll =
                                    new HandSpeedRedPackageBll((Activity) mLiveRoomProvider.getWeakRefContext().get(),
                                            true,
                                            HandSpeedRedPackageDriver.this, mLiveRoomProvider, screenWidth,
                                            screenHeight);
                            handSpeedRedBll.setRedHttp(redHttp);
                        }
                        // The inner try covers only the show step. A missing interactId is
                        // reported here, and a freshly created Bll stays in place for later
                        // commands.
                        try {
                            String interactId = jsonObject.getString("interactId");
                            HandSpeedRedPackageLog.snoStart(true, mDLLogger, interactId);
                            // Live commands show the packet directly, with a second argument of 0,
                            // instead of checking its status first.
                            handSpeedRedBll.showRed(interactId, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LiveCrashReport.postCatchedException(TAG, e);
                        }
                    } else {
                        // Closing keeps the Bll reference for reuse. When no Bll was ever created,
                        // the plugin destroys itself instead.
                        if (handSpeedRedBll != null) {
                            handSpeedRedBll.closeRed();
                        } else {
                            destroySelf();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
        }
    }

    /***
     * 是否在辅导态
     * @return
     */
    protected boolean isInTraningMode() {
        // The room mode is read on every call, so a mode switch applies to the next command;
        // LiveBussUtil decides which modes count as tutoring.
        int mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
        return LiveBussUtil.isInTraningMode(mode);
    }
}
