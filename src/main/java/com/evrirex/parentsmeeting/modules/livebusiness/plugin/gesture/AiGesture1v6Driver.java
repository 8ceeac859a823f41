/*
 * Drives an AI gesture vote as a live-room plugin, reacting to the room messages passed to
 * onMessage. A "160" message with pub true, sent while the room mode is "in-class", creates the
 * gesture business object on first use, starts it for the given interaction and arms an auto-stop
 * timer. A pub false message, or the timer firing, stops it, removes the debug view and destroys
 * the plugin. The business object reports a chosen gesture through sendFirstResult, which posts a
 * vote commit over HTTP, and it sends peer messages through the IRC provider. "10201" messages are
 * relayed to the running business object, and a mode change stops it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.monitorcomponent.MonitorBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity.VoteCommitEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AiGesture1v6Driver extends BaseLivePluginDriver {
    /**
     * Current room mode, seeded from room data and updated by "mode" messages. Starts are only
     * honoured while it equals "in-class".
     */
    private String mode;
    private DataStorage dataStorage;
    private EmptyRelePlugView emptyRelePlugView;
    /**
     * Non-null only between a start and the next stop, mode change or destroy. Every message route
     * checks it before use.
     */
    private AiGestureBll aiGestureBll;
    /**
     * Pending auto-stop callback on mHandler. It is replaced on each start, so only the latest
     * start's timer can fire.
     */
    private TimeOutRun timeOutRun;
    private Handler mHandler;
    /**
     * Interaction id of the most recent start. The vote commit reads it later, so a result is
     * filed against that interaction.
     */
    private String currentInteractId;

    public AiGesture1v6Driver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        dataStorage = liveRoomProvider.getDataStorage();
        mode = dataStorage.getRoomData().getMode();
        mHandler = LiveMainHandler.createMainHandler();
        // Called from the constructor, so the debug view exists as soon as the plugin is built.
        onLiveInited(liveRoomProvider.getDataStorage());
    }

    public void onLiveInited(DataStorage dataStorage) {
        // Outside published builds, adds two debug buttons over the "ppt" region that feed fake
        // start and stop "160" messages with a fixed interaction id into onMessage. Published
        // builds add nothing and leave emptyRelePlugView null.
        if (!AppConfig.isPulish) {
            Context context = mLiveRoomProvider.getWeakRefContext().get();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            Button start = new Button(context);
            start.setText("开");
            linearLayout.addView(start);
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("interactId", "123456");
                        // Sent as a string. JSONObject.getBoolean in onMessage accepts the strings
                        // "true" and "false" as well as booleans.
                        object.put("pub", "true");
                        onMessage("160", object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            Button stop = new Button(context);
            stop.setText("关");
            linearLayout.addView(stop);
            stop.setOnClickListener(new View.OnClickListener() {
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
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 160;
            layoutParams.leftMargin = 200;
            rl_livebusiness_empty.addView(linearLayout, layoutParams);
            mLiveRoomProvider.addView(this, emptyRelePlugView, "start",
                    new LiveViewRegion("ppt"));
        }
    }

    @Override
    public void onMessage(String type, String message) {
        // A "mode" message only acts when the new mode differs. onModeChange runs while the old
        // value is still stored, and the field is updated afterwards.
        if ("mode".equals(type)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String m = jsonObject.getString("mode");
                if (!mode.equals(m)) {
                    onModeChange(mode, m, true);
                    mode = m;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("160".equals(type)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                // getBoolean and getString throw if "pub" or "interactId" is missing, which lands
                // in the catch below, so the message is ignored.
                boolean pub = jsonObject.getBoolean("pub");
                String interactId = jsonObject.getString("interactId");
                if (pub) {
                    // Outside "in-class" a start is dropped entirely: no business object, no timer
                    // and no monitor change.
                    if (!"in-class".equals(mode)) {
                        return;
                    }
                    // Built once and reused by later starts until a stop clears it, so repeated
                    // starts restart the same instance with a new id.
                    if (aiGestureBll == null) {
                        aiGestureBll = new AiGestureBll(mLiveRoomProvider.getWeakRefContext().get(), mLiveRoomProvider,
                                this, getPattern(), dataStorage.getUserInfo().getAvatar(),
                                mInitModuleJsonStr);
                        aiGestureBll.setSendMsg(new SendMsg() {
                            @Override
                            public void sendMessage(List<String> irc, JSONObject jsonObject, int timeOut) {
                                mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(irc.toArray(new String[irc.size()]), jsonObject.toString(), timeOut);
                            }

                            @Override
                            public void sendFirstResult(int feature, final AbstractBusinessDataCallBack callBack) {
                                VoteCommitEntity entity = new VoteCommitEntity();
                                entity.setOption(feature + "");
                                entity.setPlanId(Integer.parseInt(dataStorage.getPlanInfo().getId()));
                                entity.setInteractionId(currentInteractId);
                                entity.setBizId(dataStorage.getPlanInfo().getBizId());
                                entity.setClassId(dataStorage.getCourseInfo().getClassId());
                                entity.setStuIRCId(dataStorage.getEnterConfig().getIrcNick());
                                entity.setStuName(dataStorage.getUserInfo().getName());
                                entity.setAvatarPath(dataStorage.getUserInfo().getAvatar());
                                entity.setPattern(getPattern());
                                entity.setVoteType(4);
                                entity.setIsPlayback(0);
                                String url = null;
                                try {
                                    // The commit URL comes from the init module JSON key
                                    // "commitVote". A parse error or a missing key leaves url
                                    // null, and the default host path is used instead.
                                    JSONObject jsonObject = new JSONObject(mInitModuleJsonStr);
                                    url = jsonObject.getString("commitVote");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (XesStringUtils.isEmpty(url)) {
                                    url = BusinessHttpConfig.HOST + "/v1/student/vote/commit";
                                }
                                mLiveRoomProvider.getHttpManager().sendJsonPost(url, entity, new HttpCallBack() {
                                    @Override
                                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                                        XesLog.dt(AiGesture1v6Driver.this.TAG, "sendFirstResult:onPmSuccess:res=" + responseEntity.getJsonObject());
                                        // Each HTTP outcome is forwarded to the caller's callback
                                        // when one is given. Success passes the response; a server
                                        // error and a network failure pass their own code and
                                        // message.
                                        if (callBack != null) {
                                            callBack.onDataSucess(responseEntity);
                                        }
                                    }

                                    @Override
                                    public void onPmError(ResponseEntity responseEntity) {
                                        XesLog.dt(AiGesture1v6Driver.this.TAG, "sendFirstResult:onPmError:res=" + responseEntity.getErrorMsg());
                                        if (callBack != null) {
                                            callBack.onDataFail(HTTP_ERROR_ERROR, responseEntity.getErrorMsg());
                                        }
                                    }

                                    @Override
                                    public void onPmFailure(Throwable error, String msg) {
                                        XesLog.dt(AiGesture1v6Driver.this.TAG, "sendFirstResult:onPmFailure:res=" + msg);
                                        if (callBack != null) {
                                            callBack.onDataFail(HTTP_ERROR_FAIL, msg);
                                        }
                                    }
                                });
                            }
                        });
                    }
                    // Set before onStart, so any result the business object reports belongs to
                    // this interaction.
                    currentInteractId = interactId;
                    aiGestureBll.onStart(type, interactId);
                    // Cancelling the old timer first makes a repeated start restart the countdown
                    // rather than leave an earlier stop pending.
                    if (timeOutRun != null) {
                        mHandler.removeCallbacks(timeOutRun);
                    }
                    // Auto-stop delay in seconds, 20 unless the init module JSON has
                    // "autoStopSec". For example, 30 schedules the stop after 30000 ms.
                    long autoStopSec = 20;
                    try {
                        JSONObject jsonObject1 = new JSONObject(mInitModuleJsonStr);
                        autoStopSec = jsonObject1.optLong("autoStopSec", autoStopSec);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    timeOutRun = new TimeOutRun();
                    // The timer keeps this start message so it can replay it with pub set to
                    // false.
                    timeOutRun.data = jsonObject;
                    mHandler.postDelayed(timeOutRun, autoStopSec * 1000);
                    // Marks this driver's class, or a subclass's, as excluded in the monitor
                    // bridge while the interaction runs. The stop path and mode changes clear it
                    // again.
                    MonitorBridge.setMonitorExclude(getClass(), true, false);
                } else {
                    MonitorBridge.setMonitorExclude(getClass(), false, false);
                    // The timer is only cancelled when a business object exists. The business
                    // object is stopped with false here, whereas mode change and destroy pass
                    // true.
                    if (aiGestureBll != null) {
                        if (timeOutRun != null) {
                            mHandler.removeCallbacks(timeOutRun);
                            timeOutRun = null;
                        }
                        aiGestureBll.onStop(false);
                        aiGestureBll = null;
                    }
                    // The view only exists in non-published builds, and its removal is posted to
                    // the main thread.
                    if (emptyRelePlugView != null) {
                        LiveMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mLiveRoomProvider.removeView(emptyRelePlugView);
                            }
                        });
                    }
                    // Every stop message destroys the plugin, even when no start was accepted
                    // before it.
                    mLiveRoomProvider.destroyPlugin(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("10201".equals(type)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                // Relayed only while an interaction is running; otherwise the parsed message is
                // dropped.
                if (aiGestureBll != null) {
                    aiGestureBll.onReceiceMsg(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the business object in forced mode and clears the monitor exclusion. The auto-stop
     * timer stays queued, so when it fires, the normal stop path runs and destroys the plugin.
     */
    public void onModeChange(String oldMode, String mode, boolean clear) {
        if (aiGestureBll != null) {
            aiGestureBll.onStop(true);
            aiGestureBll = null;
        }
        MonitorBridge.setMonitorExclude(getClass(), false, false);
    }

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

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        if (aiGestureBll != null) {
            aiGestureBll.onResume();
        }
    }

    /**
     * Pattern code passed to the business object and the vote commit. Subclasses override it; the
     * half driver returns 6.
     */
    protected int getPattern() {
        return 14;
    }

    /**
     * Auto-stop task: it sets "pub" to false on the saved start message and feeds it back through
     * onMessage, so a timeout takes the same path as a stop message.
     */
    private class TimeOutRun implements Runnable {
        String interactId;
        JSONObject data;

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
