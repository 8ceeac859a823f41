/*
 * Runs the 3v3 viewpoint-speech interaction from live-room messages. onMessage parses
 * "optionspeak_interact" payloads and "mode" changes, and passes publish or close JSON to
 * onOperation. onOperation creates the GroupViewPointSpeechBll through initBll on first use. A
 * publish records the interaction id, fires the question-publish and frame-activeness bridges,
 * then starts the speech action and the speech logs. A close undoes this only after a handled
 * publish, which lastopen tracks. Lifecycle hooks share the same action object: resume is
 * forwarded to it, and destroy releases it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.bll.GroupSpeechAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.bll.GroupViewPointSpeechBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：观点陈述 3v3 driver
 */
public class GroupViewPointSpeech3v3Driver extends BaseLivePluginDriver {
    /**
     * True from a handled publish until its matching close, so a close with nothing open does
     * nothing.
     */
    private boolean lastopen;
    private GroupSpeechAction mGroupSpeechAction;
    /**
     * Kept from the publish so that the later close reports the same interaction to the question
     * bridge and the speech log.
     */
    private String interactId;

    public GroupViewPointSpeech3v3Driver(ILiveRoomProvider liveRoomProvider, Bundle intentData) {
        super(liveRoomProvider, intentData);
    }

    /**
     * Adds an overlay in the "live_video" region with two buttons whose hand-built publish and
     * close JSON go straight into onOperation without passing through onMessage.
     */
    private void addTest(final Context context) {
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        mLiveRoomProvider.addView(this, emptyRelePlugView, "group_view_point_speech_test", liveViewRegion);
        final LinearLayout linearLayout = new LinearLayout(context);
        Button button1 = new Button(context);
        button1.setText("功能一");
        button1.setOnClickListener(new View.OnClickListener() {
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

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button1);

        Button button2 = new Button(context);
        button2.setText("功能一收起");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("pub", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(jsonObject, false);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button2);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the button row 400 px below the top of the overlay.
        layoutParams.topMargin = 400;
        emptyRelePlugView.addView(linearLayout, layoutParams);
    }

    @Override
    public void onDestroy() {
        if (mGroupSpeechAction != null) {
            mGroupSpeechAction.onDestroy();
        }
        // Cleared after destroy so that initBll builds a new action if another operation arrives.
        mGroupSpeechAction = null;
    }

    @Override
    public void onMessage(String type, String message) {
        switch (type) {

            case "optionspeak_interact": {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Both keys are read with opt calls, so a missing flag is false and a missing
                    // nested object is null; any exception that results is caught and reported
                    // below.
                    boolean initTopic = jsonObject.optBoolean("local_init_topic");
                    JSONObject SpeechInteractJson = jsonObject.optJSONObject("optionspeak_interact");
                    onOperation(SpeechInteractJson, initTopic);
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
            }
            break;
            case "mode": {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    boolean isInClassMode = LiveBussUtil.isInClassMode(jsonObject.optString("mode"));
                    // In class mode the message is ignored; any other mode tells an existing
                    // action about the change and turns the group frame's activeness off.
                    if (isInClassMode) {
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
            }
            break;
        }
    }

    private void onOperation(JSONObject data, boolean initTopic) {
        // Runs before the training-mode check, so the action object is created even when the
        // operation is then dropped.
        initBll();
        //小班训练营不处理
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return;
        }
        // A payload without "pub" reads as false and is handled as a close.
        boolean pub = data.optBoolean("pub");
        if (pub) {
            lastopen = true;
            interactId = data.optString("interactId");
            // The publish event and frame activation are sent before start, and the log type and
            // id are set before GroupSpeechLog.start reads them.
            QuestionActionBridge.questionPublishEvent(getClass(), "optionspeak_interact", interactId, false);
            GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, true);
            mGroupSpeechAction.start(interactId, initTopic, data.optBoolean("existOption"));
            GroupSpeechLog.setEventType(GroupSpeechLog.EventTypePoint);
            GroupSpeechLog.setInteractionId(interactId);
            GroupSpeechLog.start(mDLLogger);
            SpeechLogBridge.start(getClass(), interactId, "point_of_view");
        } else {
            // Two closes in a row: the first closes and clears lastopen, the second finds it false
            // and returns without effect.
            if (lastopen) {
                lastopen = false;
                mGroupSpeechAction.close();
                QuestionActionBridge.questionCloseEvent(getClass(), "optionspeak_interact", interactId, false, false);
                GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
                SpeechLogBridge.end(getClass(), interactId, "point_of_view");
            }
        }
    }

    private void initBll() {
        if (mGroupSpeechAction == null) {
            // Built with false and the "3v3_main_class" tag, where the playback driver passes true
            // and "1v6_main_class".
            mGroupSpeechAction = new GroupViewPointSpeechBll(mLiveRoomProvider, this, false, "3v3_main_class");
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        // Resume is forwarded only once an operation has created the action.
        if (mGroupSpeechAction != null) {
            mGroupSpeechAction.onResume();
        }
    }
}
