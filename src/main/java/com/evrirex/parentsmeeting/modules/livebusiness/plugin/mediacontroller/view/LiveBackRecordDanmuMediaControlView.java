/*
 * Recorded-playback controller that adds a danmu on/off toggle and a send button. It also listens
 * on the "chat_message_provider" plugin event bus for question-status changes. When the user taps
 * the toggle, danmuOpen flips, the icon changes, the divider and send button are shown or hidden,
 * common danmu is paused and cleared or resumed, and status 0 or 1 is reported and logged. Event
 * status 1 blocks chat and closes danmu, and quesDisableChat records that the event closed it. Any
 * other status unblocks chat and reopens danmu only when that event had closed it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.danmu.DanmuBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;

/**
 * 录播弹幕
 */
public class LiveBackRecordDanmuMediaControlView extends BaseLiveBackMediaControlView implements Observer<PluginEventData> {
    //弹幕开关
    private ImageView ivDanmuOpen;
    //弹幕分割线
    private View vDanmuLine;
    //去逗聊
    private Button etDanmusend;

    //禁言
    private boolean disableChat = false;
    /**
     * Danmu starts open.
     */
    private boolean danmuOpen = true;
    /**
     * Set only when a status-1 event closes a danmu that was open, so enableChat can tell this
     * case from a close by the user.
     */
    private boolean quesDisableChat = false;

    /**
     * initClick uses ivDanmuOpen and etDanmusend with no null checks, so initViews must already
     * have found them before the constructor reaches that call.
     */
    public LiveBackRecordDanmuMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver, DataStorage dataStorage) {
        super(context, baseLivePluginDriver, dataStorage);
        PluginEventBus.register(baseLivePluginDriver, "chat_message_provider", this);
        initClick();
    }

    @Override
    public void initViews() {
        super.initViews();
        ivDanmuOpen = findViewById(R.id.iv_livebusiness_bottom_danmuopen);
        vDanmuLine = findViewById(R.id.v_livebusiness_bottom_danmuline);
        etDanmusend = findViewById(R.id.bt_livebusiness_bottom_danmusend);
    }

    private void initClick() {
        ivDanmuOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While chat is blocked, a tap only shows the toast and records the click; danmu
                // state is left unchanged.
                if (disableChat) {
                    XesToastUtils.showToast("当前不能发言哦!");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (danmuOpen) {
                    danmuOpen = false;
                    ivDanmuOpen.setImageResource(R.drawable.icon_livebusiness_bottom_danmuclose);
                    vDanmuLine.setVisibility(View.GONE);
                    etDanmusend.setVisibility(View.GONE);
                    // Closing both pauses and clears common danmu, while opening only resumes it.
                    DanmuBridge.pauseCommonDanmu(this.getClass());
                    DanmuBridge.clearCommonDanmu(this.getClass());
                    MessageActionBridge.danmuStatus(this.getClass(), 0);
                    LiveMsgLog.uploadCommentOpen(baseLivePluginDriver.getDLLogger(),false);
                } else {
                    danmuOpen = true;
                    ivDanmuOpen.setImageResource(R.drawable.icon_livebusiness_bottom_danmuopen);
                    vDanmuLine.setVisibility(View.VISIBLE);
                    etDanmusend.setVisibility(View.VISIBLE);
                    DanmuBridge.resumeCommonDanmu(this.getClass());
                    MessageActionBridge.danmuStatus(this.getClass(), 1);
                    LiveMsgLog.uploadCommentOpen(baseLivePluginDriver.getDLLogger(),true);

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        etDanmusend.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The same chat input call with argument 0 is made whether danmu is open or
                // closed.
                MessageActionBridge.showChatInput(LiveBackRecordDanmuMediaControlView.class, 0);
            }
        });
    }

    @Override
    public void onChanged(PluginEventData ms) {
        String event = ms.getOperation();
        // A switch on a null String throws NullPointerException. Operations other than
        // "chat_question_status" are ignored.
        switch (event) {
            case "chat_question_status":
                int status = ms.getInt("chat_question_status");
                // Only status 1 blocks chat. Any other value, such as 0, unblocks it.
                if (status == 1) {
                    disableChat();
                } else {
                    enableChat();
                }
                break;
        }

    }

    /**
     * The send button is always dimmed to 0.4 and disabled. The toggle is forced closed only when
     * it was open. Only view state changes here: DanmuBridge and MessageActionBridge are not
     * called.
     */
    private void disableChat() {
        disableChat = true;
        if (etDanmusend != null) {
            etDanmusend.setAlpha(0.4f);
            etDanmusend.setEnabled(false);
        }
        if (danmuOpen) {
            quesDisableChat = true;
            danmuOpen = false;
            ivDanmuOpen.setImageResource(R.drawable.icon_livebusiness_bottom_danmuclose);
            vDanmuLine.setVisibility(View.GONE);
            if (etDanmusend != null) {
                etDanmusend.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: open, then status 1 closes it and sets the flag, then status 0 reopens it. If the
     * user had closed danmu before status 1, the flag stays false and danmu stays closed.
     */
    private void enableChat() {
        disableChat = false;
        if (etDanmusend != null) {
            etDanmusend.setAlpha(1f);
            etDanmusend.setEnabled(true);
        }
        if (quesDisableChat && !danmuOpen) {
            danmuOpen = true;
            ivDanmuOpen.setImageResource(R.drawable.icon_livebusiness_bottom_danmuopen);
            vDanmuLine.setVisibility(View.VISIBLE);
            if (etDanmusend != null) {
                etDanmusend.setVisibility(View.VISIBLE);
            }
        }
        // The flag is cleared on every call, so a later enable will not reopen a danmu that the
        // user closed.
        quesDisableChat = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_liveback_record_media_controller_live;
    }

    @Override
    public int getVideoChangePopWindowLayoutId() {
        return R.layout.live_business_liveback_halfbody_zhujianghuifang_popwindow_layout;
    }

    @Override
    public int getSpeedPopWindowLayoutId() {
        return R.layout.live_business_liveback_halfbody_playspeed_popwindow_layout;
    }
}
