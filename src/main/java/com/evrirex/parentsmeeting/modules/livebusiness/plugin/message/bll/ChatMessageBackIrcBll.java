/*
 * Loads recorded chat history in 1800-second windows from the chat-record URL and hands messages
 * to the playback action as the position reaches them. Nothing happens until the metadata supplies
 * a nonzero class start time. After that, each in-class position update either requests a window
 * when the queue is empty or releases due messages. Loaded message times are converted from
 * millisecond timestamps to seconds since class start, the unit the position uses. The last loaded
 * window is kept so that a backward seek can re-queue messages already shown, and an empty window
 * pauses requests until the position leaves it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.GetLiveBackMessageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveBackMessageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http.LiveBackMessageHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http.LiveBackMessageParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IPlaybackMessageAction;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatMessageBackIrcBll {
    private static final String TAG = ChatMessageBackIrcBll.class.getSimpleName();
    /**
     * Window length in position units. With lastRequestPos at 600, a position of 2401 allows a new
     * request even after an empty result, but 2400 does not.
     */
    private final long REQUEST_MSG_TIME = 1800L;
    private IPlaybackMessageAction mPlaybackMessageAction;
    List<LiveBackMessageEntity> liveMessageEntities;
    /**
     * Class start time from metadata; a value of 0 means it is unknown, and all work is skipped.
     */
    private long videoStartTime;
    private long lastPos;
    /**
     * Set to false by an empty result, which stops further requests until the position leaves the
     * window.
     */
    boolean isHasMessage = true;
    boolean isStartGetMessage = false;
    /**
     * Position at which the last request was sent, used as the start of the window.
     */
    private long lastRequestPos;
    /**
     * Absolute request time in milliseconds, derived from videoStartTime plus the position.
     */
    private long startTime;
    private String mUrl;
    private int mBizId;
    private String mPlanId;
    private int mClassId;
    private String mStuId;
    private DataStorage mDataStorage;
    private ILiveRoomProvider mLiveRoomProvider;
    /**
     * Consecutive failure count: after the third failure in a row, isStartGetMessage stays true
     * and requests stop.
     */
    AtomicInteger retry = new AtomicInteger();
    /**
     * Copy of the queue after the last load, used to re-queue messages on a backward seek.
     * Iterating over it and replacing its contents are wrapped in synchronized blocks so that
     * neither sees the other half-done.
     */
    List<LiveBackMessageEntity> liveMessageEntitiesAll = Collections.synchronizedList(new ArrayList<LiveBackMessageEntity>());

    /**
     * Unlike the timed pull in ChatMessageBackChatBll, this class has no handler; every request is
     * triggered from onPositionChanged.
     */
    public ChatMessageBackIrcBll(ILiveRoomProvider mLiveRoomProvider) {
        liveMessageEntities = new CopyOnWriteArrayList<>();
        this.mLiveRoomProvider = mLiveRoomProvider;
        mDataStorage = mLiveRoomProvider.getDataStorage();
        mUrl = mDataStorage.getUrls().getGetChatRecordUrl();
        mBizId = mDataStorage.getPlanInfo().getBizId();
        mPlanId = mDataStorage.getPlanInfo().getId();
        mClassId = mDataStorage.getCourseInfo().getClassId();
        mStuId = mDataStorage.getUserInfo().getId();
    }

    public void setPlaybackMessageAction(IPlaybackMessageAction mPlaybackMessageAction) {
        this.mPlaybackMessageAction = mPlaybackMessageAction;
    }

    public void onPositionChanged(long position) {
        if (!LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            return;
        }
        // The start time is read lazily on each update until the metadata offers a nonzero value;
        // until then the method returns early.
        if (videoStartTime == 0) {
            if (mLiveRoomProvider.getDataStorage().getMetadataEntity() != null &&
                    mLiveRoomProvider.getDataStorage().getMetadataEntity().getGotoClassTime() != 0) {
                videoStartTime = mLiveRoomProvider.getDataStorage().getMetadataEntity().getGotoClassTime();
            } else {
                return;
            }
        }
        // on seeking backwards, re-queue the messages between the new and the old position
        if (lastPos > position && videoStartTime != 0) {
            if (mPlaybackMessageAction != null) {
                mPlaybackMessageAction.onRemoveOverMsg(position);
            }
            synchronized (liveMessageEntitiesAll) {
                // Walking from the end and inserting at index 0 keeps the re-queued messages in
                // ascending order at the head of the queue. The lower bound is exclusive, the
                // upper inclusive.
                for (int i = liveMessageEntitiesAll.size() - 1; i >= 0; i--) {
                    long l = liveMessageEntitiesAll.get(i).getId();
                    // Example: with lastPos at 300 and a seek to 250, messages with ids 251 to 300
                    // are re-queued, and id 250 is not.
                    if (l > position && l <= lastPos) {
                        liveMessageEntities.add(0, liveMessageEntitiesAll.get(i));
                    }
                }
            }
        }
        // This uses the previous position, since lastPos is only updated below. It clears the
        // queue and allows a new request.
        if (lastPos < lastRequestPos) {
            liveMessageEntities.clear();
            isHasMessage = true;
        }
        if (position > lastRequestPos + REQUEST_MSG_TIME) {
            isHasMessage = true;
        }
        lastPos = position;
        if (!isHasMessage) {
            return;
        }
        // A new window is requested only when the queue is empty, so queued messages are always
        // drained first.
        if (videoStartTime != 0) {
            if (liveMessageEntities.isEmpty()) {
                getLiveMsg(position);
            } else {
                showLiveMsg(position);
            }
        }
    }

    private void getLiveMsg(final long position) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (!isStartGetMessage) {
            // The window start is recorded before the request, so the 1800 check in
            // onPositionChanged counts from here.
            lastRequestPos = position;
            // Example: a videoStartTime of 1000 and a position of 60 give 1,060,000 ms.
            startTime = (videoStartTime + position) * 1000;
            isStartGetMessage = true;
            LiveBackMessageHttp liveBackMessageHttp = new LiveBackMessageHttp(mLiveRoomProvider.getHttpManager());
            int planId = XesConvertUtils.tryParseInt(mPlanId, 0);
            GetLiveBackMessageEntity livePlayBackMsgEntity = new GetLiveBackMessageEntity(mBizId, planId, startTime, mClassId);
            liveBackMessageHttp.getLiveBackMessage(mUrl, livePlayBackMsgEntity, new HttpCallBack(false) {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    ArrayList<LiveBackMessageEntity> liveMsgEntitys = (new LiveBackMessageParser()).parserBackMessageInfo(responseEntity, mStuId);
                    retry.set(0);
                    isStartGetMessage = false;
                    if (!liveMsgEntitys.isEmpty()) {
                        // convert the message time in ms to seconds relative to the class start
                        for (int i = 0; i < liveMsgEntitys.size(); i++) {
                            LiveBackMessageEntity liveMessageEntity = liveMsgEntitys.get(i);
                            // Example: a message at 1,060,500 ms becomes 1060 - 1000 = 60. Integer
                            // division drops the fraction.
                            liveMessageEntity.setId(liveMessageEntity.getId() / 1000 - videoStartTime);
                        }
                        synchronized (liveMessageEntitiesAll) {
                            // The new messages are appended to whatever remains in the queue, and
                            // the backup list becomes a copy of the whole queue.
                            liveMessageEntities.addAll(liveMsgEntitys);
                            liveMessageEntitiesAll.clear();
                            liveMessageEntitiesAll.addAll(liveMessageEntities);
                        }
                    } else {
                        // An empty window pauses requests, which keeps the position from sending
                        // the same empty request again.
                        isHasMessage = false;
                    }
                    XesLog.dt(TAG, "getLiveMsg:num=" + liveMsgEntitys.size());
                    // Messages up to the requested position are shown at once and removed from
                    // the queue.
                    for (int i = 0; i < liveMessageEntities.size(); i++) {
                        LiveBackMessageEntity liveMessageEntity = liveMessageEntities.get(i);
                        // Compares against the position the request was sent for, not the current
                        // one.
                        if (position >= liveMessageEntity.getId()) {
                            if (mPlaybackMessageAction != null) {
                                mPlaybackMessageAction.onShowMsg(liveMessageEntity);
                            }
                            liveMessageEntities.remove(i);
                            // Steps back so the element that shifted into slot i is checked next.
                            i--;
                        }
                    }
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    // The base handling runs first; the first two failures then clear the
                    // in-flight flag so a later update can retry.
                    super.onPmFailure(error, msg);
                    int ftp = retry.getAndAdd(1);
                    if (ftp < 2) {
                        isStartGetMessage = false;
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    int ftp = retry.getAndAdd(1);
                    if (ftp < 2) {
                        isStartGetMessage = false;
                    }
                }
            });
        }
    }

    /**
     * Shows and removes messages whose id is at or below the position, stopping at the first later
     * one. This assumes the queue is in ascending id order.
     */
    private void showLiveMsg(long position) {
        try {
            for (final LiveBackMessageEntity liveBackMessageEntity : liveMessageEntities) {
                if (position >= liveBackMessageEntity.getId()) {
                    XesLog.dt(TAG, "showLiveMsg:time=" + liveBackMessageEntity.getId() + ",msg=" + liveBackMessageEntity.getText());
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
        }
    }
}
