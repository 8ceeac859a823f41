/*
 * Drives the voice speech interaction. onMessage parses "voicespeak_interact" and "mode" messages.
 * onOperation opens or closes a lazily built GroupVoiceSpeechBll and sends question, group-frame
 * and speech-log events. Unlike the point-of-view driver, the open path runs at once with no delay
 * and no PK round start, and the close path sends no PK round end. lastopen pairs each close with
 * an earlier open, and interactId carries the opened id to the close events.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.bll.GroupSpeechAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.bll.GroupVoiceSpeechBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupVoiceSpeechDriver extends BaseLivePluginDriver {

    /**
     * Id of the most recently opened interaction, kept after close and read by the close events
     * and logs.
     */
    private String interactId;
    private GroupSpeechAction mGroupSpeechAction;
    /**
     * True between an accepted open and the next close, so only the first close after an open is
     * acted on.
     */
    private boolean lastopen;

    public GroupVoiceSpeechDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    /**
     * Debug panel of two buttons in the live_video region that push a fixed-id open payload and a
     * bare pub=false close payload into onOperation, bypassing onMessage.
     */
    private void addTest(Context context) {
        EmptyRelePlugView view = new EmptyRelePlugView(context);
        LiveViewRegion liveViewControllerRegion = new LiveViewRegion("live_video");
        mLiveRoomProvider.addView(this, view, "group_voice_speech_test", liveViewControllerRegion);
        LinearLayout linearLayout = new LinearLayout(context);

        Button button = new Button(context);
        button.setText("功能一");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interactId", "11111122");
                    jsonObject.put("pub", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(jsonObject, false);
            }
        });
        linearLayout.addView(button);

        button = new Button(context);
        button.setText("功能一收起");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("pub", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(jsonObject, false);
            }
        });
        linearLayout.addView(button);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 200;
        view.addView(linearLayout, params);
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (mGroupSpeechAction != null) {
            mGroupSpeechAction.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (mGroupSpeechAction != null) {
            mGroupSpeechAction.onDestroy();
        }
        mGroupSpeechAction = null;
    }

    @Override
    public void onMessage(String type, String message) {
        switch (type) {
            case "voicespeak_interact":
                try {
                    // The interaction data sits under its own type key next to a local_init_topic
                    // flag; a missing data key gives null, and the exception this causes in
                    // onOperation is caught and reported below.
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject objectData = jsonObject.optJSONObject("voicespeak_interact");
                    boolean initTopic = jsonObject.optBoolean("local_init_topic");
                    onOperation(objectData, initTopic);
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            case "mode":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String mode = jsonObject.optString("mode");
                    // Class mode leaves everything untouched; any other mode notifies the bll and
                    // deactivates the group frame without resetting lastopen.
                    if (LiveBussUtil.isInClassMode(mode)) {
                        //上课模式
                        return;
                    }
                    if (mGroupSpeechAction != null) {
                        mGroupSpeechAction.onModeChange();
                    }
                    GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            default:
                break;
        }
    }

    private void onOperation(JSONObject objectData, final boolean isTopic) {
        // The bll is created before the training-mode check, so it exists even when the operation
        // is ignored.
        initBll();
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            //练习模式
            return;
        }
        // A missing pub key reads as false and is handled as a close.
        boolean open = objectData.optBoolean("pub");
        LiveBussUtil.hasClassPk(mLiveRoomProvider);
        if (open) {
            // Each open replaces interactId even if a previous open was never closed.
            lastopen = true;
            interactId = objectData.optString("interactId");
                QuestionActionBridge.questionPublishEvent(getClass(), "voicespeak_interact", interactId, false);
                GroupClassActionBridge.changeFrameActiveness(getClass(),
                        false, false, true);
                // The bll receives the caller's isTopic flag and always false for the option flag.
                mGroupSpeechAction.start(interactId, isTopic, false);
                mDLLoggerToDebug.d("onOperation-open", interactId);
                GroupSpeechLog.setEventType(GroupSpeechLog.EventTypeVoice);
                GroupSpeechLog.setInteractionId(interactId);
                GroupSpeechLog.start(mDLLogger);
                SpeechLogBridge.start(getClass(), interactId, "Voice_speech");

        } else {
            // A close with no open before it, or a repeated close, does nothing.
            if (lastopen) {
                lastopen = false;
                // Non-null here because initBll ran at the start of this method.
                mGroupSpeechAction.close();
                QuestionActionBridge.questionCloseEvent(getClass(), "voicespeak_interact", interactId, false,
                        false);
                GroupClassActionBridge.changeFrameActiveness(getClass(),
                        false, false, false);
                //埋点结束结算
                SpeechLogBridge.end(getClass(), interactId, "Voice_speech");
            }
        }
    }

    private void initBll() {
        // Created once and reused for every later interaction until onDestroy clears it.
        if (mGroupSpeechAction == null) {
            mGroupSpeechAction = new GroupVoiceSpeechBll(mLiveRoomProvider, this, "1v6_main_class");
        }
    }
}
