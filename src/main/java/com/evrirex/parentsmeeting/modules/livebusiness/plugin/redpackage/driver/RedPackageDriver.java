/*
 * Drives the red-packet plugin of a live room. onMessage reads type "105" JSON instructions and
 * filters them by training (辅导) mode and the "from" prefix. It then either closes the current
 * packet (isRob 1) or lazily creates a RedPackageBll, hands it redHttp and shows a packet for the
 * interactId. redHttp.sendReceiveGold collects plan, course, chapter and section ids and posts
 * them through RedPackageHttpManager; on success it passes the parsed gold amount to the caller
 * and broadcasts a "get_gold_coin" plugin event. "mode" messages forward the room mode to an
 * existing controller, and onDestroy closes it and drops it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.driver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.ChaptersSectionsData;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.configs.LiveHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll.RedPackageBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.config.RedPackageConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.RedHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.RedPackageHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.RedPackageHttpParse;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.log.RedPackageLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONObject;

/**
 * 红包插件驱动
 */

public class RedPackageDriver extends BaseLivePluginDriver {

    /**
     * Stays null until getRedPackageHttpManager first runs, so code should go through that getter
     * rather than read this field.
     */
    RedPackageHttpManager redPackageHttpManager;
    RedPackageHttpParse redPackageHttpParse;
    /**
     * Counter for the debug button in addTest; it is incremented before each use, so the first
     * test id shown is "1001".
     */
    int testID = 1000;
    /**
     * Current red-packet controller: null until the first show instruction or debug click, and
     * null again after onDestroy; createBll decides its concrete class.
     */
    RedPackageBll readPackageBll;

