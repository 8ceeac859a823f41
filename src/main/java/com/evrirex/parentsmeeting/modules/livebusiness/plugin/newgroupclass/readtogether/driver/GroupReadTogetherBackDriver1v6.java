/*
 * Drives the read-together interaction during playback by turning recorded "195" topic messages
 * into open and close calls on a lazily created GroupReadTogetherBll. onMessage and onSeekRangeOut
 * build a JSON object with a "pub" flag, and onOperation then starts or closes the action. The
 * lastopen flag ties these paths together so that a close only happens after an open. Pause and
 * resume are passed on to the action only once it exists. In debug builds, a button panel feeds
 * the same onOperation path by hand.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.bll.GroupReadTogetherAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.bll.GroupReadTogetherBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.log.GroupReadTogetherLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupReadTogetherBackDriver1v6 extends BaseLivePluginDriver {
    private String interactId;
    /**
     * True between an accepted open and the next close, so repeated "pub" false messages from
     * topics, seeks or buttons close only once.
     */
    private boolean lastopen;
    /**
     * 跟读处理
     */
    private GroupReadTogetherAction mGroupReadTogetherAction;
    /**
     * Resource sent by the debug "领读" button; each "195" message with a non-empty matrixId
     * replaces it.
     */
    private String testResourceId = "110821";//测试用

    public GroupReadTogetherBackDriver1v6(ILiveRoomProvider liveRoomProvider, Bundle params) {
        super(liveRoomProvider, params);
        if (AppConfig.DEBUG) {
            addTest(liveRoomProvider.getWeakRefContext().get());
        }
    }

    /**
     * Adds an overlay to the "live_video" region with three buttons: open with a random
     * interaction id (1 to 100 after "111111"), close, and open with testResourceId.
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
                    jsonObject.put("interactionId", "111111" + ((int) (Math.random() * 100 + 1)));
                    jsonObject.put("pub", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(jsonObject, false, false);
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
                onOperation(jsonObject, false, false);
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
                    jsonObject.put("interactionId", "111111" + ((int) (Math.random() * 100 + 1)));
                    jsonObject.put("pub", true);
                    jsonObject.put("resourceId", testResourceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(jsonObject, false, false);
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
            // The topic carries beginTime and endTime. Its payload is taken from "properties", or
            // an empty object if that is missing, so the open or close decision still runs.
            case "195":
                try {
                    JSONObject liveTopic = new JSONObject(msg);
                    JSONObject data = liveTopic.optJSONObject("properties");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    long beginTime = liveTopic.optLong("beginTime");
                    long endTime = liveTopic.optLong("endTime");
                    String testResourceId = data.optString("matrixId");
                    // Only the field is guarded, so a missing matrixId writes an empty resourceId
                    // into data while the field keeps its earlier value.
                    if (!TextUtils.isEmpty(testResourceId)) {
                        this.testResourceId = testResourceId;
                    }
                    data.put("resourceId", testResourceId);
                    // Playback time is divided by 1000 before being compared with beginTime and
                    // endTime. For example, with beginTime 100 and endTime 160, a time of 130000
                    // gives 130, which opens. A time of 160000 gives 160, which closes because
                    // endTime is excluded.
                    long currentPlaytime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
                    if (currentPlaytime >= beginTime && currentPlaytime < endTime) {
                        data.put("pub", true);
                    } else if (currentPlaytime < beginTime || currentPlaytime >= endTime) {
                        data.put("pub", false);
                    }
                    onOperation(data, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            case "mode":
                try {
                    // In class mode the break leaves the switch. Any other mode tells the action
                    // about the change and marks this plugin's frame inactive.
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
     * b is passed to start, and state is passed to close. initBll runs before the training-mode
     * check, so the action exists even when the call is then ignored.
     */
    private void onOperation(JSONObject data, boolean b, boolean state) {
        initBll();
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return;
        }
        if (data.optBoolean("pub")) {
            lastopen = true;
            interactId = data.optString("interactionId");
            GroupReadTogetherLog.start(mDLLogger);
            // The playback path always passes 0 for the round number.
            mGroupReadTogetherAction.start(interactId, b, data.optString("pubTime"), data.optInt("duration"), data.optInt("minReadTime"), 0, data.optString("resourceId"));
        } else {
            // A close without an earlier open does nothing, and the end log is written only when
            // an open session is actually closed.
            if (lastopen) {
                lastopen = false;
                GroupReadTogetherLog.end(mDLLogger);
                mGroupReadTogetherAction.close(state);
            }
        }
    }

    private void initBll() {
        if (mGroupReadTogetherAction == null) {
            // Created with the flag true and the "1v6_main_class" tag. onDestroy clears this
            // field, so it can be created again.
            mGroupReadTogetherAction = new GroupReadTogetherBll(mLiveRoomProvider, this, true, "1v6_main_class");
        }
    }

    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pub", false);
            onOperation(jsonObject, false, true);
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        // The action is only told about pause and resume if an operation has already created it.
        if (mGroupReadTogetherAction != null) {
            mGroupReadTogetherAction.viewOnPause();
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (mGroupReadTogetherAction != null) {
            mGroupReadTogetherAction.viewOnResume();
        }
    }
}
