/*
 * Drives recorded-lesson danmu. Once the framework's module request succeeds, it reads URLs and
 * pull limits from module "534", posts a sign-up message and, in playback, listens to player time.
 * Position updates arrive in whole seconds and start a repeating pull of messages from the current
 * second. Results are sorted by id, which acts as the video second at which each message is due,
 * and are handed to the controller as playback reaches them. A seek clears pending messages and
 * pulls again. Outgoing messages show locally at once and are posted with the current video time.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evrirex.base.live.framework.callback.FrameworkRequestCallback;
import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.danmu.DanmuBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageRecordDanmuBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.InitTypeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveBackMessageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.RecordGetLiveBackMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.RecordSendBackMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http.LiveBackMessageParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.SendMsg;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录播弹幕
 * 录播消息
 */
public class ChatMessageRecordDanmuDriver extends ChatMessageDriver {
    /**
     * Set while a pull is outstanding so getLiveMsg sends at most one request at a time; cleared
     * on success and after the first two consecutive failures.
     */
    boolean isStartGetMessage = false;
    /**
     * Counts consecutive failed pulls across both failure callbacks; reset to zero on every
     * successful pull.
     */
    AtomicInteger retry = new AtomicInteger();
    Handler mHandler = AppMainHandler.createMainHandler();
    /**
     * Latest playback position in whole seconds, written by onPositionChanged; it is the start
     * second of each pull and the video time of sent messages in playback.
     */
    private int lastPos;
    /**
     * Last label read by getContinueRights, returned again when the plugin action yields null (0
     * until first read).
     */
    private int continueRights;
    /**
     * 获取录播消息url
     */
    private String getMassageUrl;
    /**
     * 发送录播消息url
     */
    private String sendMassageUrl;
    /**
     * 拉取直播消息频率
     */
    private int pullFrequency;
    /**
     * Elapsed-realtime baseline taken in initChatBll; sendLiveMsg measures non-playback video time
     * from it.
     */
    private long startTime;
    private DataStorage dataStorage;
    private int maxPullNum;
    private int perSecondMaxNum;
    private int pullDuration;
    /**
     * Lets only the first in-class position update start the pull loop.
     */
    private boolean isFirst = true;
    /**
     * 录播消息容器
     */
    ArrayList<LiveBackMessageEntity> liveMessageEntitiesAll;
    /**
     * 录播弹幕容器
     */
    ArrayList<LiveBackMessageEntity> liveMessageEntities;
    /**
     * Same object as mMessageBll, kept with its concrete type so addMsg, removeOverMsg and the
     * setters below are reachable.
     */
    ChatMessageRecordDanmuBll chatMessageRecordDanmuBll;
    /**
     * Pulls from lastPos, then reschedules itself. Removing its own callbacks first leaves a
     * single pending copy, so a direct run() also restarts the timer. With pullFrequency 120 the
     * next run is posted 120000 ms later.
     */
    Runnable liveMsgRun = new Runnable() {
        @Override
        public void run() {
            getLiveMsg(lastPos);
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, pullFrequency * 1000);
        }
    };

    /**
     * 构造函数
     *
     * @param liveRoomProvider
     * @param bundleInfo
     */
    public ChatMessageRecordDanmuDriver(ILiveRoomProvider liveRoomProvider, Bundle bundleInfo) {
        super(liveRoomProvider, bundleInfo);
        dataStorage = liveRoomProvider.getDataStorage();
        liveMessageEntitiesAll = new ArrayList<>();
        liveMessageEntities = new ArrayList<>();
        // Requires chatMessageRecordDanmuBll to be assigned already by initChatBll; the
        // constructor does not create it.
        chatMessageRecordDanmuBll.setDataStorage(dataStorage);
        // Routes messages sent from the controller's view into sendLiveMsg, which shows them and
        // posts them to the send URL.
        SendMsg sendMsg = new SendMsg() {
            @Override
            public void sendMessage(String msg, String type, Map<String, String> map) {
                sendLiveMsg(msg, type, map);
            }
        };
        chatMessageRecordDanmuBll.setSendMsg(sendMsg);
        chatMessageRecordDanmuBll.initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pull loop so no pull is scheduled after teardown.
        mHandler.removeCallbacks(liveMsgRun);
    }

    /**
     * 初始化chat
     */
    @Override
    void initChatBll() {
        //初始化消息控制器
        mMessageBll = chatMessageRecordDanmuBll = new ChatMessageRecordDanmuBll(mLiveRoomProvider.getWeakRefContext().get(), this, this);
        //初始化消息控制器-数据
        InitTypeEntity initTypeEntity = new InitTypeEntity();
        initTypeEntity.setMode(mCurrentMode);
        initTypeEntity.setSkinType(mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType());
        mMessageBll.initData(initTypeEntity);
        mMessageBll.setGradeIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getGradeIds());
        mMessageBll.setSubjectIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds());
        // Baseline for non-playback video time in sendLiveMsg.
        startTime = SystemClock.elapsedRealtime();
        // Module settings are read only when the framework reports its module request succeeded;
        // until then both URLs are null and every limit is 0.
        mLiveRoomProvider.addFrameworkRequestCallBack(new FrameworkRequestCallback() {
            @Override
            public void onInitModuleRequestSuccess() {
                initModule();
            }
        });
    }

    /**
     * Echoes the message locally under the student's IRC id, then forwards the same JSON through
     * the message bridge; any exception is logged and the method still returns true.
     */
    @Override
    public boolean sendMessage(String content, String type, Map<String, String> extra) {
        try {
            JSONObject jsonObject = buildJSONObject(content, type, extra);
            //发送聊天 消息
            addMessage(mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId(), 0, jsonObject);
            MessageActionBridge.sendMessage(ChatMessageDriver.class, jsonObject.toString());
        } catch (Exception ex) {
            mLiveRoomProvider.getDLLogger().log2HuatuoException("livevideo_livebll_sendMessage", new HashMap<String, String>(), ex);
        }
        return true;
    }

    private void initModule() {
        // Without module "534" nothing is configured: no sign-up is sent and no player-time
        // callback is registered, so no pull ever runs.
        String message534 = mLiveRoomProvider.getModule("534");
        if (message534 != null) {
            try {
                JSONObject data534 = new JSONObject(message534);
                // getString throws when either URL key is missing; the catch then skips the
                // remaining settings, the sign-up and the callback registration.
                getMassageUrl = data534.getString("getMessage");
                sendMassageUrl = data534.getString("sendMassage");
                // Optional limits fall back to defaults: 120 for pullDuration, 50 messages, 2 per
                // second, and a 120-second pull interval.
                pullDuration = data534.optInt("pullDuration", 120);
                maxPullNum = data534.optInt("maxPullNum", 50);
                perSecondMaxNum = data534.optInt("perSecondMaxNum", 2);
                pullFrequency = data534.optInt("pullFrequency", 120);
                if (!TextUtils.isEmpty(sendMassageUrl)) {
                    signUp();
                }
                // Only playback feeds positions. Player time is divided by 1000 so
                // onPositionChanged works in whole seconds; 65400 becomes 65.
                if (dataStorage.isPlayback()) {
                    mLiveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(new PlayerTimeCallBack() {
                        @Override
                        public void onPlaying(long cur, long duration) {
                            onPositionChanged(cur / 1000);
                        }

                        @Override
                        public void onSeiCurrent(long sei) {

                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回放播放进度
     *
     * @param position
     */
    public void onPositionChanged(long position) {
        // Updates outside class mode are ignored, so lastPos and the pull loop stay frozen then.
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            long oldlastPos = lastPos;
            lastPos = (int) position;
            // 第一次执行
            if (isFirst) {
                // The first update pulls immediately rather than waiting a full interval.
                isFirst = false;
                liveMsgRun.run();
                mHandler.postDelayed(liveMsgRun, pullFrequency * 1000);
            }
            if (AppConfig.DEBUG) {
                XesLog.it(TAG, "onPosition:oldlastPos=" + oldlastPos + ",position=" + position);
            }
            // A backward move or a forward jump of more than 2 seconds counts as a seek. From 30,
            // a move to 31 or 32 passes; a move to 34 or 12 calls removeOverMsg(position) on the
            // controller, drops pending messages and restarts the pull from the new second.
            if (oldlastPos > position || position - oldlastPos > 2) {
                if (chatMessageRecordDanmuBll != null) {
                    chatMessageRecordDanmuBll.removeOverMsg(position);
                }
                liveMessageEntities.clear();
                mHandler.removeCallbacks(liveMsgRun);
                liveMsgRun.run();
                mHandler.postDelayed(liveMsgRun, (pullFrequency * 1000));
            }
            // Delivers pending messages whose second has been reached.
            if (!liveMessageEntities.isEmpty()) {
                showLiveMsg(position);
            }
        }
    }

    /**
     * 获取弹幕
     */
    private void getLiveMsg(final long position) {
        // Pulls depend on the send URL being set, the same gate used by signUp and sendLiveMsg.
        if (TextUtils.isEmpty(sendMassageUrl)) {
            return;
        }
        // A second call while a request is outstanding does nothing; that tick's position is not
        // pulled.
        if (!isStartGetMessage) {
            isStartGetMessage = true;
            int classId = 0;
            // Class id stays 0 when there is no course info.
            if (dataStorage.getCourseInfo() != null) {
                classId = dataStorage.getCourseInfo().getClassId();
            }
            // The plan id is parsed as an int, so a non-numeric id throws NumberFormatException
            // here. The request carries the start second and the configured duration and count
            // limits.
            RecordGetLiveBackMsgEntity recordSendBackMsgEntity = new RecordGetLiveBackMsgEntity(dataStorage.getPlanInfo().getBizId(), Integer.parseInt(dataStorage.getPlanInfo().getId()), classId);
            recordSendBackMsgEntity.setVideoTimeStart(position);
            recordSendBackMsgEntity.setPullDuration(pullDuration);
            recordSendBackMsgEntity.setMaxPullNum(maxPullNum);
            recordSendBackMsgEntity.setPerSecondMaxNum(perSecondMaxNum);
            mLiveRoomProvider.getHttpManager().sendJsonPost(getMassageUrl, recordSendBackMsgEntity, new HttpCallBack(false) {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    XesLog.it(TAG, "getLiveMsg:onPmSuccess:position=" + position + "," + responseEntity.getJsonObject());
                    LiveBackMessageParser liveBackMessageParser = new LiveBackMessageParser();
                    ArrayList<LiveBackMessageEntity> liveMessageEntitiesParams = liveBackMessageParser.parserRecordBackMessageInfo(responseEntity, dataStorage.getUserInfo().getId());
                    // Ascending id order lets showLiveMsg stop at the first message that is not
                    // yet due.
                    Collections.sort(liveMessageEntitiesParams, new Comparator<LiveBackMessageEntity>() {
                        @Override
                        public int compare(LiveBackMessageEntity o1, LiveBackMessageEntity o2) {
                            if (o1.getId() > o2.getId()) {
                                return 1;
                            } else if (o1.getId() < o2.getId()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    isStartGetMessage = false;
                    retry.set(0);
                    // An empty result still clears the pending list but leaves
                    // liveMessageEntitiesAll holding the previous batch.
                    liveMessageEntities.clear();
                    if (!liveMessageEntitiesParams.isEmpty()) {
                        liveMessageEntitiesAll.clear();
                        liveMessageEntities.addAll(liveMessageEntitiesParams);
                        liveMessageEntitiesAll.addAll(liveMessageEntities);
                    }
                    // Type 130 messages already at or before lastPos go to the controller at once;
                    // i-- after removal keeps the shifted next element from being skipped. With
                    // ids 5 (type 130), 8 and 20 at lastPos 10, 5 is delivered here and 8 waits
                    // for showLiveMsg.
                    for (int i = 0; i < liveMessageEntities.size(); i++) {
                        if ("130".equals("" + liveMessageEntities.get(i).getType())) {
                            if (lastPos >= liveMessageEntities.get(i).getId()) {
                                chatMessageRecordDanmuBll.addMsg(liveMessageEntities.get(i));
                                liveMessageEntities.remove(i);
                                i--;
                            }
                        }
                    }
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    XesLog.it(TAG, "getLiveMsg:onPmFailure=" + msg);
                    // 失败后，重试
                    int retrynum = retry.getAndAdd(1);
                    if (retrynum < 2) {
                        isStartGetMessage = false;
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    XesLog.it(TAG, "getLiveMsg:onPmError=" + responseEntity.getErrorMsg());
                    // 错误发生后，重试
                    int retrynum = retry.getAndAdd(1);
                    if (retrynum < 2) {
                        isStartGetMessage = false;
                    }
                }
            });
        }
    }

    /**
     * 展示弹幕
     *
     * @param currentPosition
     */
    private void showLiveMsg(long currentPosition) {
        // Due messages are delivered once and removed. At second 40 with ids 38, 40 and 45, the
        // first two are shown and the loop stops at 45.
        Iterator<LiveBackMessageEntity> iterator = liveMessageEntities.iterator();
        while (iterator.hasNext()) {
            LiveBackMessageEntity item = iterator.next();
            long time2 = item.getId();
            // 在这个时间添加
            if (currentPosition >= time2) {
                XesLog.it(TAG, "showLiveMsg:time=" + time2 + ",msg=" + item.getText());
                chatMessageRecordDanmuBll.addMsg(item);
                iterator.remove();
            } else {
                // 时间未到，不用检查
                break;
            }
        }
    }

    /**
     * 获取连续权益标签
     *
     * @return
     */
    public int getContinueRights() {
        // The label comes from the achievement plugin action; a null result keeps the previously
        // cached value.
        PluginActionData data = mLiveRoomProvider.doPluginAction(PluginActionData.obtainData("achieve_action"));
        if (data != null) {
            continueRights = data.getInt("IAchievementEvent.rightLabel");
        }
        return continueRights;
    }

    private void sendLiveMsg(final String message, String nonce, Map<String, String> map) {
        if (TextUtils.isEmpty(sendMassageUrl)) {
            return;
        }
        // The student's own danmu is shown locally before the request is sent, whatever the
        // request's outcome.
        PluginEventData data = new PluginEventData(getClass(), "add_danmu");
        data.putString("name", "我");
        data.putString("message", "我：" + message);
        data.putString("imgPath", dataStorage.getUserInfo().getAvatar());
        data.putBoolean("isMine", true);
        data.putInt("barrageType", 1);
        data.putBoolean("isLive", dataStorage.isPlayback());
        data.putInt("continueRights", getContinueRights());
        DanmuBridge.addCommonDanmu(data);
        int classId = 0;
        if (dataStorage.getCourseInfo() != null) {
            classId = dataStorage.getCourseInfo().getClassId();
        }
        RecordSendBackMsgEntity recordSendBackMsgEntity
                = new RecordSendBackMsgEntity(dataStorage.getPlanInfo().getBizId(), Integer.parseInt(dataStorage.getPlanInfo().getId()), classId);
        // Business type 6 marks a chat message; signUp posts type 7 to the same URL.
        recordSendBackMsgEntity.setBusinessType(6);
        recordSendBackMsgEntity.setStuName(dataStorage.getUserInfo().getShowName());
        recordSendBackMsgEntity.setImgPath(dataStorage.getUserInfo().getAvatar());
        final long videoTime;
        // Playback uses the last reported second. Otherwise seconds since startTime are used;
        // 95400 ms elapsed gives 95.
        if (dataStorage.isPlayback()) {
            recordSendBackMsgEntity.setVideoTime(lastPos);
            videoTime = lastPos;
        } else {
            videoTime = (SystemClock.elapsedRealtime() - startTime) / 1000;
        }
        recordSendBackMsgEntity.setVideoTime(videoTime);
        recordSendBackMsgEntity.setMessage(message);
        recordSendBackMsgEntity.setContinueRights(getContinueRights());
        // Outcomes are only logged; a failed send is not retried and the local danmu stays.
        mLiveRoomProvider.getHttpManager().sendJsonPost(sendMassageUrl, recordSendBackMsgEntity, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                XesLog.dt(TAG, "sendLiveMsg:onPmSuccess:videoTime=" + videoTime + "," + responseEntity.getJsonObject());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesLog.dt(TAG, "sendLiveMsg:onPmFailure=" + msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesLog.dt(TAG, "sendLiveMsg:onPmError:videoTime=" + videoTime + ",err=" + responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 录播签到
     */
    private void signUp() {
        // Posts an entry message as business type 7, stamped with lastPos at the moment modules
        // are initialised; the result is only logged.
        int classId = 0;
        if (dataStorage.getCourseInfo() != null) {
            classId = dataStorage.getCourseInfo().getClassId();
        }
        RecordSendBackMsgEntity recordSendBackMsgEntity = new RecordSendBackMsgEntity(dataStorage.getPlanInfo().getBizId(), Integer.parseInt(dataStorage.getPlanInfo().getId()), classId);
        recordSendBackMsgEntity.setBusinessType(7);
        recordSendBackMsgEntity.setStuName(dataStorage.getUserInfo().getShowName());
        recordSendBackMsgEntity.setImgPath(dataStorage.getUserInfo().getAvatar());
        recordSendBackMsgEntity.setContinueRights(getContinueRights());
        recordSendBackMsgEntity.setVideoTime(lastPos);
        recordSendBackMsgEntity.setMessage("" + dataStorage.getUserInfo().getShowName() + "进入直播间");
        mLiveRoomProvider.getHttpManager().sendJsonPost(sendMassageUrl, recordSendBackMsgEntity, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                XesLog.dt(TAG, "signUp:onPmSuccess:lastPos=" + lastPos + "," + responseEntity.getJsonObject());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesLog.dt(TAG, "signUp:onPmFailure=" + msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesLog.dt(TAG, "signUp:lastPos=" + lastPos + ",onPmError=" + responseEntity.getErrorMsg());
            }
        });
    }
}