    /**
     * Handed to every controller through setRedHttp; its method reads driver state (config, data
     * storage) at call time, not when the controller is created.
     */
    private RedHttp redHttp = new RedHttp() {
        @Override
        public void sendReceiveGold(String interactId, final AbstractBusinessDataCallBack callBack) {
            String educationStage = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, RedPackageConfig.RED_PACKAGE_RECEIVE_KEY);
            // Chapter and section ids default to 0 and "" so the request is still sent when
            // storage has no chapter data, or has only one of the two entities.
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

            // Plan and course info are read here without null checks, so they must already be in
            // data storage when a packet is claimed.
            getRedPackageHttpManager().sendReceiveGold(
                    mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId(),
                    mLiveRoomProvider.getDataStorage().getPlanInfo().getId(),
                    String.valueOf(mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId()),
                    interactId,
                    educationStage,
                    chapterId, chapterLogicId, sectionId, sectionLogicId,
                    new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            // The parsed gold reaches the caller first and is then broadcast; for
                            // example a result of 5 goes to callBack as 5, and the event carries
                            // goldCoin=5 for other plugins.
                            final int result = getRedPackageHttpParse().parseGold(responseEntity);
                            callBack.onDataSucess(result);
                            PluginEventData pluginEventData = PluginEventData.obtainData(RedPackageDriver.class, "get_gold_coin");
                            pluginEventData.putInt("goldCoin", result);
                            PluginEventBus.onEvent("get_gold_coin", pluginEventData);
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            // Transport failures are reported as HTTP_ERROR_FAIL with the message
                            // only, while server error responses below use HTTP_ERROR_ERROR plus
                            // the business code.
                            callBack.onDataFail(LiveHttpConfig.HTTP_ERROR_FAIL, msg);
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            // A body that is not valid JSON gets a generic parse-failure message
                            // in place of whatever error text it carried.
                            if (responseEntity.isJsonError()) {
                                responseEntity.setErrorMsg("信息解析失败");
                            }
                            callBack.onDataFail(LiveHttpConfig.HTTP_ERROR_ERROR, responseEntity.getErrorMsg(), responseEntity.getBusinessCode());
                        }
                    });
        }
    };
    /**
     * Screen size is captured once when the driver is built and passed to every controller that
     * createBll makes.
     */
    protected int screenWidth = XesScreenUtils.getScreenWidth();
    protected int screenHeight = XesScreenUtils.getScreenHeight();

    public RedPackageDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        mDLLoggerToDebug.addTag("RedPackageBll");
    }

    /**
     * 测试添加
     */
    private void addTest(Context context) {
        // Debug helper: puts an empty overlay at the "red_view" level over the live video region,
        // holding a button that shows a packet with a new test id on each press.
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        String redKey = getPluginConfData().getViewLevel("red_view");
        mLiveRoomProvider.addView(this, emptyRelePlugView, redKey, liveViewRegion);
        Button button = new Button(context);
        button.setText("发送红包");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lazy creation as in onMessage, so a click works even before any real
                // instruction has arrived.
                if (readPackageBll == null) {
                    createBll();
                    readPackageBll.setRedHttp(redHttp);
                }

                try {
                    testID++;
                    readPackageBll.showRed(String.valueOf(testID));
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 200;
        emptyRelePlugView.addView(button, layoutParams);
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
        // closeRed dismisses any packet on screen before the reference is dropped; a later
        // instruction would build a fresh controller.
        if (readPackageBll != null) {
            readPackageBll.closeRed();
            readPackageBll = null;
        }
    }

    @Override
    public void onMessage(String type, String value) {
        switch (type) {
            // Payload is JSON with "from", "isRob" and "interactId"; malformed JSON is caught by
            // the outer catch and nothing is shown.
            case "105":
                try {
                    JSONObject object = new JSONObject(value);
                    String from = object.optString("from");
                    int isRob = object.optInt("isRob", 0);
                    // An empty "from" is shown only outside training mode. With a non-empty "from"
                    // in training mode, "f1" passes and "t1" is dropped; outside training mode it
                    // is the reverse.
                    if (TextUtils.isEmpty(from)) {
                        if (isInTraningMode()) {
                            if (mDLLoggerToDebug != null) {
                                mDLLoggerToDebug.d("from为空，则辅导态时收到的红包指令不能展示");
                            }
                            return;
                        }
                    } else {
                        // 主辅导隔离：辅导态只处理以 f 开头的指令，非辅导态只处理其余指令
                        if ((isInTraningMode() && !from.startsWith("f"))
                                || (!isInTraningMode() && from.startsWith("f"))) {
                            if (mDLLoggerToDebug != null) {
                                mDLLoggerToDebug.d("主辅导隔离导致收到的红包指令不能展示");
                            }
                            return;
                        }
                    }
                    // isRob 1 only closes an existing packet and never creates a controller; any
                    // other value, including the default 0 when the key is absent, shows a new
                    // one.
                    if (isRob == 1) {
                        if (readPackageBll != null) {
                            readPackageBll.closeRed();
                        }
                    } else {
                        if (mDLLoggerToDebug != null) {
                            mDLLoggerToDebug.d("收到普通红包IRC指令");
                        }
                        // The controller is created and given redHttp before its first showRed,
                        // and later instructions reuse that same instance.
                        if (readPackageBll == null) {
                            createBll();
                            readPackageBll.setRedHttp(redHttp);
                        }

                        try {
                            // getString throws when interactId is missing; the inner catch reports
                            // it, so no packet is shown and no start log is written.
                            String interactId = object.getString("interactId");
                            RedPackageLog.snoStart(true, getDLLogger(), interactId);
                            readPackageBll.showRed(interactId);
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
            case "mode":
                // Mode is re-read from storage and passed on only when a controller exists; before
                // the first packet the change is ignored.
                if (readPackageBll != null) {
                    readPackageBll.onModeChange(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
                }
                break;
        }
    }

    /**
     * 产生内部交互类
     */
    protected void createBll() {
        // The weakly held context must still be alive and be an Activity for this cast; subclasses
        // override this method to build a different controller type.
        readPackageBll = new RedPackageBll((Activity) mLiveRoomProvider.getWeakRefContext().get(),
                true, this, mLiveRoomProvider, screenWidth, screenHeight);
    }

    /**
     * 是否处于辅导态
     */
    protected boolean isInTraningMode() {
        // Mode is read fresh on each call, so a mode change between two instructions changes the
        // filtering at once.
        return LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
    }

    protected boolean isClass_1v2() {
        return false;
    }

    protected boolean isClass_1v6() {
        return false;
    }
}
