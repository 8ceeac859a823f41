/*
 * Shows red packets during course playback and claims their gold together with chapter and section
 * context. onMessage handles event "2". An "isRob" of 1 closes an open packet; otherwise it reads
 * "interactionId", ignores messages flagged "endPoint", and shows the packet through a bll built
 * by the overridable createBll and handed redHttp. redHttp.sendReceiveGold gathers plan, course,
 * class, chapter and section ids and sends the claim through RedPackageHttpManager. On success it
 * passes the gold to the callback and posts a "get_gold_coin" event. A section change tears down
 * the bll and removes the driver.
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll.RedPackageBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.config.RedPackageConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.RedHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.RedPackageHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.RedPackageHttpParse;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.log.RedPackageLog;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPackageBackDriver extends BaseLivePluginDriver {
    /**
     * Assigned by createBll, including the subclass overrides; cleared by onDestroy and
     * changeSections.
     */
    RedPackageBll readPackageBll;
    RedPackageHttpManager redPackageHttpManager;
    RedPackageHttpParse redPackageHttpParse;
    /**
     * Claim hook given to the bll; the endpoint from the module config is passed through to
     * sendReceiveGold together with the ids gathered below.
     */
    private RedHttp redHttp = new RedHttp() {
        @Override
        public void sendReceiveGold(String redPackageId, final AbstractBusinessDataCallBack callBack) {
            String getGoldApi = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, RedPackageConfig.RED_PACKAGE_RECEIVE_KEY);
            // These defaults are sent when chapter or section data is missing. For example, with a
            // section entity but no chapter entity, chapterId and chapterLogicId stay 0 while the
            // section ids are filled in.
            int chapterId = 0;
            int chapterLogicId = 0;
            String sectionId = "";
            String sectionLogicId = "";
            ChaptersSectionsData chaptersSectionsData = mLiveRoomProvider.getDataStorage().getChaptersSectionsData();
            if (chaptersSectionsData != null) {
                if (chaptersSectionsData.getChaptersEntity() != null) {
                    chapterId = chaptersSectionsData.getChaptersEntity().getChapterId();
                    chapterLogicId = chaptersSectionsData.getChaptersEntity().getChapterLogicId();
                }
                if (chaptersSectionsData.getSectionsEntity() != null) {
                    sectionId = chaptersSectionsData.getSectionsEntity().getSectionId();
                    sectionLogicId = chaptersSectionsData.getSectionsEntity().getSectionLogicId();
                }
            }

            // The class id is turned into a string by concatenation, so 123 becomes "123". The
            // argument order is biz id, plan id, class id, packet id, endpoint, then the chapter
            // and section ids.
            getRedPackageHttpManager().sendReceiveGold(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId(),
                    mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), "" + mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId(),
                    redPackageId, getGoldApi, chapterId, chapterLogicId,
                    sectionId, sectionLogicId,
                    new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            // Only the gold amount is parsed here, and the callback receives it
                            // alone, without the control pair that the lecture drivers pass.
                            int gold = getRedPackageHttpParse().parseGold(responseEntity);
                            callBack.onDataSucess(gold);
                            PluginEventData pluginEventData = PluginEventData.obtainData(RedPackageBackDriver.class, "get_gold_coin");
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
                            // When the body could not be parsed as JSON, a fixed parse-failure
                            // text replaces the server message before it is passed on with the
                            // business code.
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
     * The screen size is captured at construction and used by every createBll, including the
     * overrides.
     */
    protected int screenWidth = XesScreenUtils.getScreenWidth();
    protected int screenHeight = XesScreenUtils.getScreenHeight();

    public RedPackageBackDriver(ILiveRoomProvider mLiveRoomProvide, Bundle mInitModuleJson) {
        super(mLiveRoomProvide, mInitModuleJson);
    }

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
        // onDestroy only closes the packet; changeSections goes further and calls
        // destroyPluginDriver and destroySelf.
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
                    JSONObject object = new JSONObject(s);
                    // A message without a "properties" object throws JSONException, which is
                    // caught below and reported.
                    JSONObject object1 = object.getJSONObject("properties");
                    int status = object1.optInt("isRob", 0);
                    boolean over = status == 1;
                    if (over) {
                        if (readPackageBll != null) {
                            readPackageBll.closeRed();
                        }
                    } else {
                        // In the open case "interactionId" is required, and a missing one throws
                        // and drops the message. "endPoint" is read from the top-level object, not
                        // from "properties", and counts as false when absent.
                        String interactionId = object1.getString("interactionId");
                        boolean endPoint = object.optBoolean("endPoint");
                        XesLog.dt(TAG, "onMessage:interactionId=" + interactionId + ",endPoint=" + endPoint + ",code="
                                + hashCode());
                        // An endPoint message is logged above but returns before any bll is built
                        // or shown.
                        if (endPoint) {
                            return;
                        }
                        // createBll is the subclass hook; redHttp is set right after it, once per
                        // bll, before the first showRed.
                        if (readPackageBll == null) {
                            createBll();
                            readPackageBll.setRedHttp(redHttp);
                        }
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

    /**
     * Subclasses override this to build a different bll; any override must assign readPackageBll,
     * because onMessage calls setRedHttp on that field immediately afterwards.
     */
    protected void createBll() {
        readPackageBll = new RedPackageBll((Activity) mLiveRoomProvider.getWeakRefContext().get(), false, this, mLiveRoomProvider, screenWidth, screenHeight);
    }

    @Override
    public void changeSections(int type, String sectionId, int isElectiveClass, String courseId) {
        if (readPackageBll != null) {
            readPackageBll.destoryPluginDriver();
            readPackageBll = null;
        }
        destroySelf();
    }
}
