/*
 * Plays back replayed vote messages as vote screens. onMessage handles event "116" and uses
 * CheckPlayBackTimeUtils to decide whether the message starts or ends a vote. A start builds a
 * controller through the overridable getLiveVoteBll; an end closes the current one. A "mode"
 * event, a seek out of range and a section change also close it. mLiveVoteBll holds the current
 * vote, and mInteractionId holds the last shown id, which close events and logs reuse.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.driver;

import android.os.Bundle;

import com.google.gson.Gson;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.EnterConfigProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.CheckPlayBackTimeUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.LiveVoteBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.VoteLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity.VoteMetaEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import java.util.List;

import org.json.JSONObject;

/**
 * 投票回看
 */

public class LiveVoteIrcBackDriver extends BaseLivePluginDriver {

    public static final String TAG = "LiveVoteBack";

    private UserInfoProxy mUserInfoProxy;
    private PlanInfoProxy mPlanInfoProxy;
    private CourseInfoProxy mCourseInfoProxy;
    private EnterConfigProxy mEnterConfigProxy;
    private RoomData mRoomData;
    private String mInteractionId;
    protected LiveVoteBll mLiveVoteBll;
    protected DLLogger dlLogger;

    /**
     * True only when the room mode is exactly "in-training"; a null mode gives false.
     */
    protected boolean isInTrainingMode() {
        return "in-training".equals(mRoomData.getMode());
    }

    /**
     * Reads the data proxies and the logger from the room provider once, at construction.
     */
    public LiveVoteIrcBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        mUserInfoProxy = liveRoomProvider.getDataStorage().getUserInfo();
        mPlanInfoProxy = liveRoomProvider.getDataStorage().getPlanInfo();
        mCourseInfoProxy = liveRoomProvider.getDataStorage().getCourseInfo();
        mEnterConfigProxy = liveRoomProvider.getDataStorage().getEnterConfig();
        mRoomData = liveRoomProvider.getDataStorage().getRoomData();
        dlLogger = liveRoomProvider.getDLLogger();
    }

    /**
     * Leaving the section closes any open vote, reports it with event code "161" without a VoteLog
     * end record, then removes this driver through destroySelf.
     */
    @Override
    public void changeSections(int oldSectionId, String oldLiveId, int newSectionId, String newLiveId) {
        if (mLiveVoteBll != null) {
            mLiveVoteBll.closeChoices(null);
            mLiveVoteBll = null;
            QuestionActionBridge.questionCloseEvent(LiveVoteIrcDriver.class, "161", mInteractionId, false, false);
        }
        destroySelf();
    }

    /**
     * Empty, so destroying the driver does not itself close or destroy mLiveVoteBll.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * After the base handling, an open vote is closed, reported with code "161" and logged as
     * ended.
     */
    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        if (mLiveVoteBll != null) {
            mLiveVoteBll.closeChoices(null);
            mLiveVoteBll = null;
            QuestionActionBridge.questionCloseEvent(LiveVoteIrcDriver.class, "161", mInteractionId, false, false);
            VoteLog.end(dlLogger, mInteractionId);
        }
    }

    @Override
    public void onMessage(String event, String message) {
        if (event.equals("116")) {
            try {
                //创建整体数据
                JSONObject msgObj = new JSONObject(message);
                // getJSONObject throws when "properties" is absent; the catch below then destroys
                // any current vote.
                JSONObject properties = msgObj.getJSONObject("properties");
                //判断投票是开始，还是结束
                if (CheckPlayBackTimeUtils.isPlayBackMessageStart(mLiveRoomProvider,message)) {
                    VoteMetaEntity metaEntity = new Gson().fromJson(properties.toString(), VoteMetaEntity.class);
                    //校验数据完整性，如果数据为空则退出流程
                    List<VoteMetaEntity.OptionsBean> optionsBeans = metaEntity.getOptions();
                    //判断是否已经开启了投票，如果已经开启，就先销毁上一个投票，再打开新的投票
                    if (mLiveVoteBll != null) {
                        // The previous vote is destroyed before the options check, so a start
                        // message with null options still clears it but shows nothing.
                        mLiveVoteBll.onDestroy();
                        mLiveVoteBll = null;
                    }
                    if (optionsBeans == null) {
                        return;
                    }
                    // The publish event goes out before the view is built, tagged with the new
                    // vote's own id rather than mInteractionId.
                    QuestionActionBridge.questionPublishEvent(LiveVoteIrcDriver.class, event, metaEntity.getInteractionId(), false);
                    showChoice(metaEntity);
                } else {
                    if (mLiveVoteBll != null) {
                        // newRecord() is false here, so this class always uses the one-argument
                        // close; a subclass can override it to select the two-argument form.
                        if(newRecord()){
                            mLiveVoteBll.closeChoices(null, true);
                        }else{
                            mLiveVoteBll.closeChoices(null);
                        }
                        // Clearing the field makes repeated end messages no-ops.
                        mLiveVoteBll = null;
                        QuestionActionBridge.questionCloseEvent(LiveVoteIrcDriver.class, event, mInteractionId, false, false);
                        VoteLog.end(dlLogger, mInteractionId);
                    }
                }
            } catch (Exception e) {
                // A parse or UI failure is reported, then the current controller is destroyed, but
                // the field keeps its reference.
                e.printStackTrace();
                LiveCrashReport.postCatchedException(TAG, e);
                if (mLiveVoteBll != null) {
                    mLiveVoteBll.onDestroy();
                }
            }

        } else if (event.equals("mode")) {
            if (mLiveVoteBll != null) {
                mLiveVoteBll.closeChoices(null);
                mLiveVoteBll = null;
                QuestionActionBridge.questionCloseEvent(LiveVoteIrcDriver.class, event, mInteractionId, false, false);
                VoteLog.end(dlLogger, mInteractionId);
            }
        }
    }

    /**
     * If showChoices throws, mInteractionId keeps the previous id and no start record is logged.
     */
    private void showChoice(VoteMetaEntity metaEntity) {
        mLiveVoteBll = getLiveVoteBll();
        mLiveVoteBll.showChoices(metaEntity);
        mInteractionId = metaEntity.getInteractionId();
        VoteLog.start(dlLogger, mInteractionId, "");
    }

    /**
     * Default factory: a plain LiveVoteBll in playback mode with lifecycle 1; subclasses return
     * their own controller type.
     */
    protected LiveVoteBll getLiveVoteBll() {
        return new LiveVoteBll(mLiveRoomProvider,mInitModuleJsonStr, this,true,1);
    }

    public boolean newRecord() {
        return false;
    }
}
