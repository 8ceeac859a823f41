/*
 * Handles reminders pushed to a student in a live class: it receives room messages, shows an
 * in-room reminder or posts a system notification, and reports the result back over IRC. onMessage
 * parses the payload and passes notices 134 and 10131 to onNotice. For 10131, a text or voice
 * bubble is shown in RemindPager. For 134 from "f", reason 1 goes to the pager and reason 3 goes
 * to a sound plus a notification. Both 134 paths first ask InteractionHelper whether an
 * interaction is open, using state that onChanged keeps current from "question_control" events,
 * and then send errCode 0 or 1 through sendToTeacher.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.remind;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.business.LiveMessageEmojiParser;
import com.evrirex.lib.frameutils.check.XesRegexUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暂离提醒驱动
 * <p>
 * errCode
 * 0=成功
 * 1=互动提醒失败，处于互动时无法使用
 */
public class RemindDriver extends BaseLivePluginDriver implements RemindPager.Callback, Observer<PluginEventData> {
    private static final String LOGTAG = "LiveRemind";
    private static final String roleType = "4";
    private static final String chatBackType = "166";
    /**
     * Read from the provider's weak reference once, at construction, and then used for views,
     * sounds, the notification and message sizing.
     */
    private Context mContext;
    /**
     * Built lazily the first time a reason-3 notice needs a sound, and released in onDestroy only
     * if it was built.
     */
    private SoundPoolHelper soundPoolHelper;
    private ILiveRoomProvider mILiveRoomProvider;
    private RemindPager remindPager;

    public RemindDriver(ILiveRoomProvider liveAndBackDebug, Bundle idStr) {
        super(liveAndBackDebug, idStr);
        this.mILiveRoomProvider = liveAndBackDebug;
        this.mContext = liveAndBackDebug.getWeakRefContext().get();
        // Routes "question_control" events to onChanged, which is what feeds question open/close
        // state into InteractionHelper.
        PluginEventBus.register(this, "question_control", this);
        initPager();
        mContext.getPackageManager();
    }

    private void initPager() {
        // mDLLoggerToDebug must be assigned here, before any reminder path logs through it.
        mDLLoggerToDebug = new DLLoggerToDebug(this.mILiveRoomProvider.getDLLogger(), LOGTAG);
        this.remindPager = new RemindPager(this, mILiveRoomProvider);
        this.remindPager.setCallback(this);
        // Empties the interaction map so that a question left open from an earlier room cannot
        // block reminders in this one.
        InteractionHelper.getInstance().onLiveInited();
    }

