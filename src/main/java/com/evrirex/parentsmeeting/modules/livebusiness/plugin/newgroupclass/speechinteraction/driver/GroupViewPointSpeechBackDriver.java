/*
 * Runs the viewpoint-speech interaction while a recording plays back. onMessage turns each "184"
 * message into a publish or a close, depending on whether the current playback second lies in
 * [beginTime, endTime). It turns "mode" messages into onModeChange, and onSeekRangeOut always
 * sends a close. onOperation creates the speech action and the HTTP manager on first use. A
 * publish only asks the server for the student's record status, and the action is started by the
 * response callback. A close increments statusRequestSeq and closes an open action, so
 * statusRequestSeq ties each response to the close count at the time of its request. Lifecycle
 * hooks forward resume to the action and release it on destroy.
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
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.bll.GroupSpeechAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.bll.GroupViewPointSpeechBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.entity.GetRecordStatusParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.http.GroupSpeechHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：观点陈述 1v6回放 driver
 */
public class GroupViewPointSpeechBackDriver extends BaseLivePluginDriver {
    /**
     * Set only from the record-status response, when the student has not yet taken part. A close
     * that arrives before the response makes that response be ignored; one after an "already
     * joined" reply does nothing.
     */
    private boolean lastopen;
    /**
     * Incremented by every close. Each status request copies it, and a response whose copy differs
     * is dropped. Example: a request sent at 3 is followed by a close that makes it 4, so the
     * response sees 3 != 4 and returns.
     */
    private int statusRequestSeq;
    private GroupSpeechAction mGroupSpeechAction;
    /**
     * Read from the "interactionId" key, where the 3v3 driver reads "interactId".
     */
    private String interactId;
    private GroupSpeechHttpManager mGroupSpeechHttpManager;

    public GroupViewPointSpeechBackDriver(ILiveRoomProvider liveRoomProvider, Bundle intentData) {
        super(liveRoomProvider, intentData);
    }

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
                    // Math.random() * 100 + 1 lies in [1, 101), so the cast adds a suffix from 1
                    // to 100, for example "11111157".
                    jsonObject.put("interactionId", "111111" + (int) (Math.random() * 100 + 1));
                    jsonObject.put("pub", true);
                    jsonObject.put("existOption", true);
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
        // Places the button row 200 px below the top of the overlay.
        layoutParams.topMargin = 200;
        emptyRelePlugView.addView(linearLayout, layoutParams);
    }

    @Override
    public void onDestroy() {
        if (mGroupSpeechAction != null) {
            mGroupSpeechAction.onDestroy();
        }
        // Cleared so that a later operation makes initBll build a new action.
        mGroupSpeechAction = null;
    }

    @Override
    public void onMessage(String type, String message) {
        switch (type) {

            case "184": {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject SpeechInteractJson = jsonObject.optJSONObject("properties");
                    if (SpeechInteractJson == null) {
                        // An empty object stands in for missing "properties" so that "pub" can
                        // still be put into it.
                        SpeechInteractJson = new JSONObject();
                    }
                    long beginTime = jsonObject.optLong("beginTime");
                    long endTime = jsonObject.optLong("endTime");
                    // The playback time divided by 1000, truncated, is the value compared with
                    // beginTime and endTime.
                    long playTime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
                    // endTime is exclusive: with begin 10 and end 20, second 12 publishes and
                    // second 20 closes. The else branch covers every other case, so any "pub" in
                    // the properties is always overwritten. When both times are missing they read
                    // as 0, and the message becomes a close.
                    if (playTime >= beginTime && playTime < endTime) {
                        SpeechInteractJson.put("pub", true);
                    } else if (playTime >= endTime || playTime < beginTime) {
                        SpeechInteractJson.put("pub", false);
                    }
                    // Playback never asks for topic initialisation.
                    onOperation(SpeechInteractJson, false);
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
                    if (isInClassMode) {
                        return;
                    }
                    // Unlike the 3v3 driver, no frame-activeness change follows here.
                    if (mGroupSpeechAction != null) {
                        mGroupSpeechAction.onModeChange();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
            }
            break;
        }
    }

    private void onOperation(JSONObject data, boolean initTopic) {
        //小班训练营不处理
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return;
        }
        initBll();

        boolean pub = data.optBoolean("pub");
        if (pub) {
            // The callback reads this field rather than a copy. Two publishes with no close
            // between them leave statusRequestSeq unchanged, so both responses pass the check and
            // both use the latest id.
            interactId = data.optString("interactionId");
            getRecordStatus(data);
        } else {
            // The counter goes up before the lastopen check, so a close with nothing open still
            // cancels a status request that is in flight.
            statusRequestSeq++;
            if (lastopen) {
                lastopen = false;
                mGroupSpeechAction.close();

            }
        }
    }

    private void initBll() {
        if (mGroupSpeechAction == null) {
            mGroupSpeechAction = new GroupViewPointSpeechBll(mLiveRoomProvider, this, true, "1v6_main_class");
        }

        if (mGroupSpeechHttpManager == null) {
            mGroupSpeechHttpManager = new GroupSpeechHttpManager(mLiveRoomProvider.getHttpManager(), getInitModuleJsonStr());
        }
    }

    @Override
    public void onSeekRangeOut() {
        // Leaving the seek range is handled as a close through the same onOperation path.
        super.onSeekRangeOut();
        try {
            JSONObject data = new JSONObject();
            data.put("pub", false);
            onOperation(data, false);
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }

    }

    private void getRecordStatus(final JSONObject data) {
        GetRecordStatusParams getRecordStatusParams = new GetRecordStatusParams();
        try {
            // Any exception in this block skips the remaining setters, but the request is still
            // sent with whatever fields were already set.
            getRecordStatusParams.setPlanId(Integer.parseInt(mLiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            getRecordStatusParams.setBizId(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            CourseInfoProxy courseInfo = mLiveRoomProvider.getDataStorage().getCourseInfo();
            if (courseInfo != null) {
                getRecordStatusParams.setClassId(courseInfo.getClassId());
            }
            getRecordStatusParams.setStuId(XesConvertUtils.tryParseInt(mLiveRoomProvider.getDataStorage().getUserInfo().getId(), 0));
            getRecordStatusParams.setInteractionId(interactId);
            // The request is marked as a playback request with the value 1.
            getRecordStatusParams.setIsPlayback(1);

            getRecordStatusParams.setExistOption(data.optBoolean("existOption"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copies the counter now so that the callback can tell whether a close came in after the
        // request.
        final int requestSeq = statusRequestSeq;
        mGroupSpeechHttpManager.getRecordStatus(getRecordStatusParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (requestSeq != statusRequestSeq) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                // Status 1 shows a toast and leaves the action stopped. Any other status,
                // including a missing one that reads as 0, starts the action.
                if (jsonObject.optInt("status") == 1) {
                    // 已参与 , 这里弹吐司
                    BigLiveToast.showToast("已参与过了~");
                    lastopen = false;
                } else {
                    lastopen = true;
                    mGroupSpeechAction.start(interactId == null ? "123456789" : interactId, false, data.optBoolean("existOption"));
                    // The gold amount is passed after start and is 0 when "releaseGold" is absent.
                    mGroupSpeechAction.setReleaseGold(data.optInt("releaseGold"));
                    // Speech logging starts only when the action starts; this driver sends no
                    // question-bridge or SpeechLogBridge events.
                    GroupSpeechLog.setEventType(GroupSpeechLog.EventTypePoint);
                    GroupSpeechLog.setInteractionId(interactId);
                    GroupSpeechLog.start(mDLLogger);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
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
