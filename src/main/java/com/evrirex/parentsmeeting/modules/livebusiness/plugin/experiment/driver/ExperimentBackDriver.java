/*
 * Drives the experiment interaction during playback of a recorded lesson. A message with key "182"
 * carries the interaction's properties. When the playback time check reports the message as
 * starting, the driver creates one ExperimentBll, logs the start and asks the server whether this
 * student already answered; otherwise it stops the Bll and forgets the interaction. An answered
 * result shows a toast and destroys the plugin, while a not-answered result or a failed request
 * starts the Bll. interactId is cleared on destroy, on seek-out or on a non-starting message, pub
 * only on destroy, and lifecycle resume and pause are passed to the Bll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.CheckPlayBackTimeUtils;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.bll.ExperimentBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.config.ExperimentLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.http.ExperimentHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.listener.ExpBllStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实验课交互录播的插件,区别于直播的Driver
 */
public class ExperimentBackDriver extends BaseLivePluginDriver implements ExpBllStateListener {

    private ExperimentBll mExperimentBll;// 实验业务逻辑类
    /**
     * experimentStart reads this flag, so an answer-state reply that arrives after onDestroy has
     * reset it to false does not start the Bll.
     */
    private AtomicBoolean pub = new AtomicBoolean();
    private String interactId;
    /**
     * getHttpManager creates this on first use, and every later answer-state request reuses it.
     */
    private ExperimentHttpManager mHttpManager;

    public ExperimentBackDriver(ILiveRoomProvider liveRoomProvider, Bundle dataBundle) {
        super(liveRoomProvider, dataBundle);
    }

    @Override
    public void onDestroy() {
        if (mExperimentBll != null) {
            mExperimentBll.stop(false, true);//直接停止，并释放资源
            mExperimentBll = null;
        }
        interactId = null;
        pub.set(false);
    }

