/*
 * Drives chat replay for a recorded class. As the player position advances in seconds, it fetches
 * chat history from the server starting at the current playback time. Each message goes to
 * ChatMessageRecordBll once playback reaches its time. onPositionChanged is the single entry
 * point: it waits until the class start time is known, handles seeking backwards, decides whether
 * a new fetch is allowed, then calls getLiveMsg when nothing is pending or showLiveMsg to release
 * due messages. isStartGetMessage keeps one request in flight, and isHasMessage stops fetching
 * after an empty reply until the position moves far enough ahead or back.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.GetLiveBackMessageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveBackMessageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http.LiveBackMessageHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http.LiveBackMessageParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 直播回放聊天 业务组
 */

public class ChatMessageBackYwBll {

    private static final String TAG = ChatMessageBackYwBll.class.getSimpleName();
    private ILiveRoomProvider mLiveRoomProvider;
    private ChatMessageRecordBll mChatMessageRecordBll;
    private long startTime;
    /**
     * Position in seconds at which the latest request started; the 1800-second window and the
     * step-back check are measured from it.
     */
    private long lastRequestPos;
    private String mUrl;
    /**
     * Position from the previous onPositionChanged call, compared with the new one to detect a
     * rewind.
     */
    private long lastPos;
    /**
     * Cleared when a fetch returns no messages, which stops further fetching until
     * onPositionChanged sets it again.
     */
    boolean isHasMessage = true;
    /**
     * True while a request is in flight, and also after three consecutive failures, which keeps
     * getLiveMsg from sending another request.
     */
    boolean isStartGetMessage = false;
    /**
     * Seconds past lastRequestPos after which fetching is allowed again even if the last reply was
     * empty.
     */
    private final long REQUEST_MSG_TIME = 1800;
    /**
     * Consecutive failed or errored requests since the last success.
     */
    AtomicInteger retry = new AtomicInteger();
    /**
     * Class start time from the metadata, in the seconds unit used by the conversions below; 0
     * means not yet known.
     */
    private long videoStartTime;

    /**
     * Pending plus newly fetched messages as of the latest successful reply; a rewind re-queues
     * messages from it.
     */
    List<LiveBackMessageEntity> liveMessageEntitiesAll =
            Collections.synchronizedList(new ArrayList<>());

    /**
     * Messages fetched but not yet shown, in received order; the copy-on-write list lets
     * showLiveMsg remove entries while iterating.
     */
    List<LiveBackMessageEntity> liveMessageEntities = new CopyOnWriteArrayList<>();

    public ChatMessageBackYwBll(ILiveRoomProvider liveRoomProvider) {
        mLiveRoomProvider = liveRoomProvider;
        mUrl = mLiveRoomProvider.getDataStorage().getUrls().getGetChatRecordUrl();
    }

    public void setChatMessageRecordBll(ChatMessageRecordBll chatMessageRecordBll) {
        mChatMessageRecordBll = chatMessageRecordBll;
    }

    public void onPositionChanged(long currentPosition) {

        // Nothing is fetched or shown until the class start time is available, because message
        // times are converted relative to it.
        if (videoStartTime == 0) {
            if (mLiveRoomProvider.getDataStorage().getMetadataEntity() == null
                    || mLiveRoomProvider.getDataStorage().getMetadataEntity().getGotoClassTime() == 0) {
                return;
            } else {
                videoStartTime = mLiveRoomProvider.getDataStorage().getMetadataEntity().getGotoClassTime();
            }
        }
        // 回退
        if (lastPos > currentPosition && videoStartTime != 0) {
            // Seeking backwards: the record drops messages later than the new position, and
            // messages between the new and old positions go back onto the pending list so they
            // replay.
            if (mChatMessageRecordBll != null) {
                mChatMessageRecordBll.removeOverMsg(currentPosition);
            }

            synchronized (liveMessageEntitiesAll) {
                // Walking from the end and inserting at index 0 keeps re-queued messages in stored
                // order; moving from 120 to 60 re-queues entries with times 61 to 120.
                for (int i = liveMessageEntitiesAll.size() - 1; i >= 0; i--) {
                    LiveBackMessageEntity liveMessageEntity = liveMessageEntitiesAll.get(i);
                    long id = liveMessageEntity.getId();
                    if (id > currentPosition && id <= lastPos) {
                        liveMessageEntities.add(0, liveMessageEntitiesAll.get(i));
                    }
                }
            }
        }

        // 拉取上一段
        if (lastPos < lastRequestPos) {

            // The previous position lay before the start of the last fetched block, so pending
            // messages no longer match and a fresh fetch is allowed.
            liveMessageEntities.clear();
            isHasMessage = true;
        }

        // 拉取下一段
        if (currentPosition > lastRequestPos + REQUEST_MSG_TIME) {
            // With lastRequestPos 100, fetching is allowed again once the position exceeds 1900.
            isHasMessage = true;
        }

        // Updated before the early return so the next call compares against this position.
        lastPos = currentPosition;

        if (!isHasMessage) {
            return;
        }

        if (videoStartTime != 0) {

            // A new request is made only once every pending message has been released.
            if (liveMessageEntities.isEmpty()) {
                getLiveMsg(currentPosition);
            } else {
                showLiveMsg(currentPosition);
            }
        }
    }

