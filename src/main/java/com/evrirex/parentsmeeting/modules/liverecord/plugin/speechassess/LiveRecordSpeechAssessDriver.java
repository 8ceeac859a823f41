/*
 * Runs a speech-assessment interaction while a recording plays back. onMessage reads a mode "221"
 * JSON message, builds a one-page courseware response from its properties, locks gestures and
 * registers a player-time callback, then startRequestAssess hands the response to a new
 * LiveRecordSpeechAssessBll. While the interaction is shown, a seek away from the start, a section
 * change, or playback moving past the begin second destroys the driver. onDestroy then posts
 * cleanup to the main handler: it clears state, unregisters the callback, replays the player
 * unless playback moved on, destroys the bll and unlocks gestures.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.speechassess;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.CourseWarePageResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.GestureEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.SpeechAssessLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.driver.SpeechAssessBackDriver;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.speechassess.bll.LiveRecordSpeechAssessBll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRecordSpeechAssessDriver extends SpeechAssessBackDriver {

    /**
     * Id of the interaction on screen; a later message with the same id is ignored, and onDestroy
     * resets it to empty so the id can be shown again.
     */
    String interactId;
    /**
     * Set true only when the player-time callback closes the driver because playback advanced;
     * onDestroy then skips replaying the player.
     */
    boolean isPlaying = false;
    /**
     * Begin second taken from the message; the time callback accepts this second and the one
     * before it.
     */
    int beginTime = 0;

    public LiveRecordSpeechAssessDriver(ILiveRoomProvider liveRoomProvider, Bundle initData) {
        super(liveRoomProvider, initData);
    }

    @Override
    public void onSeek(long videoCurrentPosition) {
        // Both branches apply once the base class has a start time set: any seek target other than
        // exactly mStartTime * 1000 ends the interaction, e.g. start 120 keeps it only for 120000.
        if (mStartTime > 0 && mEndTime == 0) {
            if (videoCurrentPosition != mStartTime * 1000) {
                onSeekRangeOut();
            }
        } else if (mStartTime > 0 && mEndTime > 0) {
            if (videoCurrentPosition != mStartTime * 1000) {
                onSeekRangeOut();
            }
        }
    }

    @Override
    public void onSeekRangeOut() {
        destroySelf();
    }

    @Override
    public void onMessage(String mode, String msg) {
        if ("221".equals(mode)) {
            String interactType = "";
            String interactionId = "";
            String speechContent = "";
            try {
                JSONObject jsonObj = new JSONObject(msg);
                long stopTime = jsonObj.optLong("endTime");
                // An end time equal to the current playback second marks the interaction's end, so
                // the driver closes instead of showing; e.g. endTime 300 and playtime 300400 give
                // 300400 / 1000 = 300, which destroys it.
                if (stopTime > 0 && stopTime == mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000) {
                    destroySelf();
                    return;
                } else {
                    beginTime = jsonObj.optInt("beginTime", 0);
                    questionStartTime = jsonObj.optLong("beginTime");
                    questionStopTime = jsonObj.optLong("endTime");
                    JSONObject jsonObject = jsonObj.optJSONObject("properties");
                    if (jsonObject != null) {
                        interactionId = jsonObject.optString("interactionId");
                        speechContent = jsonObject.optString("speechContent");
                        // A page without pageInteractType is treated as type "0".
                        interactType = jsonObject.optString("pageInteractType","0");
                        if (jsonObject.has("timeLimit")) {
                            timeLimit = jsonObject.optInt("timeLimit");
                        } else {
                            timeLimit = (int) (questionStopTime - questionStartTime);
                        }
                    }
                }
            } catch (JSONException e) {
                // On a parse failure speechContent stays empty, so the code below shows the toast
                // and closes the driver.
                e.printStackTrace();
            }
            // Content made only of whitespace counts as missing.
            if (!TextUtils.isEmpty(speechContent) && !TextUtils.isEmpty(speechContent.trim())) {
                if (TextUtils.equals(interactId, interactionId)) {
                    return;
                }
                interactId = interactionId;
                // The gesture lock and the time callback stay in place until onDestroy releases
                // both.
                GestureEventBridge.lockGestureContrl(LiveRecordSpeechAssessDriver.class, true);
                mLiveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(playerTimeCallBack);
                isPlaying = false;
                // The message carries no courseware, so a single page is built with zero ids, page
                // id "0" and isAnswer 0, holding only the interaction type and the speech text.
                CourseWarePageResponseEntity courseWarePageResponseEntity = new CourseWarePageResponseEntity();
                List<CourseWarePageEntity> pageList = new ArrayList<>();
                CourseWarePageEntity courseWarePageEntity = new CourseWarePageEntity();
                courseWarePageEntity.setPageInteractType(interactType);
                courseWarePageEntity.setSpeechContent(speechContent);
                pageList.add(courseWarePageEntity);
                courseWarePageResponseEntity.setPageList(pageList);
                courseWarePageResponseEntity.setInteractIds(interactionId);
                courseWarePageResponseEntity.setIsAnswer(0);
                courseWarePageResponseEntity.setCourseWareId(0);
                courseWarePageResponseEntity.setPackageId(0);
                courseWarePageResponseEntity.setPageIds("0");
                startRequestAssess(interactionId, courseWarePageResponseEntity, mode);
            } else {
                XesToastUtils.showToast("很抱歉，互动配置异常，暂无法参与");
                destroySelf();
            }
        }
    }

    @Override
    public void showQuestion(VideoQuestionEntity videoQuestionEntity, String isVoice) {
        super.showQuestion(videoQuestionEntity, isVoice);
    }

    @Override
    protected void requestTestInfo(JSONObject jsonObject, String interactId) {
        super.requestTestInfo(jsonObject, interactId);
    }

    @Override
    protected void startRequestAssess(String interactId, CourseWarePageResponseEntity entity, String msg) {
        if (assessBll != null) {
            // Any earlier bll is destroyed first so only one assessment runs at a time.
            assessBll.onDestroy();
        }
        SpeechAssessLog.popup(mDLLogger, interactId, false, true, "");
        assessBll = new LiveRecordSpeechAssessBll(this, mLiveRoomProvider, mInitModuleJsonStr, true, msg);
        assessBll.setShowTvClose(false);
        // The ready-go intro plays for every interaction type except "1"; get(0) relies on the
        // single page built in onMessage.
        assessBll.setPlayReadyGo(!entity.getPageList().get(0).getPageInteractType().equals("1"));
        assessBll.startRequestAssess(entity, timeLimit);
        isShowing = true;
    }

    @Override
    public void changeSections(int beforHasLive, String beforeTeacherMode, int afterHasLive, String afterTeacherMode) {
        super.changeSections(beforHasLive, beforeTeacherMode, afterHasLive, afterTeacherMode);
        destroySelf();
    }

    private PlayerTimeCallBack playerTimeCallBack = new PlayerTimeCallBack() {

        @Override
        public void onPlaying(long currentPosition, long duration) {
            // Playback may report only the begin second or the one before it; with beginTime 50,
            // positions from 49000 to 50999 pass, while 51000 sets isPlaying and destroys the
            // driver.
            if (beginTime != currentPosition / 1000 && currentPosition / 1000 != beginTime - 1) {
                isPlaying = true;
                destroySelf();
            }
        }

        @Override
        public void onSeiCurrent(long sei) {
        }
    };


    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup is posted to the main handler, so it runs after the base onDestroy has returned.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                beginTime = 0;
                interactId="";
                mLiveRoomProvider.getPlaybackProvider().unRegisterPlayerTimeCallback(playerTimeCallBack);
                // The player is replayed only when the driver closed for a reason other than
                // playback advancing, such as a seek, a section change or an end message.
                if (!isPlaying) {
                    PlayerActionBridge.replay(LiveRecordSpeechAssessDriver.class);
                }
                if (assessBll != null) {
                    assessBll.onDestroy();
                    assessBll = null;
                }
                GestureEventBridge.lockGestureContrl(LiveRecordSpeechAssessDriver.class, false);
            }
        });

    }


}
