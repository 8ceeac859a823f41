/*
 * Shows timed-out task reminders during playback, driven by plugin events rather than room
 * messages. onChanged listens on "event_key_remind" and, for the show operation, schedules
 * showRemind 2.5 seconds later on a main-looper handler. showRemind gets the text from
 * RemindLiveBackBridge, counting consecutive unanswered tasks, and shows it in RemindPager with
 * the counselor's avatar. onDestroy unregisters and drops any pending show.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.remind;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.CounselorInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.business.LiveMessageEmojiParser;
import com.evrirex.lib.frameutils.check.XesRegexUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.remindliveback.RemindLiveBackBridge;

/**
 * 暂离提醒
 *
 * @see RemindDriver 上课时的暂离提醒
 */
public class RemindLiveBackDriver extends BaseLivePluginDriver implements RemindPager.Callback, Observer<PluginEventData> {

    private final Context mContext;
    /**
     * Because this handler is tied to the main looper, delayed showRemind calls run on the UI
     * thread and can all be cancelled together.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RemindPager remindPager;
    /**
     * 记录连续未作答次数，如果是作答情况下，还原 0
     */
    private int noAnswerCount = 0;

    public RemindLiveBackDriver(ILiveRoomProvider liveAndBackDebug, Bundle idStr) {
        super(liveAndBackDebug, idStr);
        this.mContext = liveAndBackDebug.getWeakRefContext().get();
        PluginEventBus.register(this, "event_key_remind", this);
        initPager();
    }

    private void initPager() {
        this.remindPager = new RemindPager(this, mLiveRoomProvider);
        this.remindPager.setCallback(this);
    }

    private int messageSize;

    /**
     * Uses the same sizing rule as RemindDriver.getMsgSize: the max of width*320/1280/13 and
     * 12*density, cached once non-zero.
     */
    protected int getMsgSize() {
        if (messageSize == 0) {
            int width = XesScreenUtils.getScreenWidth();
            int fontSize = (int) ((width * 320f / 1280) / 13);
            int messageSize = (int) (12 * XesScreenUtils.getScreenDensity());
            messageSize = Math.max(messageSize, fontSize);
            this.messageSize = messageSize;
        }
        return messageSize;
    }

    /**
     * Does nothing here, so the pager's panel callback sends no notice from this driver.
     */
    @Override
    public void sendToTeacher(String panelId) {

    }

    @Override
    public void onMessage(String type, String message) {

    }

    @Override
    public void onChanged(PluginEventData t) {
        String operation = t.getOperation();
        switch (operation) {
            case "operation_key_show_remind":
                // Each show event schedules its own call, so several events in a row each produce
                // a reminder 2500 ms after they arrive.
                mainHandler.postDelayed(() -> {
                    showRemind(t);
                }, 2500);

                break;
        }
    }

    /**
     * 任务超时提醒
     *
     * @param data
     */
    private void showRemind(PluginEventData data) {
        String interactId = data.getString("key_interactId");

        String s;
        // When key_isNoAnswer is true, the streak is raised before conversion, so the first
        // unanswered task passes 1 and the third in a row passes 3. An answered event resets the
        // streak to 0.
        if (data.getBoolean("key_isNoAnswer")) {
            s = RemindLiveBackBridge.convertNoAnswerStr(++noAnswerCount, this);
        } else {
            noAnswerCount = 0;
            s = RemindLiveBackBridge.convertStr(data, this);
        }
        // An empty converted string shows nothing, although the counter has already changed.
        if (!TextUtils.isEmpty(s)) {
            if (remindPager != null) {
                remindPager.setInteractId(interactId);
                s = XesRegexUtils.chatSendContentDeal(s);
                SpannableStringBuilder sbBuilder = LiveMessageEmojiParser.convertToHtml(s, mContext, getMsgSize());
                remindPager.showRemindMsg(getAvatar(), sbBuilder);
            }
        }
    }

    private String getAvatar() {
        CounselorInfoProxy info = mLiveRoomProvider.getDataStorage().getCounselorInfo();
        // Missing counselor info yields an empty avatar string instead of null.
        String avatar = info != null ? info.getAvatar() : "";
        return avatar;
    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("event_key_remind", this);
        // Passing null removes every pending callback, so no delayed reminder runs after destroy.
        mainHandler.removeCallbacksAndMessages(null);
    }

}
