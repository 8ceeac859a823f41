/*
 * Drives the read-together interaction during playback, where open or closed is derived from the
 * play position instead of from live pushes. A "218" message carries a time window and a
 * properties object. The driver sets pub according to whether the current play time falls inside
 * that window, then feeds the properties to onOperation. onOperation either opens through a
 * delayed main-handler task guarded by lastOpen or closes the ReadTogetherAction. Seeking out of
 * range forces a close with closeSeek set, a "mode" message outside class mode closes the action
 * and deactivates the frame, and debug builds get a button panel that calls onOperation with
 * hand-made payloads.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.bll.ReadTogetherAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.bll.ReadTogetherBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.log.ReadTogetherLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :一起读互动（回放）。
 */

public class ReadTogetherPlayBackDriver extends BaseLivePluginDriver {
    /**
     * Set on an accepted open and cleared on close. The delayed start task checks it, and a close
     * with no earlier open is ignored.
     */
    private boolean lastOpen;
    /**
     * Taken from the interactionId property on each open and read by the delayed task only when it
     * runs, so a later open replaces it.
     */
    private String interactId;
    /**
     * Created lazily by initBll with the flag set to true; null again after onDestroy.
     */
    private ReadTogetherAction readTogetherAction;
    /**
     * Ratio handed to ReadTogetherAction.start. It is 0.6 unless the module config's timePercent
     * parses as a float.
     */
    private float mTimePercent = 0.6f;

