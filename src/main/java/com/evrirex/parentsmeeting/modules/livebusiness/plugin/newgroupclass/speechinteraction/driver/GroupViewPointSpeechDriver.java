/*
 * Drives the point-of-view speech interaction in the live room. onMessage parses
 * "optionspeak_interact" and "mode" messages. onOperation turns the payload's pub flag into an
 * open or a close of a lazily built GroupViewPointSpeechBll, and announces each change through the
 * PK, question, group-frame and speech-log bridges. The lastopen and interactId fields are shared
 * by an open, its possibly delayed start runnable and the later close. Because of that, a close
 * only acts after an open, and a close that lands inside the start delay cancels the start.
 * Lifecycle resume and destroy are forwarded to the bll when it exists.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.driver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.bll.GroupSpeechAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.bll.GroupViewPointSpeechBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.ClassPkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupViewPointSpeechDriver extends BaseLivePluginDriver {

    /**
     * Id of the most recently opened interaction; the delayed start and the close events read it,
     * and a close does not clear it.
     */
    private String interactId;
    private GroupSpeechAction mGroupSpeechAction;
    /**
     * True between an accepted open and the next close; it makes a repeated close a no-op and lets
     * the delayed start runnable see that a close already arrived.
     */
    private boolean lastopen;

    public GroupViewPointSpeechDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    /**
     * Debug panel of two buttons in the live_video region that feed hand-built open and close
     * payloads straight into onOperation, bypassing onMessage and its exception reporting.
     */
    private void addTest(Context context) {
        EmptyRelePlugView view = new EmptyRelePlugView(context);
        LiveViewRegion liveViewControllerRegion = new LiveViewRegion("live_video");
        mLiveRoomProvider.addView(this, view, "group_view_point_speech_test", liveViewControllerRegion);
        LinearLayout linearLayout = new LinearLayout(context);

        Button button = new Button(context);
        button.setText("功能一");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("interactId", "11111122");
                    jsonObject.put("pub", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onOperation(jsonObject, false);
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
            }
        });
        linearLayout.addView(button);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 400;
        view.addView(linearLayout, params);
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (mGroupSpeechAction != null) {
            mGroupSpeechAction.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (mGroupSpeechAction != null) {
            mGroupSpeechAction.onDestroy();
        }
        mGroupSpeechAction = null;
    }

    @Override
    public void onMessage(String type, String message) {
        switch (type) {
            case "optionspeak_interact":
                try {
                    // The payload wraps the interaction data under its own type key next to a
                    // local_init_topic flag; a missing data key gives null, and the
                    // NullPointerException this causes in onOperation is caught and reported
                    // below.
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject objectData = jsonObject.optJSONObject("optionspeak_interact");
                    boolean initTopic = jsonObject.optBoolean("local_init_topic");
                    onOperation(objectData, initTopic);
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            case "mode":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String mode = jsonObject.optString("mode");
                    // In class mode the message is ignored entirely; any other mode notifies the
                    // bll and deactivates the group frame, but leaves lastopen as it was.
                    if (LiveBussUtil.isInClassMode(mode)) {
                        //上课模式
                        return;
                    }
                    if (mGroupSpeechAction != null) {
                        mGroupSpeechAction.onModeChange();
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
     * isTopic is final because the delayed start runnable captures it.
     */
    private void onOperation(JSONObject objectData, final boolean isTopic) {
        // The bll is built before the training-mode check, so even an operation that is ignored
        // leaves it created.
        initBll();
        if (LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            //练习模式
            return;
        }
        // A missing pub key reads as false, so such a payload is handled as a close.
        boolean open = objectData.optBoolean("pub");
        int delayTime = 0;
        if (open) {
            lastopen = true;
            interactId = objectData.optString("interactId");
            int roundNum = objectData.optInt("roundNum");
            // With a class PK present the start work is deferred by 3000 ms, while roundStart
            // below is sent at once; without a PK the runnable is still posted to the main handler
            // with a 0 ms delay instead of running inline.
            if (LiveBussUtil.hasClassPk(mLiveRoomProvider)) {
                delayTime = 3000;
            }
            ClassPkBridge.roundStart(getClass(), "optionspeak_interact", interactId, roundNum, isTopic);
            final JSONObject data = objectData;
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A close handled during the delay has cleared lastopen, so the start is
                    // skipped; interactId is read from the field when this runs, so an open
                    // arriving in between makes it use the newer id.
                    if (!lastopen) {
                        return;
                    }
                    QuestionActionBridge.questionPublishEvent(getClass(), "optionspeak_interact", interactId,
                            isTopic);
                    GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, true);
                    if (mGroupSpeechAction != null) {
                        // existOption comes from the captured payload and defaults to false when
                        // absent.
                        mGroupSpeechAction.start(interactId, isTopic, data.optBoolean("existOption"));
                    }
                    GroupSpeechLog.setEventType(GroupSpeechLog.EventTypePoint);
                    GroupSpeechLog.setInteractionId(interactId);
                    GroupSpeechLog.start(mDLLogger);
                    SpeechLogBridge.start(getClass(), interactId, "point_of_view");
                }
            }, delayTime);
        } else {
            // A close with no open before it, or a second close in a row, does nothing.
            if (lastopen) {
                lastopen = false;
                // mGroupSpeechAction is non-null here because initBll ran at the top of this
                // method.
                mGroupSpeechAction.close();
                // The PK round end fires 3000 ms after close, using the interactId held at close.
                // The close event, frame change and log end below run at once.
                final String closedInteractId = interactId;
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ClassPkBridge.roundEnd(getClass(), "optionspeak_interact", closedInteractId, false);
                    }
                }, 3000);
                QuestionActionBridge.questionCloseEvent(getClass(), "optionspeak_interact", interactId, false,
                        false);
                GroupClassActionBridge.changeFrameActiveness(getClass(),
                        false, false, false);
                //埋点结束结算
                SpeechLogBridge.end(getClass(), interactId, "point_of_view");
            }
        }
    }

    private void initBll() {
        if (mGroupSpeechAction == null) {
            // Built once and reused across interactions until onDestroy clears it.
            mGroupSpeechAction = new GroupViewPointSpeechBll(mLiveRoomProvider, this, false, "1v6_main_class");
        }
    }
}
