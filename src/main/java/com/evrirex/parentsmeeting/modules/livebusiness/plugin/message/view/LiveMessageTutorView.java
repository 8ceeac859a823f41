/*
 * A tutor chat panel that shows the message list together with an input row (text box, hot-word
 * popup and voice button) and two tabs. The video tab shows a clickable cover and sends
 * showChatVideo with 0. The message tab hides the cover and sends 1. setInputState enables or dims
 * the input row and can keep voice disabled by itself. switchChatFilter posts a system notice into
 * the same list, and setTopHeight resizes a top spacer and reveals the gap below it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.HotItemClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.PsThreeHotWordAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg.ThreeMsgAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IVoiceInputMessageAction;

import java.util.ArrayList;

public class LiveMessageTutorView extends BaseLiveMsgShowView {

    private ImageView ivHotword;
    private ImageView ivVoice;
    private RecyclerView rvMessage;
    private TextView tvInput;
    private ThreeMsgAdapter mMsgAdapter;
    private View vTop;
    private View vGap;
    private TextView tvVideoPlay;
    private TextView tvMsgView;
    private View vCover;

    public LiveMessageTutorView(Context context, IMsgProvider provider, ArrayList<LiveMsgEntity> messageEntities) {
        super(context, provider, messageEntities);
        Resources res = context.getResources();
        // Slots 1 and 2 share the content color, so those senders' names look like message text.
        nameColors[0] = res.getColor(R.color.COLOR_MSG_TYPE_PS_MYINE);
        nameColors[1] = res.getColor(R.color.COLOR_MSG_PS_CONTENT);
        nameColors[2] = res.getColor(R.color.COLOR_MSG_PS_CONTENT);
        nameColors[3] = res.getColor(R.color.COLOR_MSG_TYPE_PS_SYS);
    }


    @Override
    public int getLayoutId() {
        return R.layout.live_business_accompany_msg_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        rvMessage = findViewById(R.id.rv_live_business_message);
        ivHotword = findViewById(R.id.live_business_tv_hot_word);
        ivVoice = findViewById(R.id.live_business_iv_voice_word);
        tvInput = findViewById(R.id.live_business_tv_msg_input);
        vTop = findViewById(R.id.v_live_business_message_top);
        vGap = findViewById(R.id.v_live_business_message_gap);
        tvVideoPlay = findViewById(R.id.iv_video_many_people_video_play);
        tvMsgView = findViewById(R.id.iv_video_many_people_video_msg);
        vCover = findViewById(R.id.v_live_business_cover);
        // The cover starts visible and clickable, so it swallows taps on whatever lies beneath
        // until the message tab hides it.
        vCover.setVisibility(View.VISIBLE);
        vCover.setClickable(true);
        // INVISIBLE keeps the gap's space in the layout. setTopHeight makes it visible only for a
        // positive height.
        vGap.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initMsgRecycleView() {
        // Three opaque message colors; only the middle one differs, an amber tone.
        msgColors = new int[]{
                0xff212831,
                0xffffb92c,
                0xff212831
        };

        mMsgAdapter = new ThreeMsgAdapter(liveMessageEntities, nameColors, msgColors, null);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvMessage.setAdapter(mMsgAdapter);
        if (liveMessageEntities.size() > 1) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    @Override
    public void initListener() {
        ivHotword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built lazily on the first tap. initCommonWord must assign
                // mCommonWordWindow, because the next line dereferences it.
                if (mCommonWordWindow == null) {
                    initCommonWord();
                }
                if (mCommonWordWindow.isShowing()) {
                    mCommonWordWindow.dismiss();
                } else {
                    int offX;
                    int offY;
                    int[] location = new int[2];
                    ivHotword.getLocationInWindow(location);
                    // The popup's right edge lines up with the icon's right edge plus 5dp, and its
                    // bottom sits 3dp below the icon's top. For example, with the icon at (900,
                    // 1800) and 60 wide, a 400x300 popup and dp2px giving 10 and 6, offX =
                    // 900-400+60+10 = 570 and offY = 1800-300+6 = 1506.
                    offX = location[0] - mCommonWordWindow.getContentView().getMeasuredWidth() + ivHotword.getMeasuredWidth() + XesDensityUtils.dp2px(5);
                    offY = location[1] - mCommonWordWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(3);
                    // The computed offsets are stored in the base-class fields before the popup is
                    // shown with them.
                    mPopWinOffX = offX;
                    mPopWinOffY = offY;
                    mCommonWordWindow.showAtLocation(ivHotword, Gravity.NO_GRAVITY, mPopWinOffX, mPopWinOffY);
                }
                // The analytics click is recorded for both the show and the dismiss paths.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        rvMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouch = true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    isTouch = false;
                }
                return false;
            }
        });

        // mInputAction may be unset, in which case a tap does nothing.
        tvInput.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (mInputAction != null) {
                    mInputAction.showInput(true);
                }
            }
        });
        ivVoice.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Voice input opens only when the input action also implements
                // IVoiceInputMessageAction, and the voiceStart event is sent only in that case.
                if (mInputAction != null && mInputAction instanceof IVoiceInputMessageAction) {
                    ((IVoiceInputMessageAction) mInputAction).showVoiceInput(true);
                    MessageActionBridge.voiceStart(getClass());
                }
            }
        });
        tvVideoPlay.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The video tab shows the cover, swaps the tab colors and backgrounds, and sends
                // 0. The message tab below mirrors this with 1.
                vCover.setVisibility(View.VISIBLE);
                tvMsgView.setTextColor(mContext.getColor(R.color.COLOR_999999));
                tvMsgView.setBackgroundColor(mContext.getColor(android.R.color.transparent));
                tvVideoPlay.setTextColor(mContext.getColor(R.color.COLOR_333333));
                tvVideoPlay.setBackgroundResource(R.drawable.bg_tutor_accompany_msg_tab_select);
                MessageActionBridge.showChatVideo(getClass(), 0);
            }
        });
        tvMsgView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                vCover.setVisibility(View.GONE);
                tvVideoPlay.setTextColor(mContext.getColor(R.color.COLOR_999999));
                tvVideoPlay.setBackgroundColor(mContext.getColor(android.R.color.transparent));
                tvMsgView.setTextColor(mContext.getColor(R.color.COLOR_333333));
                tvMsgView.setBackgroundResource(R.drawable.bg_tutor_accompany_msg_tab_select);
                MessageActionBridge.showChatVideo(getClass(), 1);
            }
        });

    }

    @Override
    protected int getHotLayout() {
        return R.layout.live_business_ps_hotword_popwindow_layout_new;
    }


    @Override
    protected void initHotWordAdapter() {
        // Tapping an item sends the hot word found at that position in mHotWordRes. The popup
        // closes only when buildMsgAndSend returns true, so a refused send leaves it open.
        mHotWordAdapter = new PsThreeHotWordAdapter(mHotWordRes, new HotItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                String word = mHotWordRes.get(pos).text;
                if (LiveMessageTutorView.this.buildMsgAndSend(word, true)) {
                    mCommonWordWindow.dismiss();
                }
            }
        });
    }

    @Override
    protected void displayMsg(LiveMsgEntity msg) {
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
        if (!isTouch) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }


    @Override
    protected void switchChatFilter(int filterType) {
        String content;
        // Only filterType 1 produces the "teacher only" text; any other value produces the text
        // that turns it off.
        if (filterType == 1) {
            content = "只看老师";
        } else {
            content = "关闭只看老师";
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // The notice is created as a type-3 entity from the system-notice sender and goes through
        // handleSysMsg before addMessage appends it.
        LiveMsgEntity msg = new LiveMsgEntity(3, "系统通知", ssb);
        handleSysMsg(msg);
        addMessage(msg);
    }

    @Override
    protected void setInputState(boolean inputState, String forbidWord) {
        // Returns early when the views have not been found yet.
        if (tvInput == null || ivHotword == null) {
            return;
        }

        // forbidWord becomes the input's text in both states, so callers supply the text shown
        // while input is enabled as well.
        tvInput.setText(forbidWord);
        tvInput.setEnabled(inputState);
        ivHotword.setEnabled(inputState);
        ivVoice.setEnabled(inputState);
        if (inputState) {
            tvInput.setTextColor(mContext.getResources().getColor(R.color.COLOR_CC975D));
            ivHotword.setAlpha(1f);
            ivVoice.setAlpha(1f);
            // When the answer-question status is 2, voice is turned off again even though the rest
            // of the input row was just enabled.
            if (mChatStatus.getAnswerQuestionStatus() == 2) {
                disableVoiceInput(true);
            }
        } else {
            // Disabling also closes any open text input and dims the hot-word and voice icons to
            // 0.6 alpha.
            if (mInputAction != null) {
                mInputAction.showInput(false);
            }
            ivHotword.setAlpha(0.6f);
            ivVoice.setAlpha(0.6f);
            tvInput.setTextColor(mContext.getResources().getColor(R.color.COLOR_66CC975D));
        }
    }

    /*******************************语音消息***************************/

    @Override
    protected void disableVoiceInput(boolean disable) {
        // Uses the same 0.6 dim level as setInputState, so both paths look the same.
        if (ivVoice != null) {
            ivVoice.setAlpha(disable ? 0.6f : 1f);
            ivVoice.setEnabled(!disable);
        }
    }

    @Override
    public void setTopHeight(int height) {
        // The gap is only ever shown here, never hidden, while the spacer height is applied even
        // when it is 0.
        if (height > 0) {
            vGap.setVisibility(View.VISIBLE);
        }
        // The cast requires vTop to sit in a ConstraintLayout. Calling setLayoutParams again is
        // what triggers the relayout with the new height.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vTop.getLayoutParams();
        layoutParams.height = height;
        vTop.setLayoutParams(layoutParams);
    }

}
