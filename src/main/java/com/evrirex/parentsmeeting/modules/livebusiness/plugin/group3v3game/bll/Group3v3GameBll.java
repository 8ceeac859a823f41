/*
 * Runs one 3v3 game courseware interaction. start stores the ids and posts them to the
 * get3v3CourseWare URL from the init config. On success it parses the page list and opens a pager
 * on the first page's preview path and version. The pager is added to the room and bound to an
 * HTTP bridge and, outside playback, to an IRC bridge that pushed messages go through. Errors and
 * failures show a retry dialog; closeCourseWare and onDestroy detach the view, release the bridges
 * and drop the pager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.bll;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.Group3v3GameLogUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.entity.GameCourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.pager.Group3v3GamePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.transfer.HttpDataTransfer;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.transfer.IRCDataTransfer;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class Group3v3GameBll {
    /**
     * Request and pager parameters stored by start; each retry from the dialog reads them again.
     */
    String packageId;
    String pageIds;
    String courseWareId;
    long time;
    String interactId;
    String pageType;
    HttpDataTransfer httpDataTransfer;
    IRCDataTransfer ircDataTransfer;
    /**
     * 3v3游戏课件
     */
    Group3v3GamePager mPager;
    /** 是否回放版的 */
    Boolean isPlayBack = false;
    BaseLivePluginDriver mDriver;
    ILiveRoomProvider mLiveRoomProvider;
    ConfirmAlertDialog alertDialog;
    DLLoggerToDebug mDLLoggerToDebug;
    String mInitModuleJsonStr;
    /**
     * Passed to each pager when it is created, so a later setPattern does not reach a pager that
     * already exists.
     */
    int pattern;

    public Group3v3GameBll(BaseLivePluginDriver quizOutQuizControl) {
        this(quizOutQuizControl, false);
    }

    /**
     * The driver supplies the room provider and the init module JSON that holds the request URL.
     * Debug lines are tagged with this class's simple name.
     */
    public Group3v3GameBll(BaseLivePluginDriver quizOutQuizControl, boolean isPlayback) {
        mDriver = quizOutQuizControl;
        mLiveRoomProvider = quizOutQuizControl.getLiveRoomProvider();
        mInitModuleJsonStr = quizOutQuizControl.getInitModuleJsonStr();
        mDLLoggerToDebug = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), getClass().getSimpleName());
        isPlayBack = isPlayback;
    }

    public void start(String packageId, String pageIds, String courseWareId, long time, String interactId, String pageType) {
        this.packageId = packageId;
        this.pageIds = pageIds;
        this.courseWareId = courseWareId;
        this.time = time;
        this.interactId = interactId;
        this.pageType = pageType;
        get3v3CourseWareTest();
        mDLLoggerToDebug.addCommon("interactId", interactId);
        mDLLoggerToDebug.d("3v3游戏课件_开始游戏互动业务，isPlayBack:" + isPlayBack);
    }


    private void get3v3CourseWareTest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bizId", mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        params.put("planId", mLiveRoomProvider.getDataStorage().getPlanInfo().getId());
        // packageId and courseWareId must be decimal integer strings. Otherwise Integer.valueOf
        // throws NumberFormatException, for example on null or empty input, before any request is
        // sent.
        params.put("packageId", Integer.valueOf(packageId));
        params.put("pageIds", pageIds);
        params.put("courseWareId", Integer.valueOf(courseWareId));
        params.put("interactionId", interactId);
        params.put("isPlayback", isPlayBack ? 1 : 0);
        String get3v3CourseWare = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "get3v3CourseWare");
        mLiveRoomProvider.getHttpManager().sendJsonPost(get3v3CourseWare, params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The response JSON object is serialized back to a string so Gson can map it onto
                // the page entity.
                getQuestionInfoSuccessHandle(responseEntity.getJsonObject().toString());
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Server errors and transport failures both lead to the same retry dialog.
                showGetCourseDialog();

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                showGetCourseDialog();
            }
        });
    }

    /**
     * 获取题目信息成功处理
     */
    private void getQuestionInfoSuccessHandle(String json) {
        // The popup event is logged as soon as a response arrives, even when the page list later
        // turns out to be empty and nothing is shown.
        Group3v3GameLogUtils.snoPopup(mLiveRoomProvider.getDLLogger(), interactId);
        mDLLoggerToDebug.d("3v3游戏课件_拉题成功");
        GameCourseWarePageEntity courseWarePagesEntity = new Gson().fromJson(json, GameCourseWarePageEntity.class);
        // A null entity or a missing or empty page list ends here silently, with no pager and no
        // dialog.
        if (courseWarePagesEntity == null || courseWarePagesEntity.getPageList() == null) {
            return;
        } else if (courseWarePagesEntity.getPageList().isEmpty()) {
            return;
        } else {
            // A pager from an earlier response is closed first; closeCourseWare only tears it down
            // if its view is still attached.
            if (mPager != null) {
                closeCourseWare(mPager);
            }
            mPager = new Group3v3GamePager(mDriver, interactId, packageId, pageIds, courseWareId, pageType, isPlayBack);
            mPager.setPattern(pattern);
            mPager.load(courseWarePagesEntity.getPageList().get(0).getPreviewPath(),
                    String.valueOf(courseWarePagesEntity.getPageList().get(0).getVersion()));

            mLiveRoomProvider.addView(mDriver, mPager, mDriver.getPluginConfData().getViewLevel("3v3game"), new LiveViewRegion("all"));
            // In playback no IRC bridge is created, so ircDataTransfer stays null and
            // onReceiveData drops pushed messages.
            if (!isPlayBack) {
                ircDataTransfer = new IRCDataTransfer();
                ircDataTransfer.bind(mLiveRoomProvider.getIrcControllerProvider(), mPager.getStaticWeb());
                mPager.setIrcDataTransfer(ircDataTransfer);
            }

            httpDataTransfer = new HttpDataTransfer();
            httpDataTransfer.bind(mLiveRoomProvider.getHttpManager(), mPager.getStaticWeb());
            mPager.setHttpDataTransfer(httpDataTransfer);

            mPager.setPagerClose(new BaseLivePluginView.OnPagerViewClose() {
                @Override
                public void onClose(BaseLivePluginView view) {
                    closeCourseWare(view);
                }
            });
        }
    }

    /**
     * 关闭课件
     */
    public void closeCourseWare(BaseLivePluginView view) {
        mDLLoggerToDebug.d("3v3游戏课件_结束游戏互动业务，isPlayBack:" + isPlayBack);
        // Teardown runs only while the view is attached, so closing an already removed view does
        // nothing. It removes the view passed in but destroys mPager.
        if (view.getInflateView().getParent() != null) {
            mLiveRoomProvider.removeView(view);
            if (ircDataTransfer != null) {
                ircDataTransfer.release();
            }
            if (httpDataTransfer != null) {
                httpDataTransfer.release();
            }
            mPager.destroy();
            mPager = null;
        }
    }


    /**
     * 收到推送消息数据
     */
    public void onReceiveData(JSONObject data, String gsName, String target, int code) {
        // Messages are dropped until a live-mode pager has created the IRC bridge.
        if (ircDataTransfer != null) {
            ircDataTransfer.onReceiveData(data, gsName, target, code);
        }
    }

    /**
     * 课件加载失败对话框
     */
    private void showGetCourseDialog() {
        // The dialog is built once and reused; its texts and listeners are set again on every
        // show.
        if (alertDialog == null) {
            alertDialog = new ConfirmAlertDialog(mLiveRoomProvider.getWeakRefContext().get(), ContextManager.getApplication(), false, 1);
            alertDialog.setDarkStyle();
        }
        alertDialog.initInfo("加载失败，是否确认再次加载试题，取消将退出答题");
        alertDialog.setVerifyShowText("确认");
        alertDialog.setCancelShowText("取消");
        alertDialog.showDialog();
        alertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm re-sends the request with the stored parameters. This listener does not
                // dismiss the dialog itself.
                get3v3CourseWareTest();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        alertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void onQuestionEnd() {
        if (mPager != null) {
            mPager.onQuestionEnd();
        }
    }

    /**
     * Unlike closeCourseWare, this removal does not check whether the view is still attached.
     */
    public void onDestroy() {
        if (mPager != null) {
            mLiveRoomProvider.removeView(mPager);
            if (ircDataTransfer != null) {
                ircDataTransfer.release();
            }
            if (httpDataTransfer != null) {
                httpDataTransfer.release();
            }
            mPager.destroy();
            mPager = null;
        }
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }
}
