/*
 * Feeds a recorded-class chat panel with messages timed to the video, fetched from getMassageUrl,
 * and posts the student's own messages to sendMassageUrl. initChatBll builds the
 * ChatMessageRecordBll and defers initModule until the framework's module request succeeds.
 * initModule reads module 534 for the URLs and pull limits, sends a sign-up notice and, in
 * playback, turns player progress into onPositionChanged calls in seconds. onPositionChanged keeps
 * lastPos, starts or restarts the liveMsgRun polling loop, and drains due entries from
 * liveMessageEntities. getLiveMsg refills that queue sorted by message id, which the code compares
 * with play position in seconds, while isStartGetMessage and retry allow one request at a time.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evrirex.base.live.framework.callback.FrameworkRequestCallback;
import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageRecordBll;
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
 * 录播消息处理：按播放位置拉取消息，seek 时重新拉取
 */
public abstract class ChatMessageRecordDriver extends ChatMessageDriver {
    /**
     * Created and assigned only in initChatBll, which also stores it in mMessageBll. It has no
     * initializer, so a value set while the superclass constructor runs is not reset afterwards,
     * and the constructor below uses it right after super returns.
     */
    ChatMessageRecordBll chatMessageRecordDanmuBll;
    /**
     * 请求消息的url
     */
    private String getMassageUrl;
    /**
     * 发送消息的url
     */
    private String sendMassageUrl;
    /**
     * 最后的播放位置，单位s
     */
    private int lastPos;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * In-flight guard for getLiveMsg. It is set before a request is sent and cleared on success,
     * or on failure while retry is still below 2, so no second request goes out while one is
     * pending.
     */
    boolean isStartGetMessage = false;
    /**
     * 连续答对次数
     */
    private int continueRights = 0;
    /**
     * Counts consecutive failed fetches and is zeroed on success. getAndAdd returns the old count,
     * so failures at counts 0 and 1 clear the guard. On the third failure the guard stays set, and
     * later getLiveMsg calls return without a request.
     */
    AtomicInteger retry = new AtomicInteger();

    /**
     * 延时拉取消息
     */
    Handler mHandler = AppMainHandler.createMainHandler();

    /**
     * 获取夹杂消息的时间间隔
     */
    private int pullDuration;
    /**
     * 获取夹杂消息，每次请求的最大数量
     */
    private int maxPullNum;
    /**
     * 每秒的最大可以展示数量
     */
    private int perSecondMaxNum;
    /**
     * 获取夹杂消息，客户端轮询频率，单位s
     */
    private int pullFrequency;
    private DataStorage dataStorage;
    /**
     * Stays true until the first class-mode onPositionChanged call, which uses it to start the
     * polling loop once.
     */
    private boolean isFirst = true;
    /**
     * Copy of the last non-empty fetch result. An empty response clears the pending queue but
     * leaves this list as it was.
     */
    ArrayList<LiveBackMessageEntity> liveMessageEntitiesAll;
    /**
     * Pending messages sorted by ascending id. showLiveMsg removes them from the front once the
     * play position reaches their id, and a seek or each successful fetch clears the list.
     */
    ArrayList<LiveBackMessageEntity> liveMessageEntities;

