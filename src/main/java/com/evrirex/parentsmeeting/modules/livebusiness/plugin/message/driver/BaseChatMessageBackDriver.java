/*
 * Replays recorded chat during playback in step with the video position. The player reports
 * progress through onPlaying, which posts to the main handler. onPlayingRun then adds the class
 * start time to the video position to get absolute message ids. It requests a batch from the
 * chat-record URL when nothing is pending, and otherwise feeds due messages to the view the
 * subclass supplies. Two lists share state: liveMsgEntitiesAll keeps the last batch for rewinds,
 * and liveMsgEntities holds messages not yet shown. Mode changes and the top offset arrive over
 * the plugin event bus.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.BaseLiveBackMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiRequestManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.GetLiveBackMessageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http.LiveBackMessageHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.http.LiveBackMessageParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.optinitmodule.OptInitModuleBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.CorrectUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseChatMessageBackDriver extends BaseLivePluginDriver implements PlayerTimeCallBack, Observer<PluginEventData> {

    protected BaseLiveBackMessageView mMsgView;

    protected Logger logger = LoggerFactory.getLogger("ChatMessageBack");

    private String mUrl;

    /**
     * Absolute class start in milliseconds, the metadata's goto-class time in seconds times 1000;
     * it stays zero until that metadata exists, and while it is zero nothing is requested or
     * shown.
     */
    private long videoStartTime;
    /**
     * Absolute time of the latest request; messages with ids at or below it are shown as soon as
     * the reply is parsed.
     */
    private long startTime;

    protected int skinType;

    protected String mCurrentMode;

    /**
     * Video position of the previous tick, compared with the new one to detect a backward seek.
     */
    private long lastPos;
    /**
     * Video position at which the latest request was sent.
     */
    private long lastRequestPos;
    /**
     * Copy kept after a non-empty reply so a backward seek can re-queue messages already shown.
     */
    ArrayList<LiveMsgEntity> liveMsgEntitiesAll = new ArrayList<>();
    /**
     * Messages waiting to be shown, taken from the front as the playback time passes their ids.
     */
    ArrayList<LiveMsgEntity> liveMsgEntities = new ArrayList<>();
    /**
     * Thirty minutes in milliseconds; once playback moves this far past the last request, fetching
     * is re-armed even after an empty reply.
     */
    private final long REQUEST_MSG_TIME = 30 * 60 * 1000;
    boolean isFirstRequest = true;
    /**
     * Set to false by an empty reply, which stops further requests until a rewind or the
     * thirty-minute gap sets it again.
     */
    boolean isHasMessage = true;
    /**
     * Prevents overlapping requests: it is set before the call and cleared by the callbacks.
     */
    boolean isStartGetMessage = false;
    /**
     * Consecutive failed requests; reset to zero when a reply arrives.
     */
    AtomicInteger retry = new AtomicInteger();

    /**
     * Reads the skin and the playback mode, defaulting the mode to "1" when absent. The
     * chat-record URL is read only if the URL set exists; without it, getLiveMsg returns at once.
     * The view is created here, then the driver registers for player time and for two event
     * channels, both delivered to onChanged.
     */
    public BaseChatMessageBackDriver(ILiveRoomProvider mLiveRoomProvider, Bundle arguments) {
        super(mLiveRoomProvider, arguments);
        skinType = mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType();
        mCurrentMode = mLiveRoomProvider.getDataStorage().getRoomData().getPlaybackVideoMode();
        if (mCurrentMode == null) {
            mCurrentMode = "1";
        }
        if (mLiveRoomProvider.getDataStorage().getUrls() != null) {
            mUrl = mLiveRoomProvider.getDataStorage().getUrls().getGetChatRecordUrl();
        }

        mMsgView = initView();
        mLiveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(this);
        PluginEventBus.register(this, "media_player", this);
        PluginEventBus.register(this, "chat_message_provider", this);
    }

    @Override
    public void onDestroy() {
        if (mMsgView != null) {
            mMsgView.onDestroy();
        }
    }

    protected abstract BaseLiveBackMessageView initView();

    protected abstract boolean showHistoryMsg();

    /**
     * A new mode value clears the emoji cache, is stored and goes to onModeChange, while a repeat
     * of the current mode is ignored; chat_addview passes its int payload to the view as the top
     * height.
     */
    @Override
    public void onChanged(PluginEventData pluginEventData) {
        switch (pluginEventData.getOperation()) {
            case "player_change_mode": {
                String mode = pluginEventData.getString("player_mode");
                if (!mCurrentMode.equals(mode)) {
                    EmojiRequestManager.getInstance().resetLruCache();
                    mCurrentMode = mode;
                    onModeChange(mCurrentMode);
                }
            }
            break;
            case "chat_addview": {
                if (mMsgView != null) {
                    mMsgView.setTopHeight(pluginEventData.getInt("chat_addview"));
                }
            }
        }
    }

    /**
     * Empty hook for subclasses; onChanged calls it after storing a mode that differs from the
     * current one.
     */
    public void onModeChange(String mode) {

    }

    @Override
    public void onSeiCurrent(long current) {

    }

    @Override
    public void onMessage(String message, String str) {

    }

    /**
     * Posts the tick to the main handler, so the lists and view are touched from onPlayingRun
     * there and not from the caller's thread.
     */
    @Override
    public void onPlaying(final long currentPosition, final long duration) {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPlayingRun(currentPosition, duration);
            }
        });
    }

    /**
     * Runs once per tick with the video position. After the start time is known, it re-queues
     * messages on a backward seek, re-arms fetching when needed, records the position, and then
     * either fetches a batch when nothing is pending or shows the pending messages that are due.
     */
    public void onPlayingRun(long current, long duration) {
        // 判断是否展示历史消息
        if (!showHistoryMsg()) {
            return;
        }
        // The start time is read once; if the metadata is missing or its time is zero, the tick is
        // skipped and the read is retried on the next tick.
        if (videoStartTime == 0) {
            if (mLiveRoomProvider.getDataStorage().getMetadataEntity() == null || mLiveRoomProvider.getDataStorage().getMetadataEntity().getGotoClassTime() == 0) {
                return;
            }
            videoStartTime = mLiveRoomProvider.getDataStorage().getMetadataEntity().getGotoClassTime() * 1000;
        }

        /* 回退场景 */
        if (lastPos > current && videoStartTime != 0) {
            /* lastPos是视频时间,要加上videoStartTime */
            mMsgView.removeOverMsg(videoStartTime + current);
            // 把回退区间内的消息重新加入待展示列表
            long maxPos = lastPos + videoStartTime;
            // The lower bound is exclusive and the upper inclusive, so a message shown exactly at
            // maxPos is re-added.
            // With start 100,000, lastPos 40,000 and current 10,000, ids between 110,000 and
            // 140,000 go back in the queue.
            long minPos = videoStartTime + current;

            // Walking the stored batch from the end and inserting each match at index 0 keeps the
            // re-queued messages in batch order, ahead of those still pending.
            for (int i = liveMsgEntitiesAll.size() - 1; i >= 0; i--) {
                long id = liveMsgEntitiesAll.get(i).getId();
                if (id > minPos && id <= maxPos) {
                    liveMsgEntities.add(0, liveMsgEntitiesAll.get(i));
                }
            }
        }

        // 回退到上次请求位置之前时清空待展示消息，距上次请求超过 REQUEST_MSG_TIME 时重新请求
        if (lastPos < lastRequestPos) {
            logger.d("lastpos : " + lastPos + "   last : " + lastRequestPos);
            // This test still sees the previous tick's position because lastPos is updated only
            // below; dropping the pending messages makes the next tick fetch from the new
            // position.
            liveMsgEntities.clear();
            isFirstRequest = true;
            isHasMessage = true;
        }
        // Example: with the last request at 0, a current position of 1,800,001 ms re-arms
        // fetching, while exactly 1,800,000 does not.
        if (current > lastRequestPos + REQUEST_MSG_TIME) {
            isHasMessage = true;
            logger.d("cur : " + current + "   last : " + lastRequestPos);
        }
        lastPos = current;
        if (!isHasMessage) {
            return;
        }
        if (videoStartTime == 0) {
            return;
        }
        // A fetch happens only when nothing is pending, so one batch is drained before the next is
        // requested.
        if (liveMsgEntities.isEmpty()) {
            getLiveMsg(current);
        } else {
            showLiveMsg(current);
        }
    }

    /**
     * Sends one request for messages around the absolute time videoStartTime + current, and
     * returns at once if there is no URL or a request is already in flight.
     */
    private void getLiveMsg(long current) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (isStartGetMessage) {
            return;
        }

        // Both positions are recorded before the call, so the reply is matched to the time it
        // asked for even if playback moves on meanwhile.
        lastRequestPos = current;
        startTime = videoStartTime + current;

        logger.d("msg url : " + mUrl);
        isStartGetMessage = true;
        LiveBackMessageHttp http = new LiveBackMessageHttp(mLiveRoomProvider.getHttpManager());
        PlanInfoProxy planInfo = mLiveRoomProvider.getDataStorage().getPlanInfo();
        int bizId = planInfo.getBizId();
        String id = planInfo.getId();
        int classId = mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId();
        // The plan id must be a decimal integer string, because Integer.parseInt throws on
        // anything else.
        GetLiveBackMessageEntity getLiveBackMessageEntity = new GetLiveBackMessageEntity(bizId, Integer.parseInt(id), current + videoStartTime, classId);
        http.getLiveBackMessage(mUrl, getLiveBackMessageEntity, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Without user info the reply is dropped and only the in-flight flag is cleared,
                // so the next tick asks again.
                UserInfoProxy userInfo = mLiveRoomProvider.getDataStorage().getUserInfo();
                if (userInfo == null) {
                    isStartGetMessage = false;
                    return;
                }
                LiveBackMessageParser liveBackMessageParser = new LiveBackMessageParser();
                ArrayList<LiveMsgEntity> entities = liveBackMessageParser.parserBackMessageInfo(responseEntity, mLiveRoomProvider.getWeakRefContext(), userInfo.getId());
                retry.set(0);
                // A non-empty batch is appended to the pending list and replaces the rewind copy,
                // which then holds everything pending, not just the new batch; an empty batch
                // stops fetching until it is re-armed.
                if (!entities.isEmpty()) {
                    liveMsgEntitiesAll.clear();
                    liveMsgEntities.addAll(entities);
                    liveMsgEntitiesAll.addAll(liveMsgEntities);
                } else {
                    isHasMessage = false;
                }
                // Messages at or before the request time are shown at once, and i-- makes up for
                // the removal so no entry is skipped. Example: with a request at 120,000 and ids
                // 119,000 and 125,000, the first is shown and the second stays pending.
                for (int i = 0; i < liveMsgEntities.size(); i++) {
                    if (startTime >= liveMsgEntities.get(i).getId()) {
                        mMsgView.addMsg(liveMsgEntities.get(i));
                        liveMsgEntities.remove(i);
                        i--;
                    }
                }

                isStartGetMessage = false;
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // getAndAdd returns the old count, so the first two consecutive failures clear the
                // flag and allow another attempt on a later tick; from the third on, the flag
                // stays set and getLiveMsg returns early.
                if (retry.getAndAdd(1) < 2) {
                    isStartGetMessage = false;
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Uses the same retry budget as onPmFailure and shares its counter.
                if (retry.getAndAdd(1) < 2) {
                    isStartGetMessage = false;
                }
            }
        });
    }

    /**
     * Shows pending messages in list order and stops at the first one whose id is later than the
     * current absolute time, so entries behind it wait for a later tick.
     */
    private void showLiveMsg(final long current) {
        Iterator<LiveMsgEntity> iterator = liveMsgEntities.iterator();
        // The module JSON is read once per call and used to fill each message's label image and
        // icon height before the message is shown.
        String json = OptInitModuleBridge.getJson(mLiveRoomProvider);
        while (iterator.hasNext()) {
            LiveMsgEntity liveMsgEntity = iterator.next();
            long id = videoStartTime + current;
            if (id < liveMsgEntity.getId()) {
                break;
            }
            // Only messages that carry an evenNum get a label image; an evenNum that does not
            // parse as an int becomes 0.
            if (!XesStringUtils.isEmpty(liveMsgEntity.getEvenNum())) {
                liveMsgEntity.setEvenImagePath(CorrectUtils.getPsRightLabel(json, XesConvertUtils.tryParseInt(liveMsgEntity.getEvenNum(), 0)));
            }
            liveMsgEntity.setEventHeight(CorrectUtils.getIconHeightInfo(json));
            mMsgView.addMsg(liveMsgEntity);
            iterator.remove();
        }
    }
}
