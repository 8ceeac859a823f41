/*
 * Drives the 1v1 speaking interaction in a live class. A "1v1_speech" message carries an operation
 * object whose pub flag opens or closes the interaction on a lazily built Group1v1Action. Opening
 * sets the gold amounts, starts the interaction and emits log, speech-log and question-publish
 * events. Closing is accepted only after an open, as tracked by lastopen, and emits the matching
 * end events with the remembered interactId. Training mode suppresses both directions, and
 * subclasses switch 1v6 and quality behavior through the getter hooks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.INTERACT;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.bll.Group1v1Action;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.bll.Group1v1Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.log.GroupClass1v1Log;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1V1插件
 */
public class Group1v1Driver extends BaseLivePluginDriver {
    /**
     * Built on the first operation and nulled in onDestroy, so every use outside onOperation
     * checks it for null.
     */
    private Group1v1Action mGroup1v1Action;

    public Group1v1Driver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    /**
     * Two-button overlay that opens with a fixed id and closes with pub false, both routed through
     * onOperation like a live message.
     */
    private void addTest(Context context) {
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        LiveViewRegion liveVideoPlayView = new LiveViewRegion("live_video");
        mLiveRoomProvider.addView(this, emptyRelePlugView, "group_1v1_test", liveVideoPlayView);
        LinearLayout linearLayout = new LinearLayout(context);
        Button button = new Button(context);
        button.setText("功能一");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject operation = new JSONObject();
                try {
                    operation.put("interactId", "111111");
                    operation.put("pub", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(operation);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button);

        Button button1 = new Button(context);
        button1.setText("功能一收起");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject operation = new JSONObject();
                try {
                    operation.put("pub", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(operation);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button1);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 200;
        emptyRelePlugView.addView(linearLayout, layoutParams);
    }

    /**
     * Unlike the playback driver, this passes false as the third constructor argument and always
     * uses GROUP_1V1 as the interaction type. Quality new mode is applied right after
     * construction, before any start.
     */
    private void initBll() {
        if (mGroup1v1Action == null) {
            mGroup1v1Action = new Group1v1Bll(getLiveRoomProvider(), this, false,
                    getIs1v6Class(), getIsQualityClass(), INTERACT.GROUP_1V1);
            mGroup1v1Action.setQualityNewMode(getQualityClassNewModel());
        }

    }

    /**
     * Read at construction and on each open and close to choose between the 1v6 and 3v3 log and
     * speech-log tags.
     */
    public boolean getIs1v6Class() {
        return false;
    }

    /**
     * When true, the question publish and close bridge events are skipped; the value is also
     * passed to the business object at construction.
     */
    public boolean getIsQualityClass() {
        return false;
    }

    public boolean getQualityClassNewModel() {
        return false;
    }


    /**
     * Clearing the field lets a later message rebuild the business object instead of reusing a
     * destroyed one.
     */
    @Override
    public void onDestroy() {
        if (mGroup1v1Action != null) {
            mGroup1v1Action.onDestroy();
        }
        mGroup1v1Action = null;
    }

    @Override
    public void onMessage(String type, String message) {
        switch (type) {
            case "mode":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Only a switch away from class mode notifies the business object; a missing
                    // mode gives an empty string.
                    String mode = jsonObject.optString("mode");
                    // 是上课模式
                    if (LiveBussUtil.isInClassMode(mode)) {

                    } else {
                        if (mGroup1v1Action != null) {
                            mGroup1v1Action.onModeChange();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            case "1v1_speech":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // The operation sits under the same key as the message type. If it is absent,
                    // groupJson is null, and unless training mode returns first, onOperation
                    // throws a NullPointerException when it reads pub, which the catch below
                    // reports.
                    JSONObject groupJson = jsonObject.optJSONObject("1v1_speech");
                    onOperation(groupJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True between an open and its close. It stops a close message that arrives without a prior
     * open from closing the business object or emitting end events. Repeated opens keep it true,
     * and closes after the first are ignored.
     */
    boolean lastopen;
    /**
     * Remembered from the open so that the close and end events use the same id, because close
     * messages are not read for one.
     */
    private String interactId;

    private void onOperation(JSONObject jsonObject) {
        initBll();
        if (mGroup1v1Action == null) {
            return;
        }
        String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
        if (LiveBussUtil.isInTraningMode(mode)) {
            return;
        }

        if (jsonObject.optBoolean("pub")) {
            lastopen = true;
            // There is no fallback here: a missing interactId becomes an empty string and is
            // passed on as is.
            interactId = jsonObject.optString("interactId");
            // Missing gold fields read as 0; both are set before start, so they are already in
            // place when start runs.
            int goldNum = jsonObject.optInt("goldNum");
            int extraGoldNum = jsonObject.optInt("extraGoldNum");
            mGroup1v1Action.setGold(goldNum);
            mGroup1v1Action.setExtraGoldNum(extraGoldNum);
            mGroup1v1Action.start(interactId);
            mDLLoggerToDebug.d("onOperation-open", interactId);
            GroupClass1v1Log.setInteractionId(interactId);

            if (getIs1v6Class()) {
                GroupClass1v1Log.start(mDLLogger, GroupClass1v1Log.EventType_1v6);
                SpeechLogBridge.start(getClass(), interactId, "1v6_1v1speech");
            } else {
                GroupClass1v1Log.start(mDLLogger, GroupClass1v1Log.EventType_3v3);
                SpeechLogBridge.start(getClass(), interactId, "3v3_1v1speech");
            }
            // Quality classes do not publish the question event; the same check guards the close
            // event below.
            if (!getIsQualityClass()) {
                QuestionActionBridge.questionPublishEvent(getClass(), "1v1_speech", interactId, false);
            }
        } else {
            if (lastopen) {
                lastopen = false;
                mGroup1v1Action.close();
                if (!getIsQualityClass()) {
                    QuestionActionBridge.questionCloseEvent(getClass(), "1v1_speech", interactId, false, false);
                }
                // The boolean returned by changeFrame decides whether the frame activeness bridge
                // is told to switch off after closing.
                if (mGroup1v1Action.changeFrame()) {
                    GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
                }
                if (getIs1v6Class()) {
                    SpeechLogBridge.end(getClass(), interactId, "1v6_1v1speech");
                } else {
                    SpeechLogBridge.end(getClass(), interactId, "3v3_1v1speech");
                }
            }
        }
    }

    /**
     * Resume is forwarded only once the business object exists.
     */
    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (mGroup1v1Action != null) {
            mGroup1v1Action.onResume();
        }
    }

}
