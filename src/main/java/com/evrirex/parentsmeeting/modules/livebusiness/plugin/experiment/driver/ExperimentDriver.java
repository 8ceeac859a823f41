/*
 * Drives the experiment interaction in a live class. A published "experiment_interact" message
 * creates one ExperimentBll and hands the round to onDispense. onDispense announces the round to
 * ClassPkBridge and starts the Bll 3000 ms later when the class has a PK, otherwise with no delay;
 * an unpublished message stops the Bll. "experiment_nextGroup" refreshes the Bll's student ids; if
 * it comes before any Bll exists, the ids wait in saveInteractId and saveStuList until the
 * matching round starts. "experiment_banAudio" mutes or unmutes the room based on this group's
 * pkId, and a changed "mode" stops a held interaction.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.bll.ExperimentBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.listener.ExpBllStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.ClassPkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//实验课交互直播的插件
public class ExperimentDriver extends BaseLivePluginDriver implements ExpBllStateListener {

    private ExperimentBll mExperimentBll;//实验课交互业务逻辑类
    private String interactId;//互动id
    private boolean pub;//是否发布
    /**
     * This is true while this driver has muted the whole room; muteAudioByPkId calls the bridge
     * only when the flag has to flip.
     */
    private boolean mMuteRoom;//离麦情况
    /**
     * The mode is recorded at construction; isModeChange compares the room's mode against it and
     * replaces it when they differ.
     */
    private String mCurrentMode;//当前模式
    //兼容roundStart和RECORD_IRC同时发送，但是RECORD_IRC比roundStart先收到
    private String saveInteractId;
    /**
     * Holds student ids from an experiment_nextGroup message that arrived while no Bll existed;
     * each such message clears and refills the list.
     */
    private final ArrayList<String> saveStuList = new ArrayList<>();

    public ExperimentDriver(ILiveRoomProvider liveRoomProvider, Bundle dataBundle) {
        super(liveRoomProvider, dataBundle);
        mCurrentMode = liveRoomProvider.getDataStorage().getRoomData().getMode();
    }

    @Override
    public void onDestroy() {
        if (mExperimentBll != null) {
            mExperimentBll.stop(false, true);//直接停止，并释放资源
            mExperimentBll = null;
        }
        interactId = null;
    }

    @Override
    public void onMessage(String key, String str) {
        switch (key) {
            //多人直播rom上推消息->业务类接受消息并处理->是否学生作答
            case "experiment_interact":
                // Messages are ignored entirely while the room is in the mode that
                // LiveBussUtil.isInTraningMode reports.
                if (isInTraningMode()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    JSONObject jsonObjectAction = jsonObject.optJSONObject(key);
                    if (jsonObjectAction == null) {
                        return;
                    }
                    boolean pub = jsonObjectAction.optBoolean("pub");//教师是否发布实验交互
                    String interactionId = jsonObjectAction.optString("interactId");//收到实验交互的id
                    int duration = jsonObjectAction.optInt("answerTime");//持续时间
                    int goldNum = jsonObjectAction.optInt("goldNum");//加分
                    // This flag is read from the outer message, not from the action object, and is
                    // passed through to ClassPkBridge and the Bll.
                    boolean isLocalStart = jsonObject.optBoolean("local_init_topic");
                    int maxUploadNum = LivePluginConfigUtil.getIntValue(getInitModuleJsonStr(), "maxUploadNum");
                    // A value of zero or less drops the message before any state changes,
                    // including an unpublished message that would stop the Bll.
                    if (maxUploadNum <= 0) {
                        addLog("maxUploadNum <= 0");
                        return;
                    }
                    // A Bll is created only for a published interaction; an unpublished one can
                    // only stop a Bll that already exists.
                    if (pub) {
                        crateBll(maxUploadNum);
                    }
                    onDispense(pub, key, jsonObjectAction.optInt("roundNum"), interactionId, duration, goldNum, isLocalStart);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            case "mode": {
                // isModeChange is still called so the recorded mode stays current; without it, the
                // first mode message after a Bll exists would compare against an older mode.
                if (mExperimentBll == null) {
                    isModeChange();
                    return;
                }
                //主动结束房间
                if (isModeChange() && !TextUtils.isEmpty(interactId)) {
                    addLog("mode change");
                    mExperimentBll.stop(true, true);
                }
                break;
            }
            case "experiment_banAudio": {
                if (isInTraningMode()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    JSONObject pkContent = jsonObject.optJSONObject(key);
                    if (pkContent == null) {
                        return;
                    }
                    JSONArray pkIdArray = pkContent.optJSONArray("pkIdArray");
                    // A missing or empty pkIdArray gives an empty list, which unmutes the room if
                    // this driver had muted it.
                    ArrayList<String> pkIdStrArray = new ArrayList<>();
                    if (pkIdArray != null && pkIdArray.length() > 0) {
                        for (int i = 0; i < pkIdArray.length(); i++) {
                            pkIdStrArray.add(pkIdArray.optString(i));
                        }
                    }
                    muteAudioByPkId(pkIdStrArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
            }
            break;
            case "experiment_nextGroup": {//班级pk赛 RECORD_IRC
                if (isInTraningMode()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    JSONObject jsonObjectAction = jsonObject.optJSONObject(key);
                    if (jsonObjectAction == null) {
                        return;
                    }
                    String interactionId = jsonObjectAction.optString("interactId");//收到实验交互的interactId
                    // This must run before the id check below: before roundStart, interactId does
                    // not match, so this is the only place the ids are kept.
                    compatRecordIrc(key, jsonObjectAction, interactionId); //兼容记录RECORD_IRC
                    if (!interactionId.equals(interactId)) {//班级pk赛中途进入到直播间，没有收到roundStart，收到了RECORD_IRC
                        return;
                    }
                    JSONArray jsonArray = jsonObjectAction.optJSONArray("stuIdArray");
                    ArrayList<String> strings = new ArrayList<>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            strings.add(jsonArray.getString(i));
                        }
                    }
                    if (mExperimentBll == null) {
                        return;
                    }
                    mExperimentBll.refreshStuIds(strings);//刷新统计Ids（逻辑在Bll里）
                } catch (JSONException e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
            }
            break;
            default:
                break;
        }
    }

    private void compatRecordIrc(String key, JSONObject jsonObjectAction, String interactionId) {
        try {
            // Values are recorded only while no Bll exists, that is, before a published round has
            // created one; each call replaces the stored id and list.
            if (mExperimentBll == null) {//记录id和数组
                this.saveInteractId = interactionId;
                JSONArray jsonArray = jsonObjectAction.optJSONArray("stuIdArray");
                ArrayList<String> strings = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        strings.add(jsonArray.getString(i));
                    }
                }
                saveStuList.clear();
                saveStuList.addAll(strings);
            }
        } catch (JSONException e) {
            // A parse failure is only printed, not reported, and leaves saveInteractId already
            // updated while saveStuList still holds the previous message's ids.
            e.printStackTrace();
        }
    }

    //收到实验交互的透传
    private void onDispense(boolean isPub, String key, int roundNum, String interactionId, int duration, int goldNum, boolean isLocalStart) {
        interactId = interactionId;
        pub = isPub;
        if (mExperimentBll != null) {
            if (pub) {
                // With a class PK, the Bll starts 3000 ms after ClassPkBridge announces the round;
                // otherwise it is posted with no delay.
                int lookTime = 0;
                if (LiveBussUtil.hasClassPk(mLiveRoomProvider)) {
                    lookTime = 3000;
                }
                // The round is announced before the delayed start, and only when a Bll exists.
                ClassPkBridge.roundStart(getClass(), key, interactionId, roundNum, isLocalStart);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The Bll is checked again because onDestroy or releaseComplete may clear
                        // it during the delay.
                        if (mExperimentBll == null) {
                            return;
                        }
                        mExperimentBll.start(interactionId, goldNum, duration, isLocalStart);
                        if (saveStuList.isEmpty()) {
                            return;
                        }
                        // Stored ids are applied only to the round they were saved for, so ids
                        // saved for interaction X are not applied when round Y starts.
                        if (TextUtils.equals(saveInteractId, interactionId)) {//记录id一样就执行刷新stuIds
                            mExperimentBll.refreshStuIds(saveStuList);//刷新统计Ids
                        }
                    }
                }, lookTime);
            } else {
                mExperimentBll.stop(true, false);//直接停止，并释放资源
            }
        }
    }

    private void crateBll(int maxUploadNum) {
        if (mExperimentBll == null) {
            // The second argument is false here and true in the playback driver.
            mExperimentBll = new ExperimentBll(mLiveRoomProvider.getWeakRefContext().get(), false, this, mLiveRoomProvider, maxUploadNum, this);
        }
    }

    protected boolean isInTraningMode() {
        return LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
    }

    /**
     * Lifecycle resume, pause的标记
     *
     * @param owner
     */
    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        // Resume and pause are passed on only while a Bll exists.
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
    public void releaseAudit() {
        // Passing null unmutes the room if this driver had muted it.
        muteAudioByPkId(null);
    }

    @Override
    public void closePager() {

    }

    @Override
    public void releaseComplete() {
        if (mExperimentBll != null) {
            // The Bll is dropped without calling stop, and then the plugin destroys itself.
            mExperimentBll = null;
        }
        destroySelf();
    }

    private void addLog(String s) {
        if (mDLLoggerToDebug != null && !TextUtils.isEmpty(s)) {
            mDLLoggerToDebug.d(s);
        }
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

    private boolean isModeChange() {
        // It returns false without touching the recorded mode when the storage or the room data is
        // missing.
        if (mLiveRoomProvider == null || mLiveRoomProvider.getDataStorage() == null) {
            return false;
        }
        RoomData roomData = mLiveRoomProvider.getDataStorage().getRoomData();
        if (roomData == null) {
            return false;
        }
        // An empty recorded mode takes on the current one without reporting a change.
        if (XesStringUtils.isEmpty(mCurrentMode)) {
            mCurrentMode = roomData.getMode();
            return false;
        }
        // With recorded mode A and room mode B, it returns true and records B, so a second call
        // with B returns false.
        if (roomData.getMode().equals(mCurrentMode)) {
            return false;
        } else {
            mCurrentMode = roomData.getMode();
            return true;
        }
    }

    private void muteAudioByPkId(ArrayList<String> gameList) {
        if (mLiveRoomProvider == null || mLiveRoomProvider.getDataStorage() == null || mLiveRoomProvider.getDataStorage().getGroupClassShareData() == null) {
            return;
        }
        // With pkId 7 and the list ["3","7"], the room is muted once; the same list again changes
        // nothing because mMuteRoom is already true; a list without "7", or null, then unmutes.
        int pkId = mLiveRoomProvider.getDataStorage().getGroupClassShareData().getPkId();
        final boolean isShowRank = gameList != null && gameList.contains(String.valueOf(pkId));
        if (isShowRank && !mMuteRoom) {
            // Both mute and unmute are sent with ExperimentBll.class as the caller.
            GroupClassActionBridge.muteAll(ExperimentBll.class, true);
            mMuteRoom = true;
        } else if (!isShowRank && mMuteRoom) {
            GroupClassActionBridge.muteAll(ExperimentBll.class, false);
            mMuteRoom = false;
        }
        // This is logged on every call, including calls that change nothing.
        addLog("muteAudioByPkId, mMuteRoom = " + mMuteRoom + ", pkId = " + pkId + ", pkIdMuteList = " + gameList);
    }
}
