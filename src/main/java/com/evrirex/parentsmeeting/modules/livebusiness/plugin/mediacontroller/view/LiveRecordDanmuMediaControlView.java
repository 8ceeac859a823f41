/*
 * Extends the live controller with a danmu on/off button and a send button that opens the chat
 * input. It registers itself for "chat_message_provider" plugin events and reacts only to
 * "chat_question_status". Status 1 disables chat and closes the danmu if it is open. Any other
 * value re-enables chat and reopens the danmu only if the question had closed it. The flags
 * disableChat, danmuOpen and quesDisableChat are shared between the click handler and these event
 * handlers to keep the user's choice apart from the question's.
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
 * 直播总的控制器
 */

public class LiveRecordDanmuMediaControlView extends LiveMediaControlView implements Observer<PluginEventData> {

    private ImageView ivDanmuOpen;
    private View vDanmuLine;
    private Button etDanmusend;
    private boolean disableChat = false;
    /**
     * Starts true, matching the open icon that the click handler and enableChat set when the danmu
     * is open.
     */
    private boolean danmuOpen = true;
    /**
     * Set only when disableChat closes a danmu the user had open, so enableChat reopens only what
     * the question closed.
     */
    private boolean quesDisableChat = false; //问答是否正在进行

    /**
     * Kept so the click handler can reach getDLLogger for the on/off log.
     */
    BaseLivePluginDriver baseLivePluginDriver;

    public LiveRecordDanmuMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver, DataStorage dataStorage) {
        super(context, baseLivePluginDriver, dataStorage);
        this.baseLivePluginDriver = baseLivePluginDriver;
        // Registered for the lifetime of the view; onChanged receives every event on this channel.
        PluginEventBus.register(baseLivePluginDriver, "chat_message_provider", this);
        initClick();
    }

    @Override
    public void initViews() {
        super.initViews();
        ivDanmuOpen = (ImageView) findViewById(R.id.iv_livebusiness_bottom_danmuopen);
        vDanmuLine = findViewById(R.id.v_livebusiness_bottom_danmuline);
        etDanmusend = (Button) findViewById(R.id.bt_livebusiness_bottom_danmusend);
    }

    private void initClick() {
        ivDanmuOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a question has chat disabled, a tap only shows a toast and leaves the
                // danmu state unchanged.
                if (disableChat) {
                    XesToastUtils.showToast("当前不能发言哦!");
                    // The tracking call is repeated here because the early return skips the one at
                    // the end.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (danmuOpen) {
                    danmuOpen = false;
                    ivDanmuOpen.setImageResource(R.drawable.icon_livebusiness_bottom_danmuclose);
                    vDanmuLine.setVisibility(View.GONE);
                    etDanmusend.setVisibility(View.GONE);
                    DanmuBridge.pauseCommonDanmu(this.getClass());
                    // Turning the danmu off also clears what is on screen; turning it back on only
                    // resumes.
                    DanmuBridge.clearCommonDanmu(this.getClass());
                    // The status sent is 0 for off and 1 for on, matching the logged click_type of
                    // "2" and "1".
                    MessageActionBridge.danmuStatus(this.getClass(), 0);
                    LiveMsgLog.uploadCommentOpen(baseLivePluginDriver.getDLLogger(), false);
                } else {
                    danmuOpen = true;
                    ivDanmuOpen.setImageResource(R.drawable.icon_livebusiness_bottom_danmuopen);
                    vDanmuLine.setVisibility(View.VISIBLE);
                    etDanmusend.setVisibility(View.VISIBLE);
                    DanmuBridge.resumeCommonDanmu(this.getClass());
                    MessageActionBridge.danmuStatus(this.getClass(), 1);
                    LiveMsgLog.uploadCommentOpen(baseLivePluginDriver.getDLLogger(), true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        etDanmusend.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // No disableChat check is needed here, because disableChat also disables this
                // button.
                MessageActionBridge.showChatInput(LiveRecordDanmuMediaControlView.class, 0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_media_controller_live_danmu;
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        String operation = pluginEventData.getOperation();
        switch (operation) {
            case "chat_question_status":
                // Example: status 1 disables chat; 0 or any other value enables it.
                if (pluginEventData.getInt("chat_question_status") == 1) {
                    disableChat();
                } else {
                    enableChat();
                }
                break;
        }
    }

    /**
     * Unlike the user toggle, this sends no danmuStatus and writes no log. If the user had already
     * closed the danmu, quesDisableChat stays false and the danmu stays closed afterwards.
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
            DanmuBridge.pauseCommonDanmu(this.getClass());
            DanmuBridge.clearCommonDanmu(this.getClass());
        }

    }

    private void enableChat() {
        disableChat = false;

        if (etDanmusend != null) {
            etDanmusend.setAlpha(1f);
            etDanmusend.setEnabled(true);
        }
        // Reopens only when this view closed the danmu for the question and the danmu is still
        // closed.
        if (quesDisableChat && !danmuOpen) {
            danmuOpen = true;
            ivDanmuOpen.setImageResource(R.drawable.icon_livebusiness_bottom_danmuopen);
            vDanmuLine.setVisibility(View.VISIBLE);
            if (etDanmusend != null) {
                etDanmusend.setVisibility(View.VISIBLE);
            }
            DanmuBridge.resumeCommonDanmu(this.getClass());
        }
        // Always reset, so a later question starts from a clean state.
        quesDisableChat = false;
    }
}