    /**
     * Places a row of buttons over the "live_video" region. Two buttons push sample 10131 payloads
     * through the IRC test dispatcher, and the third calls onNotice directly with from "f",
     * remindType "1" and reason "1".
     */
    private void test() {
        EmptyRelePlugView emptyView = new EmptyRelePlugView(mContext);
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        String viewLevel = this.getPluginConfData().getViewLevel("remind");
        mLiveRoomProvider.addView(this, emptyView, viewLevel, liveViewRegion);
        LinearLayout linearLayout = new LinearLayout(mContext);
        Button button = new Button(mContext);
        button.setText("文字提示");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mILiveRoomProvider.getIrcControllerProvider().testDispatchIrcMessage("10131", "{\"type\":\"10131\",\"interactId\":\"1646899349\",\"avatar\":\"https://img.example/teacher/2021/05/20/16214818322_fudao.png\",\"content\":\"和环境环境\",\"contentType\":1,\"teacherIrcId\":\"f_3_1704343_10102_2\",\"voiceUrl\":\"\",\"voiceLength\":0,\"panelId\":\"\"}", "f_1");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button);
        Button button1 = new Button(mContext);
        button1.setText("语音提示");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mILiveRoomProvider.getIrcControllerProvider().testDispatchIrcMessage("10131", "{\"type\":\"10131\",\"interactId\":\"1646897129\",\"avatar\":\"https://img.example/teacher/2021/05/20/16214818322_fudao.png\",\"content\":\"null\",\"contentType\":2,\"teacherIrcId\":\"f_3_1704343_10102_2\",\"voiceUrl\":\"http://audio.example/tutorAudio/1704343_10102_2022_03_10_15_25_22.aac\",\"voiceLength\":5,\"panelId\":\"\"}", "f_1");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button1);
        Button button2 = new Button(mContext);
        button2.setText("提示");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject tips = new JSONObject();
                try {
                    tips.put("from", "f");
                    tips.put("remindType", "1");
                    tips.put("reason", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onNotice(tips, 134);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.addView(button2);
        emptyView.addView(linearLayout);
    }

    int messageSize;
    /**
     * Computed once and cached while non-zero, as the larger of (screen width * 320 / 1280 / 13)
     * and 12 * density. Example: width 1280 at density 2.0 gives 24 (24.6 truncated) against 24,
     * so 24. Width 2400 at density 2.75 gives 46 against 33, so 46.
     */
    protected int getMsgSize() {
        if (messageSize==0) {
            int width = XesScreenUtils.getScreenWidth();
            int fontSize = (int) ((width * 320f / 1280) / 13);
            // This local shadows the field of the same name; the field is assigned only after the
            // max is taken.
            int messageSize = (int) (12 * XesScreenUtils.getScreenDensity());
            messageSize = Math.max(messageSize, fontSize);
            this.messageSize = messageSize;
        }
        return messageSize;
    }

    /**
     * noticeAction selects the payload layout; any code other than 10131 or 134 matches no case
     * and does nothing.
     */
    public void onNotice(JSONObject jsonObject, int noticeAction) {
        switch (noticeAction) {
            case 10131:
                String teacherText = jsonObject.optString("content");
                // contentType 1 means text and 2 means voice. Any other value, including the 0
                // that optInt returns when the key is missing, shows nothing.
                int contenType = jsonObject.optInt("contentType");
                String avatar = jsonObject.optString("avatar");
                String interactId = jsonObject.optString("interactId");
                if (contenType == 1) {//文字
                    if (!TextUtils.isEmpty(teacherText)) {
                        // The text is passed through chatSendContentDeal before emoji conversion,
                        // and the emoji parser is given getMsgSize as its size. Empty content
                        // shows nothing.
                        teacherText = XesRegexUtils.chatSendContentDeal(teacherText);
                        SpannableStringBuilder sbBuilder = LiveMessageEmojiParser.convertToHtml(teacherText, mContext, getMsgSize());
                        if (remindPager != null) {
                            // The interact id is set before the bubble is shown; a missing key
                            // yields an empty string from optString.
                            remindPager.setInteractId(interactId);
                            remindPager.showRemindMsg(avatar, sbBuilder);
                        }
                    }
                } else if (contenType == 2) {//语音
                    String voiceUrl = jsonObject.optString("voiceUrl");
                    // An empty or missing voiceUrl drops the message; voiceLength defaults to 0
                    // when absent.
                    if (!TextUtils.isEmpty(voiceUrl)) {
                        int length = jsonObject.optInt("voiceLength");
                        if (remindPager != null) {
                            remindPager.setInteractId(interactId);
                            remindPager.showRemindVoice(avatar, voiceUrl, length);
                        }
                    }
                }
                break;
            case 134:
                String from = jsonObject.optString("from");
                // Only the first character of from is compared, so "f_1" becomes "f". An empty
                // from stays empty and fails the check.
                if (from.length() > 1) {
                    from = from.substring(0, 1);
                }
                // Missing keys default to -1, so they never match the accepted values. Android's
                // optInt also converts numeric strings, which is why the string "1" in the local
                // debug payload matches.
                int remindType = jsonObject.optInt("remindType", -1);
                int reason = jsonObject.optInt("reason", -1);
                // Reason 1 is handled by the pager and reason 3 by a system notification. Any
                // other reason, sender or remindType gets no reply to the teacher.
                if ("f".equals(from) && remindType == 1) {
                    if (reason == 1) {
                        // 1=互动题未作答
                        this.showRemindPager(remindType, reason);
                    } else if (reason == 3) {
                        // 3=暂离
                        this.systemNotice(remindType, reason);
                    }
                }
        }
    }

    /**
     * Returns the helper's default codes plus 134 and 10131, so the 15 defaults give 17 entries.
     * The contains checks stop repeated calls from adding those two codes twice. The additions go
     * into the shared list itself, so they persist in the singleton until release.
     */
    public int[] getNoticeFilter() {
        List<Integer> noticeList = InteractionHelper.getInstance().getNoticeCodeList();
        if (!noticeList.contains(134)) {
            noticeList.add(134);
        }
        if (!noticeList.contains(10131)) {
            noticeList.add(10131);
        }
        int[] noticeArray = new int[noticeList.size()];
        for (int i = 0; i < noticeList.size(); i++) {
            noticeArray[i] = noticeList.get(i).intValue();
        }
        return noticeArray;
    }

    private void showRemindPager(final int remindType, final int remindReason) {
        // Posted through LiveMainHandler, so the interaction check happens when the runnable
        // executes, not when the notice arrived.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (remindPager != null) {
                        InteractionHelper.InteractionState state = InteractionHelper.getInstance().getCurrentInteractionState();
                        // With no open interaction, the pager is shown and errCode 0 is reported;
                        // otherwise errCode 1 is reported and nothing is shown.
                        if (state == null) {
                            remindPager.showRemind();
                            sendToTeacher(0, remindReason, remindType);
                            mDLLoggerToDebug.d("互动题未作答提醒成功");
                        } else {
                            mDLLoggerToDebug.d("互动题未作答提醒失败: 处于互动中=" + state.toString());
                            sendToTeacher(1, remindReason, remindType);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mDLLoggerToDebug.e("互动题未作答提醒错误", e);
                    LiveCrashReport.postCatchedException(TAG, e);
                }
            }
        });
    }

    /**
     * Uses the same open-interaction check as showRemindPager, but on success it plays a sound and
     * posts a system notification instead of showing the pager.
     */
    private void systemNotice(final int remindType, final int remindReason) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    InteractionHelper.InteractionState state = InteractionHelper.getInstance().getCurrentInteractionState();
                    if (state == null) {
                        if (soundPoolHelper == null) {
                            initSoundPoolHelper();
                        }
                        // Plays the raw reminder sound at volume 1.0 before the notification is
                        // posted.
                        soundPoolHelper.playMusic(R.raw.livebusiness_remind_sound, 1.0f, false);
                        notification(mContext, "课堂提醒", "上课时要认真听讲哦！");
                        // errCode 0 is sent even if notification() failed, because that method
                        // catches its own exceptions.
                        sendToTeacher(0, remindReason, remindType);
                    } else {
                        mDLLoggerToDebug.d("暂离提醒失败：处于互动中=" + state.toString());
                        sendToTeacher(1, remindReason, remindType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mDLLoggerToDebug.e("暂离提醒错误", e);
                    LiveCrashReport.postCatchedException(TAG, e);
                }
            }
        });
    }

    /// 反馈提醒结果
    public void sendToTeacher(int errCode, int suspendReason, int remindType) {
        // Builds a type "134" reply carrying the result code, the original reason and remindType,
        // plus the student's id and name from room storage. A failure, such as missing user info,
        // is logged and reported instead of thrown.
        try {
            JSONObject object = new JSONObject();
            object.put("type", "134");
            object.put("errCode", errCode);
            object.put("reason", suspendReason);
            object.put("remindType", remindType);
            object.put("stuId", this.mILiveRoomProvider.getDataStorage().getUserInfo().getId());
            object.put("stuName", this.mILiveRoomProvider.getDataStorage().getUserInfo().getName());
            sendNoticeToCoun(object);
        } catch (Exception e) {
            e.printStackTrace();
            mDLLoggerToDebug.e("sendICR2Teacher error", e);
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    /**
     * Every reply goes out on the counselor channel as the JSON object's string form.
     */
    private void sendNoticeToCoun(JSONObject object) {
        this.mILiveRoomProvider.getIrcControllerProvider().sendNoticeToCounselor(object.toString());
    }

    private void initSoundPoolHelper() {
        this.soundPoolHelper = new SoundPoolHelper(mContext, 1, 3);
    }

    private void notification(Context context, String title, String content) {
        try {
            // The channel id is the package name plus ".liveremind"; the builder and the channel
            // created below share this id.
            String channelId = context.getPackageName() + ".liveremind";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(com.evrirex.parentsmeeting.base.R.drawable.ic_launch)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setAutoCancel(true);

            // Tapping the notification starts the app's launch activity by explicit class name, in
            // a new task, resetting that task if needed.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setClassName(mContext.getPackageName(), "com.evrirex.parentsmeeting.module.home.LaunchActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across reminders
            // and updates it each time.
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            // From API 26, a notification only shows on an existing channel, so the channel is
            // registered before notify. Repeating the call with the same id does not create a
            // second channel.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel(channelId, "课堂提醒", NotificationManager.IMPORTANCE_LOW);
                channel.setVibrationPattern(new long[]{1000L, 500L, 2000L});
                notificationManager.createNotificationChannel(channel);
                // The notification id is fixed at 1, so a newer reminder replaces the previous one
                // instead of stacking.
                notificationManager.notify(1, builder.build());
            } else {
                NotificationManagerCompat managerCompat = NotificationManagerCompat.from(mContext.getApplicationContext());
                managerCompat.notify(1, builder.build());
            }
            mDLLoggerToDebug.d("暂离提醒成功");
        } catch (Exception e) {
            e.printStackTrace();
            mDLLoggerToDebug.e("暂离提醒notification error", e);
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    /**
     * Releases the sound pool if one was made, and tears down the shared InteractionHelper,
     * emptying its code list and state map.
     */
    @Override
    public void onDestroy() {
        if (this.soundPoolHelper != null) {
            this.soundPoolHelper.release();
        }
        InteractionHelper.getInstance().release();
    }

    /**
     * RemindPager callback that sends a type "166" notice with the student id and the given panel
     * id to the counselor. Any failure is reported instead of thrown.
     */
    @Override
    public void sendToTeacher(String panelId) {
        try {
            JSONObject object = new JSONObject();
            object.put("stuId", this.mILiveRoomProvider.getDataStorage().getUserInfo().getId());
            object.put("type", "166");
            object.put("panelId", panelId);
            sendNoticeToCoun(object);
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    @Override
    public void onMessage(String type, String s) {
        try {
            // The body is parsed before the switch, so any message that is not valid JSON,
            // including a "mode" one, is dropped with only a printed stack trace.
            JSONObject jsonObject = new JSONObject(s);
            switch (type) {
                case "134":
                    onNotice(jsonObject, 134);
                    break;
                case "10131":
                    onNotice(jsonObject, 10131);
                    break;
                // A "mode" message closes whatever reminder the pager is showing.
                case "mode":
                    if (remindPager != null) {
                        remindPager.closeRemind();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "question_public" marks the event's ircTypeKey as open (1) and "question_close" marks it as
     * closed (0); other operations are ignored. Because the map is keyed by that string, a
     * repeated open or close simply overwrites the entry.
     */
    @Override
    public void onChanged(PluginEventData pluginEventData) {
        String operation = pluginEventData.getOperation();
        switch (operation) {
            case "question_public":
                InteractionHelper.getInstance().updateState(pluginEventData.getString("ircTypeKey"), 1);
                break;
            case "question_close":
                InteractionHelper.getInstance().updateState(pluginEventData.getString("ircTypeKey"), 0);
                break;
        }
    }
}