    @Override
    public void onMessage(String key, String str) {
        switch (key) {
            case "182":
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // getJSONObject throws when "properties" is missing; the catch then reports
                    // the error, so no Bll is created for such a message.
                    jsonObject = jsonObject.getJSONObject("properties");
                    // The time check is given the whole raw message, not the extracted properties.
                    boolean isMesageExit = CheckPlayBackTimeUtils.isPlayBackMessageStart(mLiveRoomProvider, str);
                    if (isMesageExit) {
                        String interactionId = jsonObject.optString("interactionId");//收到实验交互的id
                        int duration = jsonObject.optInt("duration");//持续时间
                        int goldNum = jsonObject.optInt("goldNum");//加分
                        // The value comes from the module's init config; zero or less drops the
                        // message before any Bll exists or any state changes.
                        int maxUploadNum = LivePluginConfigUtil.getIntValue(getInitModuleJsonStr(), "maxUploadNum");
                        if (maxUploadNum <= 0) {
                            addLog("maxUploadNum <= 0");
                            return;
                        }
                        // crateBll does nothing when a Bll already exists, so a repeated start
                        // message reuses the same instance.
                        crateBll(maxUploadNum);
                        onDispense(true, interactionId, duration, goldNum);
                    } else {
                        // A non-starting message stops the Bll but keeps the instance, so a later
                        // start message reuses it.
                        if (mExperimentBll != null) {
                            mExperimentBll.stop(true, true);
                        }
                        interactId = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            default:
                break;
        }
    }

    private void crateBll(int maxUploadNum) {
        if (mExperimentBll == null) {
            mExperimentBll = new ExperimentBll(mLiveRoomProvider.getWeakRefContext().get(), true, this, mLiveRoomProvider, maxUploadNum, this);
        }
    }

    //收到实验交互的透传
    private void onDispense(boolean isPub, String interactionId, int duration, int goldNum) {
        interactId = interactionId;
        pub.set(isPub);
        // With no Bll, logging and the answer check are skipped, but interactId and pub are still
        // updated above.
        if (mExperimentBll != null) {
            if (pub.get()) {
                ExperimentLog.start(mLiveRoomProvider.getDLLogger(), interactId); //start
                requestUserAnswerState(interactionId, duration, goldNum);//请求是否已作答
            } else {
                mExperimentBll.stop(true, true);//直接停止，并释放资源
            }
        }
    }

    private void requestUserAnswerState(final String interactionId, final int duration, final int goldNum) {
        // This call is made for its side effect of creating mHttpManager; the null check below
        // covers a missing room provider.
        getHttpManager();
        if (mHttpManager == null || mLiveRoomProvider == null) {
            return;
        }
        String url = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "stuJoinInteractionForStudent");
        mHttpManager.getUserAnswerResult(url, interactionId, true, mLiveRoomProvider, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                try {
                    ResponseEntity responseEntity = (ResponseEntity)objects[0];
                    if (responseEntity == null) {
                        return;
                    }
                    // Without a user id the key stays 0. A non-numeric id makes Integer.valueOf
                    // throw; the catch below reports it and the experiment is not started.
                    int id = 0;
                    if (!TextUtils.isEmpty(mLiveRoomProvider.getDataStorage().getUserInfo().getId())) {
                        id = Integer.valueOf(mLiveRoomProvider.getDataStorage().getUserInfo().getId());
                    }
                    JSONObject jsonObject = (JSONObject)responseEntity.getJsonObject();
                    JSONObject stuJoinData = jsonObject.optJSONObject("stuJoinData");
                    if (stuJoinData != null) {
                        // stuJoinData is keyed by user id, so user 12345 is looked up under the
                        // key "12345"; a missing key reads as false.
                        boolean isAnswered = stuJoinData.optBoolean(id + "");
                        addLog("isAnswered == " + isAnswered);
                        if (isAnswered) {
                            showToast("已作答");
                            // This drops the Bll and destroys the plugin, so nothing is shown for
                            // an interaction that was already answered.
                            releaseComplete();
                            return;
                        }
                    }
                    // This line is also reached when stuJoinData is absent, so a reply without it
                    // counts as not answered.
                    experimentStart(interactionId, goldNum, duration);
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                addLog("UserAnswerState Fail1, failMsg = " + failMsg);
                // Both failure callbacks still start the experiment, so a failed lookup never
                // keeps the student out.
                experimentStart(interactionId, goldNum, duration);
            }

            @Override
            public void onDataFail(int i, String s, int code) {
                super.onDataFail(i, s, code);
                addLog("UserAnswerState Fail2, failMsg " + s);
                experimentStart(interactionId, goldNum, duration);
            }
        });
    }

    private void experimentStart(String interactionId, int goldNum, int duration) {
        // This guards against replies that arrive after onDestroy has cleared the Bll and pub.
        if (mExperimentBll != null && pub.get()) {
            mExperimentBll.start(interactionId, goldNum, duration, false);
        }
    }

    /**
     * It returns null only when there is no room provider; otherwise it creates the manager on the
     * first call and returns the same one after that.
     */
    protected ExperimentHttpManager getHttpManager() {
        if (mLiveRoomProvider == null) {
            return null;
        }
        if (mHttpManager == null) {
            mHttpManager = new ExperimentHttpManager(mLiveRoomProvider.getHttpManager());
        }
        return mHttpManager;
    }

    /**
     * Lifecycle resume, pause的标记
     *
     * @param owner
     */
    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (mExperimentBll != null) {
            mExperimentBll.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (mExperimentBll != null) {
            mExperimentBll.onPause();
        }
    }

    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        // Seeking out of range stops the Bll and forgets the interaction, but keeps the instance
        // for a later start message.
        if (mExperimentBll != null) {
            mExperimentBll.stop(false, true);//直接停止，并释放资源
        }
        interactId = null;
    }

    @Override
    public void releaseAudit() {
    }

    @Override
    public void closePager() {

    }

    @Override
    public void releaseComplete() {
        // The Bll is dropped without calling stop, unlike in onDestroy, and then the plugin
        // destroys itself.
        if (mExperimentBll != null) {
            mExperimentBll = null;
        }
        destroySelf();
    }

    public void showToast(String msg) {
        // BigLiveToast is used when LiveBussUtil.isPrimary holds, and XesToastUtils otherwise.
        if (isPrimary()) {
            BigLiveToast.showToast(msg, isPrimary());
        } else {
            XesToastUtils.showToast(msg);
        }
    }

    private boolean isPrimary() {
        return LiveBussUtil.isPrimary(mLiveRoomProvider.getDataStorage());
    }

    private void addLog(String s) {
        if (mDLLoggerToDebug != null && !TextUtils.isEmpty(s)) {
            mDLLoggerToDebug.d(s);
        }
    }
}
