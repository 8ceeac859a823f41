/*
 * Drives the live read-together interaction. A "together_read" room message opens or closes it,
 * and a "mode" message outside class mode tears it down. An open records the interaction id and
 * starts speech logging. It then posts a task on the main handler, delayed 3 seconds when a class
 * PK is present, which activates the frame, starts ReadTogetherLog and hands the topic data to the
 * ReadTogetherAction. The lastOpen flag is shared between the message path and that delayed task,
 * so a close that arrives first cancels the start. The action is created lazily by initBll,
 * receives view pause/resume and media-control-bar visibility events, and is destroyed with the
 * driver.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.bll.ReadTogetherAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.bll.ReadTogetherBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.log.ReadTogetherLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONObject;

/**
 * Description :一起读互动（直播）。
 */

public class ReadTogetherDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {
    /**
     * True between an accepted open and the next close. The delayed start task checks it, and a
     * close only takes effect while it is set.
     */
    private boolean lastOpen;
    /**
     * Set on each open and read later by the delayed start task and by SpeechLogBridge.end on
     * close.
     */
    private String interactId;
    /**
     * Protected so subclasses can supply their own instance in initBll. It is null until the first
     * together_read message and again after onDestroy.
     */
    protected ReadTogetherAction readTogetherAction;
    /**
     * Ratio handed to ReadTogetherAction.start. It stays 0.6 unless the module config key
     * timePercent parses as a float.
     */
    private float mTimePercent = 0.6f;

    public ReadTogetherDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // A non-numeric value such as "abc" throws inside the try, and mTimePercent keeps its
        // initial 0.6.
        String timePercent = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "timePercent", "0.6");
        if (!TextUtils.isEmpty(timePercent)) {
            try {
                mTimePercent = Float.parseFloat(timePercent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Subscribes to the media_control_bar channel so that onChanged receives controller
        // show/hide events; onDestroy unregisters it.
        PluginEventBus.register(this, "media_control_bar", this);
    }

    @Override
    public void onDestroy() {
        if (readTogetherAction != null) {
            readTogetherAction.onDestroy();
        }
        // Nulling the field turns later lifecycle and event callbacks into no-ops, and lets
        // initBll build a fresh instance if another message arrives.
        readTogetherAction = null;
        PluginEventBus.unregister("media_control_bar", this);
    }

    @Override
    public void onMessage(String type, String data) {
        switch (type) {
            case "together_read":
                try {
                    JSONObject object = new JSONObject(data);
                    // local_init_topic is false when absent. A missing together_read object
                    // reaches onOperation as null, and the resulting exception is caught and
                    // reported below.
                    onOperation(object.optJSONObject("together_read"), object.optBoolean("local_init_topic"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            case "mode":
                try {
                    JSONObject modObj = new JSONObject(data);
                    if (LiveBussUtil.isInClassMode(modObj.optString("mode"))) {
                        //直播
                        return;
                    }
                    if (readTogetherAction != null) {
                        readTogetherAction.onModeChange();
                    }
                    // The last argument is true when a start task runs and false on every close
                    // path in this driver.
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

    private void onOperation(final JSONObject data, final boolean local_init_topic) {
        // Runs before the training-mode check, so the action object exists even when the message
        // is then ignored.
        initBll();
        // In training mode both opens and closes are dropped.
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return;
        }
        // pub true opens, and each open, repeated or not, posts a new start task. pub false or
        // absent closes only if an open was accepted before, so a second close does nothing.
        boolean open = data.optBoolean("pub");
        if (open) {
            lastOpen = true;
            interactId = data.optString("interactId");
            SpeechLogBridge.start(getClass(), interactId, "reading");
            int delayTime = 0;
            if (LiveBussUtil.hasClassPk(mLiveRoomProvider)) {
                //PK 3秒弹窗
                delayTime = 3000;
            }
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A close received during the delay clears lastOpen, so this start is skipped.
                    // interactId is read when the task runs, so a newer open in the meantime makes
                    // this task use the newer id.
                    if (!lastOpen) {
                        return;
                    }
                    GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, true);
                    ReadTogetherLog.setInteractId(interactId);
                    ReadTogetherLog.setIsPlayBack(false);
                    ReadTogetherLog.start(mDLLogger);
                    if (readTogetherAction != null) {
                        // Fields absent from the message reach start as "" for strings and 0 for
                        // ints.
                        readTogetherAction.start(interactId, local_init_topic, data.optString("pubTime"), data.optInt("duration"), mTimePercent,
                                data.optString("resourceId"), data.optInt("goldNum"));
                    }
                    mDLLoggerToDebug.d("onOperation-open", interactId);
                }
            }, delayTime);
        } else if (lastOpen) {
            // Cleared first so that any start task still pending sees the close.
            lastOpen = false;
            ReadTogetherLog.end(mDLLogger);
            SpeechLogBridge.end(getClass(), interactId, "reading");
            if (readTogetherAction != null) {
                readTogetherAction.close(false);
            }
            GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
        }
    }

    protected void initBll() {
        if (readTogetherAction == null) {
            // Built with the false flag and the 1v6_main_class tag. ReadTogether3v3Driver
            // overrides this method to pass its own tag.
            readTogetherAction = new ReadTogetherBll(mLiveRoomProvider, this, false, "1v6_main_class");
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (readTogetherAction != null) {
            readTogetherAction.viewOnPause();
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (readTogetherAction != null) {
            readTogetherAction.viewOnResume();
        }
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        switch (pluginEventData.getOperation()) {
            case "media_control_view_show_listener":
                // The boolean stored under the same key tells whether the controller is showing.
                // It is dropped while the action has not been created yet.
                boolean showing = pluginEventData.getBoolean("media_control_view_show_listener");
                if (readTogetherAction != null) {
                    readTogetherAction.onMediaControllerChange(showing);
                }
                break;
            default:
                break;
        }
    }

    private void addTest(Context context) {

    }
}
