/*
 * Drives a gesture-recognition interaction in a live room from incoming messages. Event 160 with
 * pub true starts an AiGestureBll while the room mode is in-class. Event 160 with pub false stops
 * it and destroys the plugin, and so does a timer that re-sends the start payload with pub false.
 * Event 10201 forwards peer messages to the running instance, and a mode change stops it. The
 * instance reports its first result through a vote commit HTTP post and sends peer messages over
 * the IRC provider. The value from getPattern goes to both the instance and the commit, so a
 * subclass changes it by overriding.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aigesture;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.monitorcomponent.MonitorBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity.VoteCommitEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 质量检测手势
 */
public class AiGestureQualityDriver extends BaseLivePluginDriver {

    /**
     * Current room mode. It is read from room data at construction and replaced by each mode event
     * whose value differs.
     */
    private String mode;
    private Handler mHandler;
    /**
     * Pending auto-stop task. It is kept so that a new start or a stop can cancel it.
     */
    private TimeOutRun timeOutRun;
    private AiGestureBll aiGestureBll;
    private DataStorage dataStorage;
    /**
     * Interaction id of the latest start, read when the first result is committed.
     */
    private String mInteractId;
    private boolean destroyPlugin = false;
    /**
     * Holds the debug controls and stays null in publish builds.
     */
    private EmptyRelePlugView emptyRelePlugView;

