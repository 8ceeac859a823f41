/*
 * Drives the 1v1 speaking interaction during playback by turning playback messages into open or
 * close operations on a lazily built Group1v1Action and forwarding lifecycle events to it.
 * onMessage decides from the current play position whether the interaction window is active.
 * onOperation builds the business object, skips training mode and then starts or closes it, and
 * onSeekRangeOut forces a close. The mGroup1v1Action field is shared by all of these and is nulled
 * on destroy, so a later operation creates a fresh one. Subclasses change behavior only through
 * the getIs1v6Class, getIsQualityClass, getQualityClassNewModel and getInteractType hooks.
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.INTERACT;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.bll.Group1v1Action;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.bll.Group1v1Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.log.GroupClass1v1Log;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1V1回放插件
 */
public class Group1v1BackDriver extends BaseLivePluginDriver {
    /**
     * Created on the first operation by initBll and released in onDestroy; every other caller
     * checks it for null first.
     */
    private Group1v1Action mGroup1v1Action;

    public Group1v1BackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    protected long questionStopTime;

    /**
     * Adds an overlay with two buttons that feed onOperation directly: the first opens with a
     * fixed interactId and the second sends pub false to close. Both take the same path as real
     * messages, including the training-mode check.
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


        // Places the button row 200 pixels below the top of the overlay.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 200;
        emptyRelePlugView.addView(linearLayout, layoutParams);
    }

    /**
     * Builds the business object only once; the third constructor argument is true here, while the
     * live driver passes false. Quality new mode is set right after construction, before
     * onOperation can call start.
     */
    private void initBll() {
        if (mGroup1v1Action == null) {
            mGroup1v1Action = new Group1v1Bll(getLiveRoomProvider(), this, true,
                    getIs1v6Class(), getIsQualityClass(), getInteractType());
            mGroup1v1Action.setQualityNewMode(getQualityClassNewModel());
        }

    }

    /**
     * Hook for subclasses; it is read only when initBll first builds the business object, so a
     * different value later has no effect on an existing instance.
     */
    public INTERACT getInteractType() {
        return INTERACT.GROUP_1V1;
    }

    /**
     * Read both at construction and on every open, where it picks the 1v6 or 3v3 log event type.
     */
    public boolean getIs1v6Class() {
        return false;
    }

    /**
     * Passed to the business object at construction; the quality-class subclass returns true.
     */
    public boolean getIsQualityClass() {
        return false;
    }

    public boolean getQualityClassNewModel() {
        return false;
    }


    /**
     * Nulling the field after destroy means a later message rebuilds the business object through
     * initBll instead of reusing a destroyed one.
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

                    // A missing mode key yields an empty string here. Only leaving class mode
                    // notifies the business object; entering class mode does nothing.
                    String mode = new JSONObject(message).optString("mode");
                    // 是上课模式
                    if (LiveBussUtil.isInClassMode(mode)) {

                    } else {
                        if (mGroup1v1Action != null) {
                            mGroup1v1Action.onModeChange();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            // Both message types carry a time window, and the open or close decision depends on
            // where playback currently is, so a message seen inside the window opens and one seen
            // outside closes.
            case "163":
            case "197":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Without properties an empty object is used, so pub can still be written and
                    // onOperation still runs.
                    JSONObject groupJson = jsonObject.optJSONObject("properties");
                    if (groupJson == null) {
                        groupJson = new JSONObject();
                    }

                    long beginTime = jsonObject.optLong("beginTime");
                    long endTime = jsonObject.optLong("endTime");
                    // The provider value is divided by 1000 with truncation before it is compared
                    // with the window bounds; for example, 130500 becomes 130.
                    long currentPlaytime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;

                    // The window is half-open: with beginTime 100 and endTime 160, position 130
                    // opens and position 160 closes. The else-if is the exact complement, so one
                    // branch always runs and pub is always set.
                    if (currentPlaytime >= beginTime && currentPlaytime < endTime) {
                        groupJson.put("pub", true);
                    } else if (currentPlaytime < beginTime || currentPlaytime >= endTime) {
                        groupJson.put("pub", false);
                    }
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
     * Every operation first makes sure the business object exists. While the room is in training
     * mode the request is then dropped entirely, so neither start nor close reaches the business
     * object.
     */
    private void onOperation(JSONObject jsonObject) {
        initBll();
        if (mGroup1v1Action == null) {
            return;
        }
        String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
        if (LiveBussUtil.isInTraningMode(mode)) {
            return;
        }
        // A missing pub counts as false and closes the interaction.
        if (jsonObject.optBoolean("pub")) {
            String interactId = jsonObject.optString("interactId");
            if (interactId == null || interactId.isEmpty()) {
                // optString returns an empty string for a missing key, so a fixed fallback id
                // keeps the start call and the log id non-empty.
                interactId = "123456789";
            }

            mGroup1v1Action.start(interactId);
            GroupClass1v1Log.setInteractionId(interactId);

            if (getIs1v6Class()) {
                GroupClass1v1Log.start(mDLLogger, GroupClass1v1Log.EventType_1v6);
            } else {
                GroupClass1v1Log.start(mDLLogger, GroupClass1v1Log.EventType_3v3);
            }
        } else {
            mGroup1v1Action.close();

        }
    }

    /**
     * When a seek leaves the plugin's range, the interaction is closed through the normal
     * operation path; exceptions are reported rather than thrown.
     */
    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        try {
            JSONObject operation = new JSONObject();
            operation.put("pub", false);
            onOperation(operation);
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    /**
     * Lifecycle events are forwarded only after a first operation has created the business object.
     */
    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (mGroup1v1Action != null) {
            mGroup1v1Action.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (mGroup1v1Action != null) {
            mGroup1v1Action.onPause();
        }
    }
}
