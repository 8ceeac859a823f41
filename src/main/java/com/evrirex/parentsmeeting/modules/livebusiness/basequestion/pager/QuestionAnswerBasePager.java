/*
 * Base for question pages built from a CourseWarePageEntity. The constructor copies the entity's
 * interaction ids and page list into shared state, then asks the subclass for its view size
 * config. getBaseJson builds the common fields of a submission, saveAnswerState records an
 * answered state in QuestionManager, and showBackDialog confirms leaving either the courseware or
 * the whole live room. The logging helpers report commit timing and courseware results through
 * FutureCourseWareSnoLog. They read currentIndex, logIndex and loadSuccessTime, which nothing in
 * this class assigns beyond their defaults.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.question.AnswerStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class QuestionAnswerBasePager extends QuestionAnswerCommonBasePager {

    protected CourseWarePageEntity courseWarePageEntity;
    protected List<CourseWarePageEntity.PageListBean> pageListInfo;
    /**
     * Index into pageListInfo of the page being shown; snoCoursewareLog reads the page at this
     * index.
     */
    protected int currentIndex = 0;
    protected ConfirmAlertDialog alertDialog;
    protected boolean isLoadComplete = false;
    protected long loadSuccessTime;
    protected long sendTime;
    protected int logIndex;
    protected long requestStartTime;
    private long loadStartTime;

    public QuestionAnswerBasePager(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider,
                                   CourseWarePageEntity courseWarePageEntity, String initJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, initJsonStr);
        this.courseWarePageEntity = courseWarePageEntity;
        // interactId is the inherited field that submitSuccess uses to look up the stored answer
        // state, so it must match the id saveAnswerState writes under.
        interactId = courseWarePageEntity.getInteractIds();
        pageListInfo = courseWarePageEntity.getPageList();
        mLogtf.addCommon("interactId", courseWarePageEntity.getInteractIds());
        // This abstract call runs before the subclass's field initializers and constructor body,
        // so an implementation must not rely on subclass fields those set.
        setViewConfigSizeEntity();
    }

    /**
     * @param isForce 是否强制交卷
     */
    public JSONObject getBaseJson(int isForce) {
        // Returns an empty object when dataStorage is null but null when plan info is missing, so
        // callers must handle both results; a JSONException stops filling and returns the fields
        // added so far.
        JSONObject object = new JSONObject();
        try {
            if (dataStorage == null) {
                return object;
            }
            if (dataStorage.getPlanInfo() == null) {
                return null;
            }
            object.put("bizId", dataStorage.getPlanInfo().getBizId());
            // valueOfInteger turns an id that does not parse into 0 instead of throwing.
            object.put("planId", valueOfInteger(dataStorage.getPlanInfo().getId()));
            object.put("packageId", Integer.valueOf(courseWarePageEntity.getPackageId()));
            object.put("pageIds", courseWarePageEntity.getPageIds());
            object.put("courseWareId", Integer.valueOf(courseWarePageEntity.getCourseWareId()));
            object.put("classId", dataStorage.getCourseInfo().getClassId());
            object.put("teamId", dataStorage.getCourseInfo().getTeamId());
            object.put("stuId", valueOfInteger(dataStorage.getUserInfo().getId()));
            object.put("stuCouId", dataStorage.getPlanInfo().getStuCouId());
            object.put("interactionId", courseWarePageEntity.getInteractIds());
            object.put("isForce", isForce);
            // Playback is sent as 1 or 0 rather than a boolean.
            object.put("isPlayback", isPlayBack ? 1 : 0);
            // Both terms are in seconds, because loadCourseWare stores startDoTime as millis /
            // 1000; loaded at 1000 and submitted at 1090 gives a duration of 90.
            object.put("answerTimeDuration", System.currentTimeMillis() / 1000 - getStartDoTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Stores the answer JSON and submit URL under this entity's interaction ids; submitSuccess
     * later reloads that entry by interactId and marks it submitted. The event type and test type
     * are fixed for this page kind.
     */
    public void saveAnswerState(String url, JSONObject answer) {
        AnswerStateEntity entity = new AnswerStateEntity();
        entity.setInterectionId(courseWarePageEntity.getInteractIds());
        entity.setEventType("standard-test");
        entity.setIsAnswer(1);
        entity.setAnswerData(answer.toString());
        entity.setSubmitUrl(url);
        entity.setTestType(112);
        QuestionManager.getInstance().saveAnswerState(entity);
    }

    public CourseWarePageEntity getCourseWarePageEntity() {
        return courseWarePageEntity;
    }

    public void setCourseWarePageEntity(CourseWarePageEntity courseWarePageEntity) {
        this.courseWarePageEntity = courseWarePageEntity;
    }

    @Override
    public void onDestroy() {
        unRegisterEventBus();
    }

    public void snoResultLog() {

    }

    public void questionToastStartEvent(boolean isStart) {
        // Notifies QuestionActionBridge that the question toast starts or stops for this
        // interaction.
        QuestionActionBridge.questionToastStartEvent(QuestionAnswerBasePager.class,
                courseWarePageEntity.getInteractIds(), isStart, true);
    }

    //返回弹框
    protected void showBackDialog() {
        // The dialog is created once and reused; its texts and button listeners are set again on
        // every call.
        if (alertDialog == null) {
            alertDialog = new ConfirmAlertDialog(mContext,
                    (Application) (mContext.getApplicationContext()),
                    false, isRecordedLive() ? 1 : 2);
        }

        // Normal classes confirm leaving only the courseware, while 1v2 group and recorded-live
        // rooms confirm leaving the whole room, matching the verify action below; both checks
        // return false in this class.
        if (!is1v2GroupClass() && !isRecordedLive()) {
            alertDialog.initInfo("确定退出课件？", "先退出再进入直播间，可以重新加载该题目");
        } else {
            alertDialog.initInfo("确定退出直播间吗？");
        }
        //设置按钮文字
        alertDialog.setVerifyShowText(isRecordedLive() ? "确定" : "退出");
        alertDialog.setCancelShowText("取消");
        alertDialog.showDialog();
        alertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the live room through the provider when one is present, otherwise
                // finishes the hosting Activity; in normal classes it closes only the courseware
                // view, and does nothing if no close listener was set.
                if (is1v2GroupClass() || isRecordedLive()) {
                    if (liveRoomProvider != null) {
                        liveRoomProvider.backLiveRoom();
                    } else if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                } else {
                    if (mCloseViewPagerListener != null) {
                        mCloseViewPagerListener.closeActionView();
                        mLogtf.d("大班未来课件_点击返回键");
                    }
                }
                // Reports the click to the Sensors analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        alertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog and leaves the page as it was.
                alertDialog.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void beginLoadCourseWareLog(final int width, final String srcs) {

    }

    public void submitLog() {
        // Elapsed milliseconds since loadSuccessTime; loaded at 5000 and committed at 8000 gives
        // 3000.
        long time = System.currentTimeMillis() - loadSuccessTime;
        FutureCourseWareSnoLog.snoCommit(getDlLogger(), interactId, time);
    }

    /**
     * 课件日志
     */
    public void snoCoursewareLog(String result) {
        // Reads the preview path of the page at currentIndex, so pageListInfo must be non-null and
        // contain that index, or this throws.
        int templateId = courseWarePageEntity.getTemplateId();
        String pageIds = courseWarePageEntity.getPageIds();

        FutureCourseWareSnoLog.snoCoursewarelog(getDlLogger(), courseWarePageEntity.getInteractIds(), result, logIndex, templateId, pageIds,
                pageListInfo.get(currentIndex).getPreviewPath());
    }

    public void setSendTime(long sendTime) {

        this.sendTime = sendTime;
    }

    public List<CourseWarePageEntity.PageListBean> getPageListInfo() {
        return null;
    }

    /**
     * Overridable hook; returning true switches the back dialog and its verify action to the
     * live-room exit variant.
     */
    protected boolean is1v2GroupClass() {
        return false;
    }

    /**
     * Overridable hook with the same effect on the back dialog as is1v2GroupClass, and it also
     * changes the dialog's constructor flag and verify text.
     */
    protected boolean isRecordedLive() {
        return false;
    }

    public void unRegisterEventBus() {

    }

}
