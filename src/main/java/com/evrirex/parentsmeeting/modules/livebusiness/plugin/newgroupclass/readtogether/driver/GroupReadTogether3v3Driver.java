/*
 * Drives the live 3v3 read-together interaction. It turns "read_together" room messages into start
 * and close calls on a GroupReadTogetherBll that is created on first use, and it stands that bll
 * down when a "mode" message switches away from class mode. A publish message records the
 * interaction id, announces the question, activates the group frame, and starts speech and
 * read-together logging before starting the bll. A close message undoes those steps, but only if a
 * publish was handled first. The driver also listens on the plugin event bus for group
 * expand/collapse, and it forwards lifecycle pause, resume and destroy to the bll once the bll
 * exists.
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
import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.bll.GroupReadTogetherAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.bll.GroupReadTogetherBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.log.GroupReadTogetherLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupReadTogether3v3Driver extends BaseLivePluginDriver implements Observer<PluginEventData> {
    /**
     * Created on the first onOperation by initBll and nulled in onDestroy. Every other caller
     * checks for null, so pause, resume, mode and expand events that arrive before the first
     * read_together message do nothing to it.
     */
    private GroupReadTogetherAction mGroupReadTogetherAction;

    /**
     * Id of the current interaction, kept from the publish message so the close path sends its
     * question and speech-log close events under the same id.
     */
    private String interactId;
    /**
     * True between a handled publish and its close. It turns a close message with no prior
     * publish, or a repeated close, into a no-op.
     */
    private boolean lastopen;
    /**
     * Replaced by any non-empty resourceId in a publish message. The bll itself receives the
     * message's own resourceId, not this field.
     */
    private String testResourceId = "110821";

    public GroupReadTogether3v3Driver(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider, arguments);
        // 订阅注册
        PluginEventBus.register(this, "group_frame_event", this);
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
                    json.put("interactId", "111111" + (int) (Math.random() * 100 + 1));
                    json.put("pub", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(json, false);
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
                onOperation(json, false);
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
                onOperation(json, false);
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
        // Destroys the bll before dropping the reference, then unregisters from group_frame_event
        // so onChanged is no longer called after teardown.
        if (mGroupReadTogetherAction != null) {
            mGroupReadTogetherAction.onDestroy();
        }
        mGroupReadTogetherAction = null;
        PluginEventBus.unregister("group_frame_event", this);
    }


    @Override
    protected void onLifecyclePause(@NonNull LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        // Pause and resume reach the bll only after a first message has created it.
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

    @Override
    public void onMessage(String type, String jsonStr) {
        // Only the read_together and mode types are handled; all other types fall to the empty
        // default.
        switch (type) {
            case "read_together":
                try {
                    // The payload wraps the operation in a read_together object. local_init_topic
                    // sits beside it, defaults to false when absent, and is passed through to the
                    // bll's start. Any exception, including one caused by a missing read_together
                    // object, is printed and reported via LiveCrashReport rather than thrown.
                    JSONObject data = new JSONObject(jsonStr);
                    JSONObject msgJson = data.optJSONObject("read_together");
                    boolean isLocalInitTopic = data.optBoolean("local_init_topic");
                    onOperation(msgJson, isLocalInitTopic);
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
                    // A switch into class mode is ignored. Any other mode tells an existing bll to
                    // handle the change and deactivates the group frame, even when no bll has been
                    // created yet.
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

    private void onOperation(JSONObject msg, boolean isLocalInitTopic) {
        // The bll is created before the training-mode check. A message received in training mode
        // therefore still leaves an instance behind for later lifecycle calls, though nothing is
        // started or closed.
        initBll();
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return;
        }
        // optBoolean yields false when pub is missing, so a message without it takes the close
        // branch.
        boolean pub = msg.optBoolean("pub");
        if (pub) {
            // Every publish runs the full start sequence, even when one is already open. lastopen
            // is set first so that a later close will undo it.
            lastopen = true;
            interactId = msg.optString("interactId");
            QuestionActionBridge.questionPublishEvent(getClass(), "read_interact", interactId, false);
            GroupClassActionBridge.changeFrameActiveness(this.getClass(), false, false, true);
            GroupReadTogetherLog.setEventType(GroupReadTogetherLog.EventType_3V3);
            GroupReadTogetherLog.setInteractId(interactId);
            SpeechLogBridge.start(getClass(), interactId, "3v3_reading_together");
            GroupReadTogetherLog.start(mDLLogger);
            if (!TextUtils.isEmpty(msg.optString("resourceId"))) {
                testResourceId = msg.optString("resourceId");
            }
            // Missing fields reach start as defaults: an empty pubTime or resourceId, and zero for
            // duration and minReadTime. The sixth argument is always 0 here.
            mGroupReadTogetherAction.start(interactId, isLocalInitTopic, msg.optString("pubTime"),
                    msg.optInt("duration"), msg.optInt("minReadTime"), 0,
                    msg.optString("resourceId"));
        } else {
            if (lastopen) {
                lastopen = false;
                // Closing runs in this order: bll close, question close event, speech-log end,
                // read-together log end, then frame deactivation.
                mGroupReadTogetherAction.close(false);
                QuestionActionBridge.questionCloseEvent(getClass(), "read_interact", interactId, false, false);
                SpeechLogBridge.end(getClass(), interactId, "3v3_reading_together");
                GroupReadTogetherLog.end(mDLLogger);
                GroupClassActionBridge.changeFrameActiveness(this.getClass(), false, false, false);
            }
        }
    }

    private void initBll() {
        if (mGroupReadTogetherAction == null) {
            // Created once per driver with false as the third argument, where the playback driver
            // passes true.
            mGroupReadTogetherAction = new GroupReadTogetherBll(mLiveRoomProvider, this, false, "3v3_main_class");
        }
    }


    @Override
    public void onChanged(PluginEventData pluginEventData) {
        String operation = pluginEventData.getOperation();
        // Only expand_group is acted on. Its expand flag is forwarded to the bll and is dropped if
        // no read-together message has created one.
        switch (operation) {
            case "expand_group":
                //收起打开兼容
                boolean expand = pluginEventData.getBoolean("expand");
                if (mGroupReadTogetherAction != null) {
                    mGroupReadTogetherAction.expandGroup(expand);
                }
                break;
        }
    }
}