    public ReadTogetherPlayBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // The default "0.6" reproduces the field's initial value. A non-numeric config value
        // throws, the exception is printed, and the field is left unchanged.
        String timePercent = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "timePercent", "0.6");
        if (!TextUtils.isEmpty(timePercent)) {
            try {
                mTimePercent = Float.parseFloat(timePercent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The test panel is built only in debug builds, using the context held by the provider's
        // weak reference.
        if (AppConfig.DEBUG) {
            addTest(liveRoomProvider.getWeakRefContext().get());
        }
    }

    private void addTest(Context context) {
        EmptyRelePlugView emptyReleplugview = new EmptyRelePlugView(context);
        // The empty plugin view goes into the live_video region under the key
        // group_read_together_test, and the button row is added to it below.
        LiveViewRegion rlRoot = new LiveViewRegion("live_video");
        mLiveRoomProvider.addView(ReadTogetherPlayBackDriver.this,
                emptyReleplugview, "group_read_together_test", rlRoot);
        LinearLayout linearLayout = new LinearLayout(context);
        Button button = new Button(context);
        button.setText("功能一");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject object = new JSONObject();
                try {
                    // Appends a random number from 1 to 100 to 111111. For example, Math.random()
                    // returning 0.5 gives 51 and the id "11111151".
                    object.put("interactId", "111111" + ((int) (Math.random() * 100 + 1)));
                    object.put("pub", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Calls onOperation the way a "218" message would, with local_init_topic and
                // closeSeek both false.
                onOperation(object, false, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button);

        Button button2 = new Button(context);
        button2.setText("功能一收起");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject object = new JSONObject();
                try {
                    // pub false closes only if an earlier open set lastOpen.
                    object.put("pub", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(object, false, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button2);

        Button buttonLead = new Button(context);
        buttonLead.setText("领读");
        buttonLead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject object = new JSONObject();
                try {
                    object.put("interactId", "111111" + ((int) (Math.random() * 100 + 1)));
                    object.put("pub", true);
                    object.put("hasLead", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(object, false, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(buttonLead);

        RelativeLayout.LayoutParams layoutParamsEmpty = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pushes the button row 200 pixels down from the top of the test view.
        layoutParamsEmpty.topMargin = 200;
        emptyReleplugview.addView(linearLayout, layoutParamsEmpty);
    }

    @Override
    public void onDestroy() {
        if (readTogetherAction != null) {
            readTogetherAction.onDestroy();
        }
        // Nulling makes later lifecycle callbacks skip the action, and lets initBll rebuild it if
        // another message arrives.
        readTogetherAction = null;
    }

    @Override
    public void onMessage(String type, String data) {
        switch (type) {
            case "218":
                try {
                    JSONObject object1 = new JSONObject(data);
                    // A missing properties object is replaced by an empty one so that pub can
                    // still be set on it.
                    JSONObject properties = object1.optJSONObject("properties");
                    if (properties == null) {
                        properties = new JSONObject();
                    }
                    // beginTime and endTime default to 0 when absent. They are compared against
                    // the play time after it is divided by 1000.
                    long beginTime = object1.optLong("beginTime");
                    long endTime = object1.optLong("endTime");
                    // Integer division truncates, so 100999 becomes 100.
                    long currentTime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
                    // The window is half-open. With beginTime 100 and endTime 160, times 100 and
                    // 159 set pub true, while 99 and 160 set it false. The second condition is the
                    // exact negation of the first, so pub in properties is always overwritten.
                    if ((currentTime >= beginTime) && (currentTime < endTime)) {
                        properties.put("pub", true);
                    } else if ((currentTime < beginTime) || (currentTime >= endTime)) {
                        properties.put("pub", false);
                    }
                    // closeSeek is false here; only onSeekRangeOut passes true.
                    onOperation(properties, false, false);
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

    private void onOperation(final JSONObject data, final boolean local_init_topic, final boolean closeSeek) {
        // Runs before the training-mode check, so the action exists even when the message is then
        // dropped.
        initBll();
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return;
        }
        // In training mode both opens and closes are ignored. Otherwise pub true opens, and pub
        // false closes only while lastOpen is set.
        boolean open = data.optBoolean("pub");
        if (open) {
            lastOpen = true;
            interactId = data.optString("interactionId");
            int delayTime = 0;
            // With a class PK the start waits 3000 ms; without one the delay is 0.
            if (LiveBussUtil.hasClassPk(mLiveRoomProvider)) {
                //PK 3秒弹窗
                delayTime = 3000;
            }
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A close or seek-out during the delay clears lastOpen and cancels this start.
                    if (!lastOpen) {
                        return;
                    }
                    GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, true);
                    ReadTogetherLog.setInteractId(interactId);
                    // Marks the log as playback before it starts, which the live driver sets to
                    // false.
                    ReadTogetherLog.setIsPlayBack(true);
                    ReadTogetherLog.start(mDLLogger);
                    if (readTogetherAction != null) {
                        // Absent fields reach start as "" or 0. The gold amount is read from the
                        // gold property.
                        readTogetherAction.start(interactId, local_init_topic, data.optString("pubTime"), data.optInt("duration"), mTimePercent,
                                data.optString("resourceId"), data.optInt("gold"));
                    }
                    mDLLoggerToDebug.d("onOperation-open", interactId);
                }
            }, delayTime);
        } else if (lastOpen) {
            // Cleared before closing so that a start task still pending sees the close.
            lastOpen = false;
            ReadTogetherLog.end(mDLLogger);
            if (readTogetherAction != null) {
                // closeSeek is true only when this call comes from onSeekRangeOut.
                readTogetherAction.close(closeSeek);
            }
            GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
        }
    }

    private void initBll() {
        if (readTogetherAction == null) {
            // Same construction as the live driver, but with the flag true and the tag
            // 1v6_main_class.
            readTogetherAction = new ReadTogetherBll(mLiveRoomProvider, this, true, "1v6_main_class");
        }
    }

    @Override
    public void onSeekRangeOut() {
        // A pub false payload with closeSeek true closes any open interaction, and does nothing
        // when none is open.
        super.onSeekRangeOut();
        try {
            JSONObject object = new JSONObject();
            object.put("pub", false);
            onOperation(object, false, true);
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        // Pause and resume are forwarded only once the action exists.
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
}
