/*
 * Drives the live read-together interaction from "read_together" topic messages, creating
 * GroupReadTogetherBll lazily and turning each message's "pub" flag into a delayed start or an
 * immediate close. An open sets lastopen, starts the speech log and the class PK round, and then
 * posts the real start on LiveMainHandler. The posted start waits 3000 ms if a class PK exists,
 * and 0 ms otherwise. The posted task checks lastopen again, so a close that arrives during the
 * delay stops the start. A close ends the logs, closes the action and marks the frame inactive. In
 * debug builds, a button panel calls the same onOperation.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.bll.GroupReadTogetherAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.bll.GroupReadTogetherBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.log.GroupReadTogetherLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.ClassPkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupReadTogetherDriver extends BaseLivePluginDriver {

    private String interactId;


    /**
     * Set by an open and cleared by a close. Both the close branch and the delayed start check it.
     */
    private boolean lastopen;
    /**
     * 跟读处理
     */
    private GroupReadTogetherAction mGroupReadTogetherAction;

    public GroupReadTogetherDriver(ILiveRoomProvider liveRoomProvider, Bundle params) {
        super(liveRoomProvider, params);
        if (AppConfig.DEBUG) {
            addTest(liveRoomProvider.getWeakRefContext().get());
        }
    }

    /**
     * The debug overlay's buttons send open with a random "interactId", close, and open with
     * "hasLead". onOperation does not read "hasLead".
     */
    private void addTest(Context context) {
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        LiveViewRegion stopLive = new LiveViewRegion("live_video");
        mLiveRoomProvider.addView(this, emptyRelePlugView, "group_read_together_test", stopLive);

        LinearLayout linearLayout = new LinearLayout(context);
        Button button = new Button(context);
        button.setText("功能一");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interactId", "111111" + ((int) (Math.random() * 100 + 1)));
                    jsonObject.put("pub", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(jsonObject, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button);
        button = new Button(context);
        button.setText("领读");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interactId", "111111" + ((int) (Math.random() * 100 + 1)));
                    jsonObject.put("pub", true);
                    jsonObject.put("hasLead", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(jsonObject, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 200;
        emptyRelePlugView.addView(linearLayout, layoutParams);
    }

    @Override
    public void onDestroy() {
        if (mGroupReadTogetherAction != null) {
            mGroupReadTogetherAction.onDestroy();
        }
        mGroupReadTogetherAction = null;
    }

    @Override
    public void onMessage(String key, String msg) {
        switch (key) {
            case "read_together":
                try {
                    JSONObject liveTopic = new JSONObject(msg);
                    // The payload sits under "read_together". If that object is missing, data is
                    // null, and the exception is caught and reported below. local_init_topic is
                    // passed on to the PK round and to start.
                    onOperation(liveTopic.optJSONObject("read_together"), liveTopic.optBoolean("local_init_topic"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            case "mode":
                try {
                    // Leaving class mode tells the action about the change and marks the frame
                    // inactive. Staying in class mode does nothing.
                    if (LiveBussUtil.isInClassMode(new JSONObject(msg).optString("mode"))) {
                        break;
                    }
                    if (mGroupReadTogetherAction != null) {
                        mGroupReadTogetherAction.onModeChange();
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

    /**
     * initBll runs before the training-mode check, so the action is created even when the message
     * is ignored.
     */
    private void onOperation(JSONObject data, final boolean local_init_topic) {
        initBll();
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return;
        }
        int delayMs = 0;
        if (data.optBoolean("pub")) {
            lastopen = true;
            interactId = data.optString("interactId");
            SpeechLogBridge.start(getClass(), interactId, "1v6_reading_together");
            // If a class PK exists, the start is delayed by 3000 ms, while roundStart below runs
            // at once.
            if (LiveBussUtil.hasClassPk(mLiveRoomProvider)) {
                delayMs = 3000;
            }
            ClassPkBridge.roundStart(getClass(), "read_together", interactId, data.optInt("roundNum"), local_init_topic);
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A close during the delay clears lastopen, so the posted start is skipped.
                    // The interactId field is read when the task runs, not when it is posted.
                    if (!lastopen) {
                        return;
                    }
                    GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, true);
                    GroupReadTogetherLog.setInteractId(interactId);
                    GroupReadTogetherLog.start(mDLLogger);
                    // The action can be null if onDestroy ran during the delay.
                    if (mGroupReadTogetherAction != null) {
                        mGroupReadTogetherAction.start(interactId, local_init_topic, data.optString("pubTime"), data.optInt("duration"), data.optInt("minReadTime"), data.optInt("roundNum"), data.optString("resourceId"));
                    }
                    mDLLoggerToDebug.d("onOperation-open", interactId);
                }
            }, delayMs);
        } else {
            // Only an open session is closed. Logs end in the reverse order they started, and the
            // frame goes inactive after the action closes.
            if (lastopen) {
                lastopen = false;
                GroupReadTogetherLog.end(mDLLogger);
                SpeechLogBridge.end(getClass(), interactId, "1v6_reading_together");
                if (mGroupReadTogetherAction != null) {
                    mGroupReadTogetherAction.close(false);
                }
                GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
            }
        }
    }

    private void initBll() {
        if (mGroupReadTogetherAction == null) {
            // Unlike the playback driver, this one passes false as the flag, with the same
            // "1v6_main_class" tag.
            mGroupReadTogetherAction = new GroupReadTogetherBll(mLiveRoomProvider, this, false, "1v6_main_class");
        }
    }
}
