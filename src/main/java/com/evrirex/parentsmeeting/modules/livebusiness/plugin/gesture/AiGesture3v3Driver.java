/*
 * Drives an AI gesture vote as a live-room plugin, with the same start, stop, timeout and relay
 * flow on "160" and "10201" messages as AiGesture1v6Driver, but a different business object and
 * different result handling. A gesture reported by the business object is stored and committed by
 * submitResult. On success, submitResult pushes the response to the business object and, for
 * pattern 11, to the result view bridge. Starting shields group-class business through
 * GroupClassActionBridge. Stopping lifts the shield, notifies the result view of the cancelled
 * interaction and destroys the plugin.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.http.LiveInterConfig;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.bll.AiGesture3v3Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity.VoteCommitEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AiGesture3v3Driver extends BaseLivePluginDriver {
    private String mode;
    private DataStorage dataStorage;
    /**
     * Overwritten by every "160" message, start or stop, and read by submitResult and
     * notifyResultView.
     */
    private String interactId;
    private EmptyRelePlugView emptyRelePlugView;
    private AiGestureBll2 aiGestureBll;
    private TimeOutRun timeOutRun;
    private Handler mHandler;
    // 标记是否发起投票
    private boolean isStart = false;
    // 提交的选项
    private int featureType;
    // 接收到的数据
    private Object firstResultObject;

    public AiGesture3v3Driver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        dataStorage = liveRoomProvider.getDataStorage();
        mode = dataStorage.getRoomData().getMode();
        mHandler = LiveMainHandler.createMainHandler();
        onLiveInited(liveRoomProvider.getDataStorage());
    }

    public void onLiveInited(DataStorage dataStorage) {
        if (!AppConfig.isPulish) {
            Context context = mLiveRoomProvider.getWeakRefContext().get();
        }
    }

    @Override
    public void onMessage(String type, String message) {
        if ("mode".equals(type)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String m = jsonObject.getString("mode");
                // Only a real change of mode stops the business object. The stored mode is updated
                // after onModeChange has seen the old value.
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
                boolean pub = jsonObject.getBoolean("pub");
                // A missing "pub" or "interactId" throws into the catch below, and the message is
                // ignored.
                interactId = jsonObject.getString("interactId");
                if (pub) {
                    // Set before the mode check, so a start rejected outside "in-class" still lets
                    // the next stop run notifyResultView, lift the shield and destroy the plugin.
                    isStart = true;
                    if (!"in-class".equals(mode)) {
                        return;
                    }
                    // 关闭堆积逻辑
                    GroupClassActionBridge.businessShield(getClass(), true);
                    // Created once and reused across starts until a stop clears it.
                    if (aiGestureBll == null) {
                        aiGestureBll = new AiGestureBll2(mLiveRoomProvider.getWeakRefContext().get(), mLiveRoomProvider,
                                this, getPattern(), dataStorage.getUserInfo().getAvatar(),
                                mInitModuleJsonStr);

                        aiGestureBll.setSendMsg(new SendMsg() {
                            @Override
                            public void sendMessage(List<String> irc, JSONObject jsonObject, int timeOut) {
                                mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(irc.toArray(new String[irc.size()]), jsonObject.toString(), timeOut);
                            }

                            @Override
                            public void sendFirstResult(int feature, final AbstractBusinessDataCallBack callBack) {
                                featureType = feature;
                                submitResult(featureType);
                            }
                        });
                    }
                    aiGestureBll.onStart(type, interactId);
                    // Cancelling the previous timer means a repeated start restarts the countdown.
                    if (timeOutRun != null) {
                        mHandler.removeCallbacks(timeOutRun);
                    }
                    // Seconds before an automatic stop: 20 by default, or "autoStopSec" from the
                    // init module JSON. For example, 15 gives a 15000 ms delay.
                    long autoStopSec = 20;
                    try {
                        JSONObject jsonObject1 = new JSONObject(mInitModuleJsonStr);
                        autoStopSec = jsonObject1.optLong("autoStopSec", autoStopSec);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    timeOutRun = new TimeOutRun();
                    timeOutRun.data = jsonObject;
                    mHandler.postDelayed(timeOutRun, autoStopSec * 1000);
                } else {
                    // A stop with no preceding start message is ignored, so no result notice or
                    // shield change is sent.
                    if(!isStart) {
                        return;
                    }
                    // 取消投票成功数据为空 需通知 结果页（分组课）
                    notifyResultView();
                    // 打开连麦堆积逻辑
                    GroupClassActionBridge.businessShield(getClass(), false);
                    // The business object is stopped with this driver's pattern, passing false
                    // here, whereas mode change and destroy pass true.
                    if (aiGestureBll != null) {
                        if (timeOutRun != null) {
                            mHandler.removeCallbacks(timeOutRun);
                            timeOutRun = null;
                        }
                        aiGestureBll.onStop(false, getPattern());
                        aiGestureBll = null;
                    }
                    if (emptyRelePlugView != null) {
                        LiveMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mLiveRoomProvider.removeView(emptyRelePlugView);
                            }
                        });
                    }
                    // Every accepted stop ends the plugin, whether or not a business object was
                    // running.
                    destroySelf();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("10201".equals(type)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                // Relayed only while a business object exists; otherwise the parsed message is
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
     * Builds the vote commit for the chosen feature with vote type 4, not playback, and the
     * pattern from getPattern; for example, feature 3 becomes option "3". The plan id is parsed to
     * int and must be numeric. The URL is the init module's "commitVote" value, or the default
     * host path when that key is missing or unparsable.
     */
    private void submitResult(int feature) {
        VoteCommitEntity entity = new VoteCommitEntity();
        entity.setOption(feature + "");
        entity.setPlanId(Integer.parseInt(dataStorage.getPlanInfo().getId()));
        entity.setInteractionId(interactId);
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
            JSONObject jsonObject = new JSONObject(mInitModuleJsonStr);
            url = jsonObject.getString("commitVote");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (XesStringUtils.isEmpty(url)) {
            url = LiveInterConfig.HTTP_HOST + "/v1/student/vote/commit";
        }
        mLiveRoomProvider.getHttpManager().sendJsonPost(url, entity, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                XesLog.dt(AiGesture3v3Driver.this.TAG, "sendFirstResult:onPmSuccess:res=" + responseEntity.getJsonObject());
                if (aiGestureBll != null) {
                    aiGestureBll.submitResultSuccess(responseEntity);
                }
                firstResultObject = responseEntity.getJsonObject();
                // 提交结果之后需要及时通知结果页
                if (getPattern() == 11 && null != firstResultObject) {
                    ResultViewBridge.onResultData(getClass(), 5, firstResultObject.toString(), false, false, true, interactId, false);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesLog.dt(AiGesture3v3Driver.this.TAG, "sendFirstResult:onPmError:res=" + responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesLog.dt(AiGesture3v3Driver.this.TAG, "sendFirstResult:onPmFailure:res=" + msg);
            }
        });
    }

    /**
     * 通知结果页
     */
    private void notifyResultView() {
        // Builds an object with "interactId" set to the current id and "pub" set to false. A
        // JSONException while building still sends whatever was put so far.
        JSONObject object = new JSONObject();
        try {
            object.put("interactId", interactId);
            object.put("pub", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResultViewBridge.onIrcPub(getClass(), 27, object.toString(), 2, 0);
    }

    private BaseAiGestureBll getAiGestureBll() {
        return new AiGesture3v3Bll();
    }

    /**
     * Stops the business object in forced mode and leaves the group-class shield set. The queued
     * auto-stop timer later runs the stop path, which lifts the shield.
     */
    public void onModeChange(String oldMode, String mode, boolean clear) {
        if (aiGestureBll != null) {
            aiGestureBll.onStop(true, getPattern());
            aiGestureBll = null;
        }
    }

    @Override
    public void onDestroy() {
        if (aiGestureBll != null) {
            aiGestureBll.onStop(true, getPattern());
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
     * Pattern 11 is sent to the business object and the vote commit, and it gates the result view
     * forwarding in submitResult.
     */
    protected int getPattern() {
        return 11;
    }

    /**
     * Timeout task: it rewrites "pub" to false on the saved start message and sends it through
     * onMessage, taking the same stop path as a real stop.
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