    /**
     * 拉取聊天消息
     *
     * @param currentPosition
     */
    private void getLiveMsg(final long currentPosition) {

        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // Only one request at a time; lastRequestPos and startTime are fixed when it starts.
        if (!isStartGetMessage) {
            lastRequestPos = currentPosition;

            // With videoStartTime 1000 and position 60, startTime is 1,060,000 ms.
            startTime = (videoStartTime + currentPosition) * 1000; //转毫秒

            isStartGetMessage = true;

            LiveBackMessageHttp liveBackMessageHttp = new LiveBackMessageHttp(mLiveRoomProvider.getHttpManager());
            int bizId = mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId();
            String id = mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
            int classId = mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId();
            GetLiveBackMessageEntity getLiveBackMessageEntity = new GetLiveBackMessageEntity(bizId, Integer.parseInt(id), startTime, classId);
            liveBackMessageHttp.getLiveBackMessage(mUrl, getLiveBackMessageEntity, new HttpCallBack(false) {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                    LiveBackMessageParser liveBackMessageParser = new LiveBackMessageParser();
                    List<LiveBackMessageEntity> tempList = liveBackMessageParser.parserBackMessageInfo(responseEntity,
                            mLiveRoomProvider.getDataStorage().getUserInfo().getId());
                    // A success resets the failure count and allows the next request.
                    retry.set(0);
                    isStartGetMessage = false;
                    if (tempList.isEmpty()) {

                        // 本次没有数据
                        isHasMessage = false;

                    } else {

                        for (int k = 0; k < tempList.size(); k++) {
                            LiveBackMessageEntity liveBackMessageEntity = tempList.get(k);
                            long id = liveBackMessageEntity.getId();
                            // Converts server time in ms to seconds from class start: id 1,075,500
                            // with videoStartTime 1000 becomes 75, because integer division drops
                            // the remainder.
                            liveBackMessageEntity.setId(id / 1000 - videoStartTime);


                        }
                        // New messages are appended after those still pending, and the rewind list
                        // is rebuilt from the combined pending list.
                        synchronized (liveMessageEntitiesAll) {
                            liveMessageEntities.addAll(tempList);
                            liveMessageEntitiesAll.clear();
                            liveMessageEntitiesAll.addAll(liveMessageEntities);
                        }

                    }

                    XesLog.dt(TAG, "getLiveMsg:num=" + tempList.size());

                    // Releases at once every pending message due at the position the request was
                    // made for; i-- keeps the index on the element that shifted into the removed
                    // slot.
                    for (int i = 0; i < liveMessageEntities.size(); i++) {
                        LiveBackMessageEntity liveBackMessageEntity = liveMessageEntities.get(i);
                        if (currentPosition >= liveBackMessageEntity.getId()) {

                            if (mChatMessageRecordBll != null) {
                                mChatMessageRecordBll.addMsg(liveBackMessageEntity);
                            }
                            liveMessageEntities.remove(i);
                            i--;
                        }
                    }
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);

                    // The first two consecutive failures clear the flag so the next position
                    // update retries; from the third on it stays set, so getLiveMsg sends no
                    // further request.
                    int andAdd = retry.getAndAdd(1);
                    if (andAdd < 2) {
                        isStartGetMessage = false;
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);

                    // Same retry rule as for failures, sharing the one counter.
                    int andAdd = retry.getAndAdd(1);
                    if (andAdd < 2) {
                        isStartGetMessage = false;
                    }
                }
            });
        }
    }

    /**
     * 播放聊天信息
     *
     * @param currentPosition
     */
    private void showLiveMsg(long currentPosition) {
        try {
            // Stops at the first message not yet due, so it relies on pending messages being in
            // time order; removing during the loop works because the list is copy-on-write.
            for (LiveBackMessageEntity liveBackMessageEntity : liveMessageEntities) {

                if (currentPosition >= liveBackMessageEntity.getId()) {

                    XesLog.dt(TAG, "showLiveMsg:time=" + liveBackMessageEntity.getId() + ",msg=" + liveBackMessageEntity.getText());
                    if (mChatMessageRecordBll != null) {
                        mChatMessageRecordBll.addMsg(liveBackMessageEntity);
                    }
                    liveMessageEntities.remove(liveBackMessageEntity);
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