    public ChatMessageRecordDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        dataStorage = provider.getDataStorage();
        liveMessageEntitiesAll = new ArrayList<>();
        liveMessageEntities = new ArrayList<>();
        // Needs chatMessageRecordDanmuBll to be set already; nothing in this class assigns it
        // except initChatBll.
        chatMessageRecordDanmuBll.setDataStorage(dataStorage);
        // Messages sent from the bll's view go through sendLiveMsg, which echoes them in the local
        // chat and also posts them to sendMassageUrl.
        SendMsg sendMsg = new SendMsg() {
            @Override
            public void sendMessage(String message, String event, Map<String, String> extMap) {
                sendLiveMsg(message, event, extMap);
            }
        };
        chatMessageRecordDanmuBll.setSendMsg(sendMsg);
        chatMessageRecordDanmuBll.initView();
    }

    @Override
    void initChatBll() {
        // One object is kept under two fields: mMessageBll for the base class, and
        // chatMessageRecordDanmuBll for record-specific calls such as addMsg and removeOverMsg.
        mMessageBll = chatMessageRecordDanmuBll = new ChatMessageRecordBll(mLiveRoomProvider.getWeakRefContext().get(), mLiveRoomProvider, this, this, getPattern());
        InitTypeEntity initTypeEntity = new InitTypeEntity();
        initTypeEntity.setMode(mCurrentMode);
        initTypeEntity.setSkinType(mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType());
        mMessageBll.initData(initTypeEntity);
        mMessageBll.setGradeIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getGradeIds());
        mMessageBll.setSubjectIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds());
        // Reference point for videoTime in sendLiveMsg outside playback, where it counts whole
        // seconds since this moment.
        startTime = SystemClock.elapsedRealtime();
        // initModule reads module 534, so it waits until the framework's module request succeeds
        // instead of running here.
        mLiveRoomProvider.addFrameworkRequestCallBack(new FrameworkRequestCallback() {
            @Override
            public void onInitModuleRequestSuccess() {
                initModule();
            }
        });
    }

    /**
     * 发送消息
     *
     * @param message 消息内容
     */
    @Override
    public boolean sendMessage(String message, String event, Map<String, String> extMap) {
        // Always returns true; a failure while building or dispatching the JSON is only logged.
        boolean result = true;
        try {
            JSONObject json = buildJSONObject(message, event, extMap);
            // Tags the local echo with the current play position in seconds, the same unit fetched
            // messages use for their id.
            json.put("id", lastPos);
            String stuId = mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId();
            addMessage(stuId, 0, json);
            MessageActionBridge.sendMessage(ChatMessageDriver.class, json.toString());
        } catch (Exception e) {
            HashMap<String, String> netWorkTypeMap = new HashMap<>();
            mLiveRoomProvider.getDLLogger().log2HuatuoException("livevideo_livebll_sendMessage",
                    netWorkTypeMap, e);
        }
        return result;
    }

    public void initModule() {
        // Without module 534 nothing is configured. The URLs stay unset, so getLiveMsg and
        // sendLiveMsg return early, and no player callback is registered.
        String module534 = mLiveRoomProvider.getModule("534");
        if (module534 != null) {
            try {
                JSONObject moduleObj = new JSONObject(module534);
                // getString throws if either key is missing, which skips every later setting, the
                // sign-up and the player callback. The four limits fall back to their optInt
                // defaults instead.
                getMassageUrl = moduleObj.getString("getMessage");
                sendMassageUrl = moduleObj.getString("sendMassage");
                pullDuration = moduleObj.optInt("pullDuration", 120);
                maxPullNum = moduleObj.optInt("maxPullNum", 50);
                perSecondMaxNum = moduleObj.optInt("perSecondMaxNum", 2);
                pullFrequency = moduleObj.optInt("pullFrequency", 120);
                if (!TextUtils.isEmpty(sendMassageUrl)) {
                    // Sends the entry notice once per initModule call, and only when a send URL is
                    // configured.
                    signUp();
                }
                if (dataStorage.isPlayback()) {
                    // 回放时根据播放进度，通过{@link #onPositionChanged(long)}触发网络请求
                    mLiveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(new PlayerTimeCallBack() {

                        @Override
                        public void onSeiCurrent(long currentTimeMillis) {
                        }

                        @Override
                        public void onPlaying(final long position, long duration) {
                            // The player reports milliseconds; integer division floors them to
                            // seconds, so 65400 becomes 65.
                            onPositionChanged(position / 1000);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onPositionChanged(long position) {
        // Outside class mode, progress is ignored entirely: lastPos is not updated and nothing is
        // fetched or shown.
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            long oldlastPos = lastPos;
            lastPos = (int) position;
            // liveMsgRun reposts itself, so from here a fetch runs every pullFrequency seconds;
            // 120 becomes 120000 ms. If the first position is
            // over 2 s, the jump check below fires as well and replaces this scheduled fetch.
            if (isFirst) {
                isFirst = false;
                liveMsgRun.run();
                mHandler.postDelayed(liveMsgRun, pullFrequency * 1000);
            }
            if (AppConfig.DEBUG) {
                XesLog.it(TAG, "onPosition:oldlastPos=" + oldlastPos + ",position=" + position);
            }
            //  seek需要重新请求，删除之前的，或者与上次相差超过2s，触发请求
            if (oldlastPos > position || position - oldlastPos > 2) {
                if (chatMessageRecordDanmuBll != null) {
                    chatMessageRecordDanmuBll.removeOverMsg(position);
                }
                // Drops queued messages from the old window so they cannot be shown at the new
                // position.
                liveMessageEntities.clear();
                // Cancels the pending poll, fetches now and restarts the pullFrequency interval
                // from this moment.
                mHandler.removeCallbacks(liveMsgRun);
                liveMsgRun.run();
                mHandler.postDelayed(liveMsgRun, pullFrequency * 1000);
            }
            // Draining runs in a task posted through AppMainHandler, with the position captured
            // from this call.
            if (!liveMessageEntities.isEmpty()) {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLiveMsg(position);
                    }
                });
            }
        }
    }

    /**
     * Polling loop: each run fetches at the current lastPos and re-posts itself pullFrequency
     * seconds later. Calling removeCallbacks first drops any other queued posts of this runnable,
     * so only one stays pending after it runs.
     */
    Runnable liveMsgRun = new Runnable() {
        @Override
        public void run() {

            getLiveMsg(lastPos);
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, pullFrequency * 1000);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting poll; otherwise the handler keeps running it after the driver
        // is destroyed.
        mHandler.removeCallbacks(liveMsgRun);
    }

    /**
     * 根据播放器位置获取实时直播消息
     *
     * @param position 秒
     */
    private void getLiveMsg(final long position) {
        // No fetch URL means module 534 was missing or incomplete, so polling does nothing.
        if (TextUtils.isEmpty(getMassageUrl)) {
            return;
        }
        if (!isStartGetMessage) {
            isStartGetMessage = true;
            // The class id defaults to 0 when no course info is stored.
            int classid = 0;
            if (dataStorage.getCourseInfo() != null) {
                classid = dataStorage.getCourseInfo().getClassId();
            }
            PlanInfoProxy planInfo = dataStorage.getPlanInfo();
            if (planInfo == null) {
                return;
            }
            RecordGetLiveBackMsgEntity recordGetLiveBackMsgEntity = new RecordGetLiveBackMsgEntity(planInfo.getBizId(),
                    Integer.parseInt(planInfo.getId()), classid);
            // The request starts at the given position in seconds and carries pullDuration,
            // maxPullNum and perSecondMaxNum from module 534, which default to 120, 50 and 2.
            recordGetLiveBackMsgEntity.setVideoTimeStart(position);
            recordGetLiveBackMsgEntity.setPullDuration(pullDuration);
            recordGetLiveBackMsgEntity.setMaxPullNum(maxPullNum);
            recordGetLiveBackMsgEntity.setPerSecondMaxNum(perSecondMaxNum);
            HttpCallBack callBack = new HttpCallBack(false) {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    XesLog.it(ChatMessageRecordDriver.this.TAG, "getLiveMsg:onPmSuccess:position=" + position + "," + responseEntity.getJsonObject());
                    LiveBackMessageParser parserRecordMesage = new LiveBackMessageParser();
                    final ArrayList<LiveBackMessageEntity> results = parserRecordMesage.parserRecordBackMessageInfo(responseEntity,
                            dataStorage.getUserInfo().getId());
                    // 根据时间排序
                    Collections.sort(results, new Comparator<LiveBackMessageEntity>() {
                        @Override
                        public int compare(LiveBackMessageEntity o1, LiveBackMessageEntity o2) {
                            // Ascending order by id keeps the queue in play-time order, which lets
                            // showLiveMsg stop at the first message still ahead of the position.
                            if (o1.getId() > o2.getId()) {
                                return 1;
                            } else if (o1.getId() < o2.getId()) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    // Success clears the in-flight guard and resets the failure count, so the next
                    // poll or seek can fetch again.
                    isStartGetMessage = false;
                    retry.set(0);
                    // The queue is replaced on every success. An empty result leaves it empty,
                    // which also discards anything still pending from the previous fetch.
                    liveMessageEntities.clear();
                    if (!results.isEmpty()) {
                        liveMessageEntitiesAll.clear();
                        liveMessageEntities.addAll(results);
                        liveMessageEntitiesAll.addAll(liveMessageEntities);
                    }
                    for (int i = 0; i < liveMessageEntities.size(); i++) {
                        // Type 130 messages already at or before lastPos go to the bll at once
                        // rather than waiting for the next progress call, and i-- re-checks the
                        // index the removal shifted into. For example, with ids 10 and 12 of type
                        // 130 and lastPos 20, both go out and a later id 50 stays queued.
                        if ("130".equals("" + liveMessageEntities.get(i).getType())) {
                            if (lastPos >= liveMessageEntities.get(i).getId()) {
                                chatMessageRecordDanmuBll.addMsg(liveMessageEntities.remove(i));
                                i--;
                            }
                        }
                    }

                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    XesLog.it(ChatMessageRecordDriver.this.TAG, "getLiveMsg:onPmFailure=" + msg);
                    // Only the first two consecutive failures reopen the guard; this count is
                    // shared with onPmError.
                    if (retry.getAndAdd(1) < 2) {
                        // 还没达到重试次数，可以继续重试
                        isStartGetMessage = false;
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    XesLog.it(ChatMessageRecordDriver.this.TAG, "getLiveMsg:onPmError=" + responseEntity.getErrorMsg());
                    if (retry.getAndAdd(1) < 2) {
                        // 还没达到重试次数，可以继续重试
                        isStartGetMessage = false;
                    }
                }
            };
            mLiveRoomProvider.getHttpManager().sendJsonPost(getMassageUrl, recordGetLiveBackMsgEntity, callBack);
        }
    }

    /**
     * 显示已到达播放位置的消息
     *
     * @param position 秒
     */
    private void showLiveMsg(long position) {
        // Removing through the iterator lets due entries leave the list during the walk. With
        // queued ids 40, 41 and 45 and position 41, the first two are shown and removed, and the
        // loop stops at 45.
        for (Iterator<LiveBackMessageEntity> it = liveMessageEntities.iterator(); it.hasNext();) {
            LiveBackMessageEntity live = it.next();
            if (position >= live.getId()) {
                XesLog.it(TAG, "showLiveMsg:time=" + live.getId() + ",msg=" + live.getText());
                chatMessageRecordDanmuBll.addMsg(live);
                it.remove();
            } else {
                break;
            }
        }
    }

    /**
     * 发消息
     *
     * @param message 消息
     */
    private void sendLiveMsg(String message, String event, Map<String, String> extMap) {
        // Shows the message in the local chat first. The server post below happens even if
        // mMessageBll is null, as long as a send URL exists.
        if (mMessageBll != null) {
            sendMessage(message, event, extMap);
        }
        if (TextUtils.isEmpty(sendMassageUrl)) {
            return;
        }
        int classid = 0;
        if (dataStorage.getCourseInfo() != null) {
            classid = dataStorage.getCourseInfo().getClassId();
        }
        RecordSendBackMsgEntity recordSendBackMsgEntity = new RecordSendBackMsgEntity(dataStorage.getPlanInfo().getBizId(),
                Integer.parseInt(dataStorage.getPlanInfo().getId()), classid);
        recordSendBackMsgEntity.setBusinessType(5);
        recordSendBackMsgEntity.setStuName(dataStorage.getUserInfo().getShowName());
        recordSendBackMsgEntity.setImgPath(dataStorage.getUserInfo().getAvatar());
        long videoTime;
        // In playback the message is stamped with lastPos; otherwise it gets the seconds since
        // initChatBll, so 95000 ms elapsed gives 95.
        if (dataStorage.isPlayback()) {
            // 回放时使用当前的播放位置
            videoTime = lastPos;
            recordSendBackMsgEntity.setVideoTime(lastPos);
        } else {
            videoTime = (SystemClock.elapsedRealtime() - startTime) / 1000;
        }
        recordSendBackMsgEntity.setVideoTime(videoTime);
        recordSendBackMsgEntity.setMessage(message);
        recordSendBackMsgEntity.setContinueRights(continueRights);
        // Results are only logged: a failed send is not retried, and the local echo stays shown.
        HttpCallBack callBack = new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                XesLog.dt(ChatMessageRecordDriver.this.TAG, "sendLiveMsg:onPmSuccess:videoTime=" + videoTime + "," + responseEntity.getJsonObject());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesLog.dt(ChatMessageRecordDriver.this.TAG, "sendLiveMsg:onPmFailure=" + msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesLog.dt(ChatMessageRecordDriver.this.TAG, "sendLiveMsg:onPmError:videoTime=" + videoTime + ",err=" + responseEntity.getErrorMsg());
            }
        };
        mLiveRoomProvider.getHttpManager().sendJsonPost(sendMassageUrl, recordSendBackMsgEntity, callBack);
    }

    /**
     * Posts an entry notice built from the user's show name, with business type 7 instead of the 5
     * used for chat. It is stamped with lastPos as it stands when initModule runs.
     */
    private void signUp() {
        int classid = 0;
        if (dataStorage.getCourseInfo() != null) {
            classid = dataStorage.getCourseInfo().getClassId();
        }
        RecordSendBackMsgEntity recordSendBackMsgEntity = new RecordSendBackMsgEntity(dataStorage.getPlanInfo().getBizId(),
                Integer.parseInt(dataStorage.getPlanInfo().getId()), classid);
        recordSendBackMsgEntity.setBusinessType(7);
        recordSendBackMsgEntity.setStuName(dataStorage.getUserInfo().getShowName());
        recordSendBackMsgEntity.setImgPath(dataStorage.getUserInfo().getAvatar());
        recordSendBackMsgEntity.setContinueRights(continueRights);
        recordSendBackMsgEntity.setVideoTime(lastPos);
        recordSendBackMsgEntity.setMessage(dataStorage.getUserInfo().getShowName() + "进入直播间");
        HttpCallBack callBack = new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                XesLog.dt(ChatMessageRecordDriver.this.TAG, "signUp:onPmSuccess:lastPos=" + lastPos + "," + responseEntity.getJsonObject());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesLog.dt(ChatMessageRecordDriver.this.TAG, "signUp:onPmFailure=" + msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesLog.dt(ChatMessageRecordDriver.this.TAG, "signUp:lastPos=" + lastPos + ",onPmError=" + responseEntity.getErrorMsg());
            }
        };
        mLiveRoomProvider.getHttpManager().sendJsonPost(sendMassageUrl, recordSendBackMsgEntity, callBack);
    }

    /**
     * Value passed to the ChatMessageRecordBll constructor; each concrete subclass returns a fixed
     * number.
     */
    protected abstract int getPattern();
}
