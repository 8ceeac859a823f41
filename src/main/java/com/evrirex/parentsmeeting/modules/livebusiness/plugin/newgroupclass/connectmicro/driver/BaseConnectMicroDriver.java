/*
 * Turns live-room messages into connect-micro commands and forwards them to a business object
 * created on first use. Messages tagged "186" carry the command JSON directly. Those tagged
 * "group_linkmic" carry it under a key of the same name. A "mode" message only signals a mode
 * change. Each command has a numeric status that selects start, close, hand-count update or
 * connect. The driver subscribes to the "group_frame_event" bus in its constructor and
 * unsubscribes in onDestroy. Subclasses supply the RTC tag passed to the business object.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.bll.GroupConnectMicroAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.bll.GroupConnectMicroBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.connectmicro.log.GroupConnectMicroLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组连麦
 */
public abstract class BaseConnectMicroDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {

    /**
     * Null until the first accepted command and again after onDestroy; initBll recreates it on
     * demand.
     */
    private GroupConnectMicroAction mGroupConnectMicroAction;

    public BaseConnectMicroDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // Paired with the unregister in onDestroy; onChanged receives the events but does nothing
        // with them.
        PluginEventBus.register(this, "group_frame_event", this);
    }

    /**
     * Adds an overlay to the video region with two buttons that inject a status 1 command with a
     * fixed interactId and a status 2 command through the same onOperation path as real messages.
     */
    private void addTest(Context context) {
        EmptyRelePlugView emptyRelePlugView = new EmptyRelePlugView(context);
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        mLiveRoomProvider.addView(this, emptyRelePlugView, "group_connect_micro_test", liveViewRegion);

        LinearLayout linearLayout = new LinearLayout(context);
        Button button = new Button(context);
        button.setText("功能一");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interactId", "111111");
                    jsonObject.put("status", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(jsonObject);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        linearLayout.addView(button);

        Button buttonClose = new Button(context);
        buttonClose.setText("功能一收起");
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(jsonObject);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        linearLayout.addView(buttonClose);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 200;
        emptyRelePlugView.addView(linearLayout, lp);
    }


    @Override
    public void onDestroy() {
        // Unregistering first stops bus events before the business object is torn down.
        PluginEventBus.unregister("group_frame_event", this);
        if (mGroupConnectMicroAction != null) {
            mGroupConnectMicroAction.onDestroy();
        }
        mGroupConnectMicroAction = null;
    }

    @Override
    public void onMessage(String tag, String message) {
        // Every message is logged with its tag, including tags the switch ignores.
        mDLLoggerToDebug.d("ConnectMicroDriverOnMessage---" + tag + "---" + message);
        switch (tag) {
            case "186":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    onOperation(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures are reported and swallowed, so one bad message leaves the
                    // driver running.
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            case "group_linkmic": {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // If the key is absent, null is passed on and the resulting exception is
                    // caught below.
                    onOperation(jsonObject.optJSONObject("group_linkmic"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
            }
            break;
            case "mode": {
                try {
                    // With no stored old mode there is nothing to compare against, so the message
                    // is ignored.
                    if (TextUtils.isEmpty(mLiveRoomProvider.getDataStorage().getRoomData().getOldMode())) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(message);
                    // Only a differing mode reaches onModeChange, and only when the business
                    // object already exists; a mode message never creates it.
                    if (!TextUtils.equals(mLiveRoomProvider.getDataStorage().getRoomData().getOldMode(), jsonObject.optString("mode"))) {
                        if (mGroupConnectMicroAction != null) {
                            mGroupConnectMicroAction.onModeChange();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Commands are dropped in training mode. Otherwise the business object is created first, so
     * every case below can call it. Example: {"status":1,"interactId":"abc","linkMode":2} calls
     * start("abc", 2). A missing status reads as 0, matches no case, yet still creates the
     * business object.
     */
    private void onOperation(JSONObject jsonObject) {
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return;
        }
        initBll();
        int status = jsonObject.optInt("status");
        switch (status) {
            case 1: {
                // optString and optInt give an empty string and 0 when the fields are missing.
                mGroupConnectMicroAction.start(jsonObject.optString("interactId"), jsonObject.optInt("linkMode"));
                GroupConnectMicroLog.start(mDLLogger);
            }
            break;
            case 2: {
                mGroupConnectMicroAction.close();
                GroupConnectMicroLog.end(mDLLogger);
            }
            break;
            case 3: {
                int handNum = jsonObject.optInt("handNum");
                mGroupConnectMicroAction.updateHandNum(handNum);
            }
            break;
            case 4: {
                mGroupConnectMicroAction.connectMicro(jsonObject);
                // The link mode is logged as text, with 0 when the field is absent.
                GroupConnectMicroLog.connect(mDLLogger, jsonObject.optInt("linkMode") + "");
            }
            default:
                break;
        }
    }

    private void initBll() {
        if (mGroupConnectMicroAction == null) {
            // The false flag and the subclass RTC tag are fixed when the object is created; later
            // tag changes do not reach an existing instance.
            mGroupConnectMicroAction = new GroupConnectMicroBll(getLiveRoomProvider(), this, false, getRtcTag());
        }
    }

    protected abstract String getRtcTag();

    @Override
    public void onChanged(PluginEventData pluginEventData) {
    }

}
