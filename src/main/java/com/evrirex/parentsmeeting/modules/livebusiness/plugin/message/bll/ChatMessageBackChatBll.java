/*
 * Pulls recorded chat messages for playback from a configured endpoint, hands each one to the
 * playback message action once the video position reaches its id, and posts the student's own
 * messages. The endpoint and pull limits come from module JSON read once in the constructor.
 * onPositionChanged drives the work: its first in-class call starts a repeating pull on the main
 * handler, a backward seek or a jump of more than 2 re-pulls at once, and each call releases
 * queued messages that are due. Only one pull is in flight at a time, and each successful pull
 * replaces the queue with the result sorted by id. onDestroy must be called to stop the repeating
 * pull.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.os.Handler;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveBackMessageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.RecordGetLiveBackMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.RecordSendBackMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http.LiveBackMessageParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IPlaybackMessageAction;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ChatMessageBackChatBll {
    private static final String TAG = ChatMessageBackChatBll.class.getSimpleName();
    protected ILiveRoomProvider mLiveRoomProvider;
    IPlaybackMessageAction mPlaybackMessageAction;
    /**
     * Queue of pending messages in ascending id order, consumed from the front as the position
     * advances. It is a CopyOnWriteArrayList, so showLiveMsg can remove entries while its for-each
     * loop walks a snapshot, without a ConcurrentModificationException.
     */
    List<LiveBackMessageEntity> liveMessageEntities;
    /**
     * Copy of the last non-empty pull result; an empty pull leaves it unchanged.
     */
    ArrayList<LiveBackMessageEntity> liveMessageEntitiesAll;
    /**
     * Last playback position, truncated to int. It is the start point of every pull and the
     * reference for jump detection.
     */
    private int lastPos;
    private String getMassageUrl;
    /**
     * The four pull settings get defaults of 120, 50, 2 and 120 only when the module JSON parses
     * and both URL keys exist; otherwise they stay 0.
     */
    private int pullDuration;
    private int maxPullNum;
    private int perSecondMaxNum;
    private int pullFrequency;
    /**
     * Sent with every outgoing message through sendLiveMsg.
     */
    private int mContinueRights;
    private String sendMassageUrl;
    private int mBizId;
    private String mPlanId;
    private int mClassId;
    private String mStuId;
    private DataStorage dataStorage;
    /**
     * Ensures the repeating pull is started only by the first in-class position update.
     */
    private boolean isFirstRequest = true;
    /**
     * True while a pull request is in flight; getLiveMsg sends nothing while it is set.
     */
    boolean isStartGetMessage = false;
    /**
     * Counts consecutive failed pulls. The first two failures clear isStartGetMessage, but the
     * third leaves it true, so no further pull is sent, because only a success would reset it.
     */
    AtomicInteger retry = new AtomicInteger();
    private DLLoggerToDebug mDebugLog;

    /**
     * Reads the ids from data storage and then calls initModuleData, so the URLs and limits are
     * set before any position callback can use them.
     */
    public ChatMessageBackChatBll(ILiveRoomProvider mLiveRoomProvider) {
        this.mLiveRoomProvider = mLiveRoomProvider;
        dataStorage = mLiveRoomProvider.getDataStorage();
        mBizId = dataStorage.getPlanInfo().getBizId();
        mPlanId = dataStorage.getPlanInfo().getId();
        mClassId = dataStorage.getCourseInfo().getClassId();
        mStuId = dataStorage.getUserInfo().getId();
        liveMessageEntitiesAll = new ArrayList<>();
        liveMessageEntities = new CopyOnWriteArrayList<>();
        mDebugLog = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), TAG);
        initModuleData();
    }

    public void setPlaybackMessageAction(IPlaybackMessageAction mPlaybackMessageAction) {
        this.mPlaybackMessageAction = mPlaybackMessageAction;
    }

    public void setContinueRights(int mContinueRights) {
        this.mContinueRights = mContinueRights;
    }

    /**
     * getString throws JSONException when a key is missing, and the catch only logs it. For
     * example, without "getMessage" nothing at all is assigned, getMassageUrl stays null, and
     * getLiveMsg returns early every time.
     */
    private void initModuleData() {
        String module = mLiveRoomProvider.getModule("534");
        if (module != null) {
            try {
                JSONObject jsonObject = new JSONObject(module);
                getMassageUrl = jsonObject.getString("getMessage");
                sendMassageUrl = jsonObject.getString("sendMassage");
                pullDuration = jsonObject.optInt("pullDuration", 120);
                maxPullNum = jsonObject.optInt("maxPullNum", 50);
                perSecondMaxNum = jsonObject.optInt("perSecondMaxNum", 2);
                pullFrequency = jsonObject.optInt("pullFrequency", 120);
            } catch (Exception e) {
                XesLog.it(TAG, "initModuleData:e=" + e.getMessage());
            }
        }
    }

    /**
     * Runs only in class mode. The first call pulls at once and schedules the next pull
     * pullFrequency seconds later; liveMsgRun reschedules itself after each pull.
     */
    public void onPositionChanged(long position) {
        if (!LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            return;
        }
        // The previous position is kept so the jump check below can compare the old and new
        // values.
        int temLastPos = lastPos;
        lastPos = (int) position;
        if (isFirstRequest) {
            isFirstRequest = false;
            liveMsgRun.run();
            mHandler.postDelayed(liveMsgRun, pullFrequency * 1000);
        }
        if (AppConfig.DEBUG) {
            XesLog.it(TAG, "onPosition:oldlastPos=" + temLastPos + ",position=" + position);
        }
        // seeking backwards or jumping ahead reloads the messages
        if (temLastPos > position || position - temLastPos > 2) {
            // Example: moving from 100 to 103 differs by 3 and reloads, while 100 to 102 does not;
            // any move backwards reloads. The action is first given the new position so
            // already-shown messages past it can be dropped.
            if (mPlaybackMessageAction != null) {
                mPlaybackMessageAction.onRemoveOverMsg(position);
            }
            // Cancels the pending timer before pulling at once, so the next scheduled pull counts
            // from this reload.
            mHandler.removeCallbacks(liveMsgRun);
            liveMsgRun.run();
            mHandler.postDelayed(liveMsgRun, pullFrequency * 1000);
        }
        // Due messages are released on every update, after any reload was started.
        if (!liveMessageEntities.isEmpty()) {
            showLiveMsg(position);
        }
    }

    /**
     * Main-thread handler, so liveMsgRun and its pulls start on the UI thread.
     */
    Handler mHandler = AppMainHandler.createMainHandler();
    Runnable liveMsgRun = new Runnable() {
        @Override
        public void run() {
            // Uses the latest stored position rather than a captured value, so a delayed run pulls
            // from wherever playback is now.
            getLiveMsg(lastPos);
            // Clears any pending posts of this runnable before the next one is queued.
            mHandler.removeCallbacks(this);
            // Without module 534 the frequency is 0, and no further pull is scheduled.
            if (pullFrequency > 0) {
                mHandler.postDelayed(this, pullFrequency * 1000);
            }
        }
    };

    /**
     * Stops the repeating pull; the owning driver calls it from its onDestroy.
     */
    public void onDestroy() {
        mHandler.removeCallbacks(liveMsgRun);
    }

    /**
     * 获取直播聊天信息
     *
     * @param position
     */
    private void getLiveMsg(long position) {
        if (TextUtils.isEmpty(getMassageUrl)) {
            XesLog.it(TAG, "getMassageUrl null");
            return;
        }
        if (!isStartGetMessage) {
            isStartGetMessage = true;
            // A non-numeric plan id becomes 0 here instead of throwing.
            int planId = XesConvertUtils.tryParseInt(mPlanId, 0);
            RecordGetLiveBackMsgEntity livePlayBackMsgEntity = new RecordGetLiveBackMsgEntity(mBizId, planId, mClassId);
            // The request carries the start position plus the three configured limits read in
            // initModuleData.
            livePlayBackMsgEntity.setVideoTimeStart(position);
            livePlayBackMsgEntity.setPullDuration(pullDuration);
            livePlayBackMsgEntity.setMaxPullNum(maxPullNum);
            livePlayBackMsgEntity.setPerSecondMaxNum(perSecondMaxNum);
            mLiveRoomProvider.getHttpManager().sendJsonPost(getMassageUrl, livePlayBackMsgEntity, new HttpCallBack(false) {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    ArrayList<LiveBackMessageEntity> liveMsgEntitys = (new LiveBackMessageParser()).parserRecordBackMessageInfo(responseEntity, mStuId);
                    // Sorting by id ascending is required because showLiveMsg stops at the first
                    // message whose id is past the position.
                    Collections.sort(liveMsgEntitys, new Comparator<LiveBackMessageEntity>() {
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
                    // A successful pull replaces the queue rather than appending to it; an empty
                    // result leaves the queue empty.
                    liveMessageEntities.clear();
                    if (!liveMsgEntitys.isEmpty()) {
                        liveMessageEntitiesAll.clear();
                        liveMessageEntities.addAll(liveMsgEntitys);
                        liveMessageEntitiesAll.addAll(liveMessageEntities);
                    }
                    XesLog.dt(TAG, "getLiveMsg:num=" + liveMsgEntitys.size());
                    // Type 130 messages at or behind the current position are shown at once and
                    // removed from the queue here.
                    for (int i = 0; i < liveMessageEntities.size(); i++) {
                        // Concatenating with "" turns the type into a string, so the comparison
                        // with "130" works whatever the type's declared kind.
                        if ("130".equals("" + liveMessageEntities.get(i).getType())) {
                            // Compares against lastPos at response time, not the position the
                            // request was sent for, since playback may have moved while the
                            // request was in flight.
                            if (lastPos >= liveMessageEntities.get(i).getId()) {
                                if (mPlaybackMessageAction != null) {
                                    mPlaybackMessageAction.onShowMsg(liveMessageEntities.get(i));
                                }
                                // The post-decrement steps the index back, so the element that
                                // shifts into slot i is not skipped.
                                liveMessageEntities.remove(i--);
                            }
                        }
                    }
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    XesLog.it(TAG, "getLiveMsg:onPmFailure=" + msg);
                    int ftp = retry.getAndAdd(1);
                    if (ftp < 2) {
                        isStartGetMessage = false;
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    XesLog.it(TAG, "getLiveMsg:onPmError=" + responseEntity.getErrorMsg());
                    int ftp = retry.getAndAdd(1);
                    if (ftp < 2) {
                        isStartGetMessage = false;
                    }
                }
            });
        }
    }

    /**
     * Walks the sorted queue, showing and removing each message whose id is at or below the
     * position, and stops at the first later one. Example: ids 10, 12 and 15 at position 12
     * release 10 and 12 and leave 15 queued.
     */
    private void showLiveMsg(long position) {
        try {
            for (final LiveBackMessageEntity liveBackMessageEntity : liveMessageEntities) {
                if (position >= liveBackMessageEntity.getId()) {
                    XesLog.it(TAG, "showLiveMsg:time=" + liveBackMessageEntity.getId() + ",msg=" + liveBackMessageEntity.getText());
                    if (mPlaybackMessageAction != null) {
                        mPlaybackMessageAction.onShowMsg(liveBackMessageEntity);
                    }
                    liveMessageEntities.remove(liveBackMessageEntity);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mDebugLog != null) {
                mDebugLog.d("showLiveMsg Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Posts one message with the given video time. The local queue is not updated, and the outcome
     * is only logged.
     */
    public void sendLiveMsg(String text, String to, Map<String, String> atInfo, long videoTime) {
        if (TextUtils.isEmpty(sendMassageUrl)) {
            return;
        }
        // Unlike getLiveMsg, which falls back to 0, this parse throws NumberFormatException for a
        // non-numeric plan id.
        int planId = Integer.parseInt(mPlanId);
        RecordSendBackMsgEntity livePlayBackMsgEntity = new RecordSendBackMsgEntity(mBizId, planId, mClassId);
        // The business type is fixed at 5 for every message sent from here.
        livePlayBackMsgEntity.setBusinessType(5);
        // The sender's display name and avatar are taken from the current user info at send time.
        livePlayBackMsgEntity.setStuName(dataStorage.getUserInfo().getShowName());
        livePlayBackMsgEntity.setImgPath(dataStorage.getUserInfo().getAvatar());
        livePlayBackMsgEntity.setVideoTime(videoTime);
        livePlayBackMsgEntity.setMessage(text);
        livePlayBackMsgEntity.setContinueRights(mContinueRights);
        mLiveRoomProvider.getHttpManager().sendJsonPost(sendMassageUrl, livePlayBackMsgEntity, new HttpCallBack(false) {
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

}
