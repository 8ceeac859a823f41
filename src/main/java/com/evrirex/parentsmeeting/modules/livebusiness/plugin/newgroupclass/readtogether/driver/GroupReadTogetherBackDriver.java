/*
 * Replays the 3v3 read-together interaction during playback. A "195" message carries a time
 * window, and the driver compares the current playback position with that window to decide whether
 * to start or close a GroupReadTogetherBll that it creates on first use. Seeking out of range
 * sends a close marked as range-out, and a "mode" message that leaves class mode tells the bll
 * about the change and deactivates the group frame. Unlike the live flow, only the read-together
 * log and the bll are driven here; no question or speech-log events are sent. Lifecycle pause,
 * resume and destroy are forwarded once the bll exists.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.bll.GroupReadTogetherAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.bll.GroupReadTogetherBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.log.GroupReadTogetherLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupReadTogetherBackDriver extends BaseLivePluginDriver {
    /**
     * Built by initBll on the first operation and cleared in onDestroy. The lifecycle and mode
     * handlers skip it while it is null.
     */
    private GroupReadTogetherAction mGroupReadTogetherAction;

    /**
     * Taken from the interactionId key of the properties object on publish.
     */
    private String interactId;
    /**
     * Set when a start is issued and cleared on close, so a seek out of range or a closing 195
     * message does nothing while nothing is open.
     */
    private boolean lastopen;
    /**
     * Overwritten by any non-empty matrixId from a 195 message.
     */
    private String testResourceId = "110821";

    public GroupReadTogetherBackDriver(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider, arguments);
    }

    private void addTest(Context context) {
        EmptyRelePlugView view = new EmptyRelePlugView(context);
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        mLiveRoomProvider.addView(this, view, "group_read_together_test", liveViewRegion);
        LinearLayout linearLayout = new LinearLayout(context);

        Button button2 = new Button(context);
        button2.setText("功能一");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json = new JSONObject();
                try {
                    json.put("interactionId", "111111" + (int) (Math.random() * 100 + 1));
                    json.put("pub", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(json, false, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button2);

        Button button3 = new Button(context);
        button3.setText("功能一收起");
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json = new JSONObject();
                try {
                    json.put("pub", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(json, false, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button3);

        Button button4 = new Button(context);
        button4.setText("领读");
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json = new JSONObject();
                try {
                    json.put("interactId", "111111" + (int) (Math.random() * 100 + 1));
                    json.put("pub", true);
                    json.put("resourceId", testResourceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(json, false, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button4);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 200;
        view.addView(linearLayout, layoutParams);

    }

    @Override
    public void onDestroy() {
        // Destroys the bll, then drops the reference so a later lifecycle call finds it null.
        if (mGroupReadTogetherAction != null) {
            mGroupReadTogetherAction.onDestroy();
        }
        mGroupReadTogetherAction = null;
    }

    @Override
    public void onMessage(String type, String jsonStr) {
        switch (type) {
            case "195":
                try {
                    JSONObject data = new JSONObject(jsonStr);
                    // A missing properties object is replaced by an empty one so the window check
                    // can still set a pub flag. The bll then receives empty or zero values for
                    // every absent field.
                    JSONObject msgJson = data.optJSONObject("properties");
                    if (msgJson == null) {
                        msgJson = new JSONObject();
                    }
                    // beginTime and endTime default to 0 when absent. Both are compared in seconds
                    // against the playback position.
                    long beginTime = data.optLong("beginTime");
                    long endTime = data.optLong("endTime");
                    String matrixId = msgJson.optString("matrixId");
                    if (!TextUtils.isEmpty(matrixId)) {
                        testResourceId = matrixId;
                    }
                    // resourceId is always written from matrixId, so the bll sees an empty
                    // resourceId when matrixId is missing.
                    msgJson.put("resourceId", matrixId);
                    // playback position in seconds
                    long playtime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
                    // The window includes its start but not its end. With beginTime 100 and
                    // endTime 160, a position of 130000 ms gives 130 s and publishes; 160000 ms
                    // gives 160 s and closes; 12500 ms truncates to 12 s and closes. When both
                    // times are absent, every non-negative position closes.
                    if (playtime >= beginTime && playtime < endTime) {
                        msgJson.put("pub", true);
                    } else if (playtime < beginTime || playtime >= endTime) {
                        msgJson.put("pub", false);
                    }
                    // The pub value set above replaces any pub already present in properties.
                    onOperation(msgJson, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            case "mode":

                try {
                    JSONObject data = new JSONObject(jsonStr);
                    String mode = data.optString("mode");
                    boolean inClassMode = LiveBussUtil.isInClassMode(mode);
                    // A switch into class mode is ignored. Any other mode notifies an existing bll
                    // and deactivates the group frame whether or not a bll exists.
                    if (inClassMode) {
                        return;
                    }
                    if (mGroupReadTogetherAction != null) {
                        mGroupReadTogetherAction.onModeChange();
                    }
                    GroupClassActionBridge.changeFrameActiveness(this.getClass(), false, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }

                break;

            default:
                break;
        }
    }

    private void onOperation(JSONObject msg, boolean isLocalInitTopic, boolean isRangeOut) {
        // The bll is created even when training mode then stops all handling.
        initBll();
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return;
        }
        boolean pub = msg.optBoolean("pub");
        // A repeated publish, such as successive 195 messages that fall inside the same window,
        // calls start again each time.
        if (pub) {
            lastopen = true;
            interactId = msg.optString("interactionId");
            GroupReadTogetherLog.start(mDLLogger);
            mGroupReadTogetherAction.start(interactId, isLocalInitTopic, msg.optString("pubTime"),
                    msg.optInt("duration"), msg.optInt("minReadTime"), 0,
                    msg.optString("resourceId"));
        } else {
            if (lastopen) {
                // isRangeOut is used only here: it is false for a window-based close and true when
                // the close comes from onSeekRangeOut. The log ends before the bll closes.
                lastopen = false;
                GroupReadTogetherLog.end(mDLLogger);
                mGroupReadTogetherAction.close(isRangeOut);
            }
        }
    }

    private void initBll() {
        if (mGroupReadTogetherAction == null) {
            // Third argument true, unlike the live driver's false. One instance serves the
            // driver's whole life.
            mGroupReadTogetherAction = new GroupReadTogetherBll(mLiveRoomProvider, this, true, "3v3_main_class");
        }
    }

    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        try {
            // Reuses onOperation with a bare pub-false message. It closes only when something is
            // open and the room is not in training mode.
            JSONObject object = new JSONObject();
            object.put("pub", false);
            onOperation(object, false, true);
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    @Override
    protected void onLifecyclePause(@NonNull LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        // Pause and resume reach the bll only after a first operation has created it.
        if (mGroupReadTogetherAction != null) {
            mGroupReadTogetherAction.viewOnPause();
        }
    }

    @Override
    protected void onLifecycleResume(@NonNull LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (mGroupReadTogetherAction != null) {
            mGroupReadTogetherAction.viewOnResume();
        }
    }

}