    /**
     * The mode, the main-thread handler and the debug panel are all set up here. DataStorage must
     * therefore already hold room data when the driver is built.
     */
    public AiGestureQualityDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        dataStorage = provider.getDataStorage();
        mode = dataStorage.getRoomData().getMode();
        mHandler = LiveMainHandler.createMainHandler();
        onLiveInited(provider.getDataStorage());
    }

    /**
     * Outside publish builds, adds a panel with a start button and a stop button to the ppt
     * region. Both buttons feed hand-built 160 messages into onMessage with interactId 123456. The
     * full start and stop path can then run without a server message.
     */
    public void onLiveInited(DataStorage dataStorage) {
        if (!AppConfig.isPulish) {
            Context context = mLiveRoomProvider.getWeakRefContext().get();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            Button button = new Button(context);
            button.setText("开");
            linearLayout.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start button first rewrites the module config with autoStopSec 99999999.
                    // That is 99999999000 ms, which still fits in a long, so the auto-stop timer
                    // practically never fires. If the config fails to parse, it is replaced by an
                    // object that holds only that key.
                    JSONObject jsonObject = new JSONObject();
                    if (mInitModuleJsonStr != null) {
                        try {
                            jsonObject = new JSONObject(mInitModuleJsonStr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        jsonObject.put("autoStopSec", 99999999);
                        mInitModuleJsonStr = jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject object = new JSONObject();
                    try {
                        object.put("interactId", "123456");
                        object.put("pub", "true");
                        onMessage("160", object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            button = new Button(context);
            button.setText("关");
            linearLayout.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("interactId", "123456");
                        object.put("pub", "false");
                        onMessage("160", object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            emptyRelePlugView = new EmptyRelePlugView(context);
            RelativeLayout rl_livebusiness_empty = emptyRelePlugView.findViewById(R.id.rl_livebusiness_empty);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 160;
            layoutParams.leftMargin = 200;
            rl_livebusiness_empty.addView(linearLayout, layoutParams);

            mLiveRoomProvider.addView(this, emptyRelePlugView, "start", new LiveViewRegion("ppt"));
        }
    }

    /**
     * Dispatches on the event name, and unknown events are ignored. A payload that fails to parse
     * as JSON is only printed and leaves the driver's state unchanged.
     */
    @Override
    public void onMessage(String event, String data) {
        if ("mode".equals(event)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String mode = jsonObject.getString("mode");
                // onModeChange runs before this.mode is replaced, so it still sees the old value.
                if (!this.mode.equals(mode)) {
                    onModeChange(this.mode, mode, true);
                    this.mode = mode;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("160".equals(event)) {
            try {
                JSONObject postDataObj = new JSONObject(data);
                // getBoolean accepts both a JSON boolean and the strings true and false. This lets
                // the string pub from the debug buttons and the boolean pub from the timer both
                // parse.
                boolean pub = postDataObj.getBoolean("pub");
                String interactId = postDataObj.getString("interactId");
                if (pub) {
                    // A start outside in-class mode is dropped before any state changes, including
                    // mInteractId.
                    if (!"in-class".equals(mode)) {
                        return;
                    }
                    // The instance is created only once per session. Its sendFirstResult uses
                    // the interactId of the latest start, and later starts reuse the same
                    // instance.
                    mInteractId = interactId;
                    if (aiGestureBll == null) {
                        // Created with the room context, this driver, the pattern, the user avatar
                        // and the module config string as it stands now. Later starts reuse this
                        // instance and do not pass it a changed config.
                        aiGestureBll = new AiGestureBll(mLiveRoomProvider.getWeakRefContext().get(), mLiveRoomProvider, this, getPattern(), dataStorage.getUserInfo().getAvatar(), mInitModuleJsonStr);
                        aiGestureBll.setSendMsg(new SendMsg() {
                            @Override
                            public void sendMessage(List<String> targetList, JSONObject jsonObject, int floodNum) {
                                // The target list is copied into an array for the IRC peer send,
                                // and floodNum is passed through unchanged.
                                mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(targetList.toArray(new String[targetList.size()]), jsonObject.toString(), floodNum);
                            }

                            @Override
                            public void sendFirstResult(int select, final AbstractBusinessDataCallBack callBack) {
                                VoteCommitEntity voteCommitEntity = new VoteCommitEntity();
                                voteCommitEntity.setOption("" + select);
                                // The plan id must be a decimal integer string; otherwise parseInt
                                // throws before any request is sent.
                                voteCommitEntity.setPlanId(Integer.parseInt(dataStorage.getPlanInfo().getId()));
                                voteCommitEntity.setInteractionId(mInteractId);
                                voteCommitEntity.setBizId(dataStorage.getPlanInfo().getBizId());
                                voteCommitEntity.setClassId(dataStorage.getCourseInfo().getClassId());
                                voteCommitEntity.setStuIRCId(dataStorage.getEnterConfig().getIrcNick());
                                voteCommitEntity.setStuName(dataStorage.getUserInfo().getName());
                                voteCommitEntity.setAvatarPath(dataStorage.getUserInfo().getAvatar());
                                voteCommitEntity.setPattern(getPattern());
                                voteCommitEntity.setVoteType(4);
                                voteCommitEntity.setIsPlayback(0);

                                // The commit URL comes from the module config key commitVote. If
                                // the config cannot be parsed or that value is empty, the default
                                // vote commit path on BusinessHttpConfig.HOST is used.
                                String url = null;
                                try {
                                    JSONObject jsonObject = new JSONObject(mInitModuleJsonStr);
                                    url = jsonObject.getString("commitVote");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (XesStringUtils.isEmpty(url)) {
                                    url = BusinessHttpConfig.HOST + "/v1/student/vote/commit";
                                }
                                // Each outcome is logged and relayed to the callback when one is
                                // given. Success passes on the response. A server error passes
                                // HTTP_ERROR_ERROR and a transport failure passes HTTP_ERROR_FAIL,
                                // each with its message.
                                mLiveRoomProvider.getHttpManager().sendJsonPost(url, voteCommitEntity, new HttpCallBack() {
                                    @Override
                                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                                        XesLog.dt(AiGestureQualityDriver.this.TAG, "sendFirstResult:onPmSuccess:res=" + responseEntity.getJsonObject());
                                        if (callBack != null) {
                                            callBack.onDataSucess(responseEntity);
                                        }
                                    }

                                    @Override
                                    public void onPmError(ResponseEntity responseEntity) {
                                        XesLog.dt(AiGestureQualityDriver.this.TAG, "sendFirstResult:onPmError:res=" + responseEntity.getErrorMsg());
                                        if (callBack != null) {
                                            callBack.onDataFail(HTTP_ERROR_ERROR, responseEntity.getErrorMsg());
                                        }
                                    }

                                    @Override
                                    public void onPmFailure(Throwable error, String msg) {
                                        XesLog.dt(AiGestureQualityDriver.this.TAG, "sendFirstResult:onPmFailure:res=" + msg);
                                        if (callBack != null) {
                                            callBack.onDataFail(HTTP_ERROR_FAIL, msg);
                                        }
                                    }
                                });
                            }
                        });
                    }
                    aiGestureBll.onStart(event, interactId);
                    // Cancels any earlier timer, so a repeated start restarts the countdown
                    // instead of leaving two stops pending.
                    if (timeOutRun != null) {
                        mHandler.removeCallbacks(timeOutRun);
                    }
                    // Defaults to 20 seconds and is overridden by autoStopSec in the module
                    // config. For example, autoStopSec 30 posts the stop 30000 ms later. If the
                    // config cannot be parsed, 20 is kept.
                    long autoStopSec = 20;
                    try {
                        JSONObject jsonObject = new JSONObject(mInitModuleJsonStr);
                        autoStopSec = jsonObject.optLong("autoStopSec", autoStopSec);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    timeOutRun = new TimeOutRun();
                    // The timer keeps the original start payload, so the stop it sends carries the
                    // same interactId.
                    timeOutRun.data = postDataObj;
                    mHandler.postDelayed(timeOutRun, autoStopSec * 1000);
                    // The exclusion set here is cleared again on stop and on mode change.
                    MonitorBridge.setMonitorExclude(getClass(), true, false);
                } else {
                    // Stop path, reached from a server message, the stop button or the timer. Here
                    // the instance is stopped with onStop(false), while mode change and destroy
                    // use onStop(true).
                    MonitorBridge.setMonitorExclude(getClass(), false, false);
                    if (aiGestureBll != null) {
                        if (timeOutRun != null) {
                            mHandler.removeCallbacks(timeOutRun);
                            timeOutRun = null;
                        }
                        aiGestureBll.onStop(false);
                        aiGestureBll = null;
                    }
                    // View removal is posted to the main thread and happens only while the panel
                    // is still attached. A second stop therefore does not try to remove it again.
                    if(emptyRelePlugView != null){
                        LiveMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(emptyRelePlugView.getParent() != null) {
                                    mLiveRoomProvider.removeView(emptyRelePlugView);
                                }
                            }
                        });
                    }
                    // destroySelf runs at most once per driver, even if several stops arrive.
                    if (!destroyPlugin) {
                        destroyPlugin = true;
                        destroySelf();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // JSON errors are only printed, while runtime exceptions are also sent to the
                // crash reporter.
                if (e instanceof RuntimeException) {
                    XrsCrashReport.postCatchedException(e);
                }
            }
        } else if ("10201".equals(event)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Messages that arrive while no instance is running are parsed and then dropped.
                if (aiGestureBll != null) {
                    aiGestureBll.onReceiceMsg(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pattern value passed to AiGestureBll and sent with the vote commit. Subclasses override it.
     */
    protected int getPattern() {
        return 32;
    }

    /**
     * Stops the running instance with onStop(true) and clears the monitor exclusion. Any pending
     * timer stays posted. When it fires, it runs the stop path, which removes the debug panel and
     * destroys the plugin.
     */
    public void onModeChange(String oldMode, String mode, boolean isPresent) {
        if (aiGestureBll != null) {
            aiGestureBll.onStop(true);
            aiGestureBll = null;
        }
        MonitorBridge.setMonitorExclude(getClass(), false, false);
    }

    /**
     * Stops the instance with onStop(true) and cancels the timer. It does not touch destroyPlugin
     * or the debug panel.
     */
    @Override
    public void onDestroy() {
        if (aiGestureBll != null) {
            aiGestureBll.onStop(true);
            aiGestureBll = null;
        }
        if (timeOutRun != null) {
            mHandler.removeCallbacks(timeOutRun);
            timeOutRun = null;
        }
    }

    /**
     * Forwards the lifecycle resume to the running instance, if there is one.
     */
    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        if (aiGestureBll != null) {
            aiGestureBll.onResume();
        }
    }

    /**
     * Auto-stop task. It sets pub to false on the saved start payload and feeds that payload back
     * through onMessage, so a timeout takes the same stop path as a server stop.
     */
    private class TimeOutRun implements Runnable {
        JSONObject data;
        String interactId;

        @Override
        public void run() {
            try {
                data.put("pub", false);
                onMessage("160", data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
