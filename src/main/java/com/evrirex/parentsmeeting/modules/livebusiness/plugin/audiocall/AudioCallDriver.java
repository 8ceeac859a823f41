/*
 * Routes live-room messages about voice linking and raise-hand answering into AudioCallBll, and
 * sends the student's own requests back out. onMessage first drops the topic that does not match
 * the room type: training rooms take link_mic_f, other rooms take link_mic. It then sends notices
 * to onReceiveNotice, topics to onReceiveTopic and mode changes to onModeChange. Notice and topic
 * JSON is turned into StuStatusShowEntity lists, and the entry matching the current user's uid is
 * marked. The interactId of the latest accepted notice is kept in a field that later Bll calls and
 * outgoing messages reuse. A closed topic, a status-2 notice or a real mode change ends with
 * destroySelf.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.entity.AudioCallTopic;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.entity.RaiseHandRequestEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.entity.StuStatusShowEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.util.AudioCallLog;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.StuNameUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioCallDriver extends BaseLivePluginDriver {
    private final AudioCallLog mBusinessLog;
    private final DLLoggerToDebug mDebugLog;
    private final AudioCallBll mAudioCallBll;
    private String interactId;// 连麦或举手回答的ID
    /**
     * Room mode captured at construction and compared with the stored mode whenever a "mode"
     * message arrives, so onModeChange runs only on an actual change.
     */
    private String mCurrentMode;

    public AudioCallDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        mBusinessLog = new AudioCallLog(provider.getDLLogger());
        mDebugLog = new DLLoggerToDebug(provider.getDLLogger(), "AudioCallLog");
        // Receives this driver and both loggers, so the loggers must be built before it.
        mAudioCallBll = new AudioCallBll(this, mDebugLog, mBusinessLog, provider, mInitModuleJsonStr);
        mCurrentMode = provider.getDataStorage().getRoomData().getMode();
    }

    @Override
    public void onDestroy() {
        if (mAudioCallBll != null) {
            mAudioCallBll.destroy();
        }
    }

    @Override
    public void onMessage(String modeChild, String message) {
        // These two checks make each room type react only to its own topic; notice topics pass
        // both checks and are filtered later by their sender prefix.
        if (isInTrainingMode() && TextUtils.equals(modeChild, "link_mic")) {
            return;
        }
        if (!isInTrainingMode() && TextUtils.equals(modeChild, "link_mic_f")) {
            return;
        }
        // link_mic_notice and link_mic_info are parsed in exactly the same way.
        if (TextUtils.equals(modeChild, "link_mic_notice")) {
            onReceiveNotice(message);
        } else if (TextUtils.equals(modeChild, "link_mic_info")) {
            onReceiveNotice(message);
        } else if (TextUtils.equals(modeChild, "link_mic")) {
            onReceiveTopic(message);
        } else if (TextUtils.equals(modeChild, "link_mic_f")) {
            onReceiveTopic(message);
        } else if ("mode".equals(modeChild)) {
            // The new mode is read from room data, not from the message body. If the stored mode
            // is "a" and is still "a", nothing happens. If it has become "b", the new mode is
            // recorded and the plugin is torn down.
            String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
            if (!TextUtils.equals(mCurrentMode, mode)) {
                mCurrentMode = mode;
                onModeChange();
            }
        }
    }

    /**
     * 直播间状态切换，离开当前状态
     */
    protected void onModeChange() {
        if (mAudioCallBll != null) {
            mAudioCallBll.onModeChange();
        }
        // Runs after the Bll has been told of the change.
        destroySelf();
    }

    /**
     * 处理连麦通知消息
     */
    protected void onReceiveNotice(String notice) {
        try {
            JSONObject jsonObject = new JSONObject(notice);
            // A missing sender defaults to "t", so it is treated like a regular-room sender below.
            String from = jsonObject.optString("from", "t");
            int status = jsonObject.optInt("status");
            String interactId = jsonObject.optString("interactId");
            int linkType = jsonObject.optInt("linkType", 0);//0举手回答，1连麦
            boolean isFinish = jsonObject.optBoolean("finish", false);

            // The sender prefix decides which room a notice belongs to. Senders starting with "t"
            // are dropped in training rooms and senders starting with "f" outside them. Any other
            // prefix passes both checks.
            if ((from.startsWith("t")) && isInTrainingMode()) {// 正式直播间收到消息，不处理
                return;
            }
            if ((from.startsWith("f")) && !isInTrainingMode()) {// 模考直播间收到消息，不处理
                return;
            }
            // Stored after the room filter above, so later on, off, choose, request and give-up
            // calls carry the interactId of the latest notice for this room type only.
            this.interactId = interactId;
            // Status 1 puts the user on mic, 2 takes them off, 3 updates counts, 4 delivers a
            // chosen student list and 5 switches mode. Any other status is ignored, but the
            // interactId has already been stored by then.
            switch (status) {
                case 1:
                    mBusinessLog.sno100_1(interactId, "notice");// 上麦 on
                    audioCallOn(from, linkType);
                    break;
                case 2:
                    mBusinessLog.sno102_1(interactId);// 下麦
                    audioCallOff(from, linkType);
                    break;
                case 3:
                    // A missing handNum or linkNum counts as 0.
                    raiseHandCount(jsonObject.optInt("handNum", 0), jsonObject.optInt("linkNum", 0));
                    break;
                case 4:
                    boolean isNext = jsonObject.optBoolean("isNext");
                    JSONArray array = jsonObject.optJSONArray("data");
                    // Becomes true only when the current user's own entry reports isOnMic, so a
                    // list without the user leaves it false.
                    boolean isOnMic = false;
                    List<StuStatusShowEntity> dataList = new ArrayList<>();
                    // A missing data array gives an empty list. An entry that is not an object is
                    // skipped by the inner catch, and the remaining entries are still read.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        StuStatusShowEntity entity = new StuStatusShowEntity();
                        try {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            entity.setId(jsonObject1.optInt("id"));
                            entity.setImg(jsonObject1.optString("img"));// 学生头像
                            entity.setName(jsonObject1.optString("name"));// 学生昵称
                            entity.setDefault(false);
                            boolean tempOnMic = jsonObject1.optBoolean("isOnMic");
                            entity.setOnMic(tempOnMic);
                            // Ids are compared as strings, so id 1024 matches uid "1024". For a
                            // match, the user's stored avatar replaces the image sent in the
                            // message.
                            if (TextUtils.equals(String.valueOf(entity.getId()), LiveBussUtil.getMyUid(mLiveRoomProvider.getDataStorage()))) {// 查询我是否在麦上
                                entity.setMe(true);
                                entity.setImg(mLiveRoomProvider.getDataStorage().getUserInfo().getAvatar());
                                if (entity.isOnMic()) {
                                    isOnMic = true;
                                }
                            }
                            dataList.add(entity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    audioCallChoose(from, linkType, isOnMic, isNext, isFinish, dataList);
                    break;
                case 5:
                    audioCallSwitch(from, linkType);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布主题
     */
    protected void onReceiveTopic(String data) {
        // The topic body nests its payload under the same key as the room's topic name, so a body
        // without that key is ignored.
        String fieldName = isInTrainingMode() ? "link_mic_f" : "link_mic";
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject linkObj = jsonObject.optJSONObject(fieldName);
            if (linkObj == null) {
                return;
            }
            AudioCallTopic audioCallTopic = new AudioCallTopic();
            audioCallTopic.open = linkObj.optBoolean("open");
            audioCallTopic.from = linkObj.optString("from");
            audioCallTopic.interactId = linkObj.optString("interactId");
            audioCallTopic.linkType = linkObj.optInt("linkType");//0举手回答，1连麦

            JSONArray array = linkObj.optJSONArray("data");
            List<StuStatusShowEntity> entities = new ArrayList<>();
            // Here a bad entry makes getJSONObject throw to the outer catch, which drops the whole
            // topic, unlike the per-entry catch used for notices.
            if (null != array && array.length() > 0) {
                for (int j = 0; j < array.length(); j++) {
                    JSONObject temp = array.getJSONObject(j);
                    StuStatusShowEntity statusShowEntity = new StuStatusShowEntity();
                    statusShowEntity.setId(temp.optInt("id"));
                    statusShowEntity.setName(temp.optString("name"));
                    statusShowEntity.setDefault(false);
                    statusShowEntity.setOnMic(temp.optBoolean("isOnMic", false));

                    if (String.valueOf(statusShowEntity.getId()).equals(LiveBussUtil.getMyUid(mLiveRoomProvider.getDataStorage()))) {
                        statusShowEntity.setMe(true);
                        // For the current user the image comes from StuNameUtil here, while
                        // notices use the stored avatar.
                        statusShowEntity.setImg(StuNameUtil.getHeadImg());
                    }
                    entities.add(statusShowEntity);
                }
            }
            audioCallTopic.data = entities;
            mAudioCallBll.onTopic(audioCallTopic);
            // A closing topic still reaches the Bll before the plugin destroys itself.
            if (!audioCallTopic.open) {
                destroySelf();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * This and the other forwarders below pass the interactId stored by the last accepted notice,
     * not one taken from their own message.
     */
    protected void audioCallOn(String from, int linkType) {
        mAudioCallBll.audioCallOn(from, interactId, linkType, "notice");
    }

    protected void audioCallOff(String from, int linkType) {
        // The plugin is destroyed only after the Bll has handled going off mic.
        mAudioCallBll.audioCallOff(from, interactId, linkType, "notice");
        destroySelf();
    }

    /**
     * 举手人数
     */
    protected void raiseHandCount(int handCount, int linkCount) {
        mAudioCallBll.raiseHandCount(handCount, linkCount);
    }

    /**
     * 从列表中选择同学
     */
    protected void audioCallChoose(String from, int linkType, boolean isOnMic, boolean hasNext, boolean isFinish, List<StuStatusShowEntity> dataList) {
        mAudioCallBll.audioCallChoose(from, interactId, linkType, isOnMic, hasNext, isFinish, dataList);
    }

    /**
     * 切换模式
     */
    protected void audioCallSwitch(String from, int linkType) {
        mAudioCallBll.switchMode(from, interactId, linkType);
    }

    public void stopPlay() {
        PlayerActionBridge.stop(this.getClass());
    }

    public void rePlay(boolean isPlay) {
        PlayerActionBridge.replay(this.getClass());
    }

    public void setVolume(float leftVolume, float rightVolume, boolean left) {
        // left selects channel 1, otherwise channel 2; the string labels the caller.
        PlayerActionBridge.setVolume(this.getClass(), leftVolume, left ? 1 : 2, "AudioCallDriver_setVolume");
    }

    /**
     * 是否为模考模式
     */
    public boolean isInTrainingMode() {
        // Evaluated on every call from the currently stored mode, so it follows mode changes.
        return LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
    }

    /**
     * 同学提交举手申请
     */
    public void postDataForMicro(RaiseHandRequestEntity entity, HttpCallBack callBack) {
        LiveHttpManager httpManager = mLiveRoomProvider.getHttpManager();
        String module = getInitModuleJsonStr();
        try {
            // The endpoint comes from the applyLinkMic key of the module init JSON. If that JSON
            // cannot be parsed, no request is sent and the callback is never invoked.
            String mUrl = new JSONObject(module).optString("applyLinkMic");
            httpManager.sendJsonPost(mUrl, entity, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同学发送举手上麦请求
     */
    public void requestMicro(int linkMicNumber, int waitingNumber, int network, String from) {
        try {
            // Builds a type-109 message with status 6. applyNum carries linkMicNumber and linkNum
            // carries waitingNumber.
            JSONObject object = new JSONObject();
            object.put("type", "109");
            object.put("status", 6);
            object.put("network", network);
            object.put("id", LiveBussUtil.getMyUid(mLiveRoomProvider.getDataStorage()));
            object.put("name", StuNameUtil.getShowName());
            object.put("img", mLiveRoomProvider.getDataStorage().getUserInfo().getAvatar());
            object.put("interactId", interactId);
            object.put("linkNum", waitingNumber);
            object.put("applyNum", linkMicNumber);
            // A sender starting with "f" routes the message to the counselor channel; a null or
            // any other sender routes it to the main channel.
            if (from != null && from.startsWith("f")) {
                mLiveRoomProvider.getIrcControllerProvider().sendNoticeToCounselor(object.toString());
            } else {
                mLiveRoomProvider.getIrcControllerProvider().sendNoticeToMain(object.toString());
            }
        } catch (Exception e) {
            // Any failure while building or sending is only logged.
            mDebugLog.d("requestMicro " + Log.getStackTraceString(e));
        }
    }

    /**
     * 同学发送放弃举手上麦请求
     */
    public void giveUpMicro(String from, int status) {
        try {
            // Uses the same type-109 shape as requestMicro, but the caller supplies the status and
            // only id and interactId are added.
            JSONObject object = new JSONObject();
            object.put("type", "109");
            object.put("id", LiveBussUtil.getMyUid(mLiveRoomProvider.getDataStorage()));
            object.put("status", status);
            object.put("interactId", interactId);
            if (from != null && from.startsWith("f")) {
                mLiveRoomProvider.getIrcControllerProvider().sendNoticeToCounselor(object.toString());
            } else {
                mLiveRoomProvider.getIrcControllerProvider().sendNoticeToMain(object.toString());
            }
        } catch (Exception e) {
            mDebugLog.d("giveUpMicro fail " + Log.getStackTraceString(e));
        }
    }
}
