/*
 * Builds the bottom control bar for half-body recorded playback of a live lesson: a chat-filter
 * toggle, text and voice chat buttons, and a horizontal strip of preset hot words. The constructor
 * loads the hot-word list and then wires the strip. initViews looks up the buttons and the strip
 * that initListener and the chat methods later use. Every chat action is forwarded through
 * MessageActionBridge with this class as the sender. setChatStatus drives enabling and disabling,
 * and disabling the strip also stops hot-word taps from sending, because the click handler checks
 * the strip's enabled state.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.HotItemClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.HotWordAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;

import java.util.ArrayList;

/**
 * 直播转录播半身像视频回放 - 控制面板
 */
public class LiveBackRecordHalfBodyMediaControlView extends BaseLiveBackMediaControlView {

    /**
     * Preset hot-word entries read in the constructor; a tapped position in the strip indexes
     * straight into this list when the word is sent.
     */
    private ArrayList<EmojiBean> mHotWordRes;

    private Button btMsgState, btMesOpen, btMesOpenVoice;
    private RecyclerView rclHotWord;

    // 不同聊天状态的标记
    private static final int CHAT_SATE_ALL = 1;
    /**
     * Only these two values are used; switchChatState flips between them and does nothing for any
     * other value.
     */
    private static final int CHAT_SATE_TEACHER = 3;

    // 默认是显示所有消息
    private int mChatState = CHAT_SATE_ALL;

    public LiveBackRecordHalfBodyMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver, DataStorage dataStorage) {
        super(context, baseLivePluginDriver, dataStorage);
        // Must be assigned before init() runs, because the adapter built there is given this list.
        mHotWordRes = EmojiHelper.getHotWordList();
        // Relies on rclHotWord having been looked up by initViews; if it were still null,
        // setLayoutManager would throw.
        init();
    }

    @Override
    protected void initListener() {
        // Runs the base listeners first and then attaches handlers to the buttons found in
        // initViews, so initViews must have run before this.
        super.initListener();

        // 聊天对象状态切换
        btMsgState.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                LiveBackRecordHalfBodyMediaControlView.this.switchChatState();
            }
        });

        // 文字发消息
        btMesOpen.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                MessageActionBridge.showChatInput(LiveBackRecordHalfBodyMediaControlView.class, 0);

            }
        });

        // 语音发消息
        btMesOpenVoice.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The voice path hides this control panel before asking for input mode 1, while
                // the text path keeps it visible and asks for mode 0.
                LiveBackRecordHalfBodyMediaControlView.this.hide();
                MessageActionBridge.showChatInput(LiveBackRecordHalfBodyMediaControlView.class, 1);
            }
        });
    }


    private void init() {
        initCommonWord();

    }

    // 常用语初始化
    private void initCommonWord() {
        rclHotWord.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

        HotWordAdapter hotWordAdapter = new HotWordAdapter(mHotWordRes, new HotItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The strip is disabled when chat is blocked (see disableChat), so a tap on the
                // dimmed strip sends nothing.
                if (rclHotWord.isEnabled()) {
                    // 发送聊天消息
                    MessageActionBridge.sendHotWord(LiveBackRecordHalfBodyMediaControlView.class, mHotWordRes.get(position).text);

                }
            }
        });

        rclHotWord.setAdapter(hotWordAdapter);

        // add margin
        if (rclHotWord.getItemDecorationCount() == 0) {
            rclHotWord.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    // Every item except the first gets 15dp on the left, and the last gets 7dp on
                    // the right. With three words the offsets are (0,0), (15dp,0) and (15dp,7dp),
                    // and a single word gets (0,7dp).
                    outRect.set(position != 0 ? XesDensityUtils.dp2px(15) : 0, 0, position == state.getItemCount() - 1 ? XesDensityUtils.dp2px(7) : 0, 0);
                }
            });
        }
    }


    @Override
    public void initViews() {
        super.initViews();
        // 半身像底部操作栏是显示的
        findViewById(R.id.ll_livevideo_bottom_controller).setVisibility(View.VISIBLE);
        // These four lookups feed initListener, initCommonWord and the enable and disable methods,
        // all of which dereference them.
        btMsgState = (Button) findViewById(R.id.btn_livevideo_halbody_msg_state);
        btMesOpen = (Button) findViewById(R.id.bt_livevideo_message_open);
        btMesOpenVoice = (Button) findViewById(R.id.bt_livevideo_message_open_voice);
        rclHotWord = (RecyclerView) findViewById(R.id.rl_livevideo_halbody_hotword);


    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_liveback_record_halfbody_media_controller_live;
    }

    @Override
    public int getVideoChangePopWindowLayoutId() {
        return R.layout.live_business_liveback_halfbody_zhujianghuifang_popwindow_layout;
    }

    @Override
    public int getSpeedPopWindowLayoutId() {
        return R.layout.live_business_liveback_halfbody_playspeed_popwindow_layout;
    }

    @Override
    protected boolean showSeekBarWhenNotFinishCourse() {
        return false;
    }

    /**
     * Status 0 enables chat, and any other value, including negatives, disables it.
     */
    public void setChatStatus(int status) {
        if (status == 0) {
            //开启聊天
            autoDisableLiveMessage(false);
        } else {
            //屏蔽聊天
            autoDisableLiveMessage(true);
        }
    }

    public void autoDisableLiveMessage(boolean disable) {

        if (disable) {
            disableChat();
        } else {
            enableChat();
        }
    }

    private void switchChatState() {
        // Each call moves to the other state and keeps the button drawable and the message filter
        // in step with mChatState.
        if (mChatState == CHAT_SATE_ALL) {
            mChatState = CHAT_SATE_TEACHER;

            btMsgState.setBackgroundResource(R.drawable.live_business_teacher_msg);
            // 告诉消息模块，只显示老师的消息
            MessageActionBridge.filterMsg(LiveBackRecordHalfBodyMediaControlView.class, 1);

        } else if (mChatState == CHAT_SATE_TEACHER) {
            mChatState = CHAT_SATE_ALL;
            btMsgState.setBackgroundResource(R.drawable.live_business_all_msg);
            // 告诉消息模块，显示所有消息
            MessageActionBridge.filterMsg(LiveBackRecordHalfBodyMediaControlView.class, 0);

        }
    }

    private void disableChat() {
        if (btMsgState != null) {
            // Dims the control to 40% opacity and disables it, so it looks and behaves inactive;
            // enableChat restores 1.0 opacity and the enabled state.
            btMesOpen.setAlpha(0.4f);
            btMesOpen.setEnabled(false);

        }

        if (rclHotWord != null) {
            rclHotWord.setAlpha(0.4f);
            rclHotWord.setEnabled(false);
        }

        if (btMesOpenVoice != null) {
            btMesOpenVoice.setAlpha(0.4f);
            btMesOpenVoice.setEnabled(false);
        }

        // Passes -1 rather than the 0 or 1 used by the text and voice buttons; enableChat sends no
        // matching call.
        MessageActionBridge.showChatInput(LiveBackRecordHalfBodyMediaControlView.class, -1);

    }

    private void enableChat() {
        if (btMsgState != null) {
            btMesOpen.setAlpha(1.0f);
            btMesOpen.setEnabled(true);
        }

        if (rclHotWord != null) {
            rclHotWord.setAlpha(1.0f);
            rclHotWord.setEnabled(true);
        }

        if (btMesOpenVoice != null) {
            btMesOpenVoice.setAlpha(1.0f);
            btMesOpenVoice.setEnabled(true);
        }
    }

}
