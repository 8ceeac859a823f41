/*
 * Builds the 1v6 chat panel on top of BaseLiveMessageView: a vertical message list plus hot-word,
 * voice and text input buttons. initViews must run before initMsgRecycleView and initListener,
 * because both use the views it looks up. New or refreshed messages notify the adapter and jump to
 * the newest row, unless the user is touching the list. The hot-word popup is built on the first
 * tap and placed just above its button. Filter changes post system notices, and chat-status
 * changes enable or dim the input controls and show a tip.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.HotItemClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.ThreeHotWordAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg.ThreeMsgAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IVoiceInputMessageAction;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.RecyclerViewDivider;

import java.util.ArrayList;

public class LiveMessage1v6View extends BaseLiveMessageView {
    private ImageView ivHotword;
    private ImageView ivVoice;
    private ImageView ivInput;
    private RecyclerView rvMessage;
    private TextView tvCloseTip;
    private boolean hasInit;
    private boolean lastOpenChat = true;
    private ThreeMsgAdapter mMsgAdapter;
    /**
     * Remembers the previous filter, so that leaving filter 1 can post an extra closing notice.
     */
    private int lastFilterType;

    public LiveMessage1v6View(Context context, IMsgProvider provider, ArrayList<LiveMsgEntity> detailInfo) {
        super(context, provider, detailInfo);
        Resources resources = context.getResources();
        // Index 0 is the user's own name colour, 1 and 2 share the "other" colour, and 3 is the
        // system colour, which matches the type 3 used for every system notice built below.
        nameColors[0] = resources.getColor(R.color.COLOR_MSG_TYPE_PS_MYINE);
        nameColors[1] = resources.getColor(R.color.COLOR_MSG_TYPE_PS_OTHER);
        nameColors[2] = resources.getColor(R.color.COLOR_MSG_TYPE_PS_OTHER);
        nameColors[3] = resources.getColor(R.color.COLOR_MSG_TYPE_PS_SYS);
    }

    @Override
    public void initViews() {
        super.initViews();
        rvMessage = (RecyclerView) findViewById(R.id.rv_live_business_message);
        ivHotword = (ImageView) findViewById(R.id.live_business_iv_hot_word);
        ivVoice = (ImageView) findViewById(R.id.live_business_iv_voice_word);
        ivInput = (ImageView) findViewById(R.id.live_business_iv_msg_input);
        tvCloseTip = (TextView) findViewById(R.id.live_business_tv_close_chat);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_1v6_msg_layout_new;
    }

    @Override
    protected void initMsgRecycleView() {
        // Three message text colours, a light grey followed by two dark greys, passed to the
        // adapter along with nameColors.
        msgColors = new int[]{Color.parseColor("#999999"), Color.parseColor("#333333"), Color.parseColor("#333333")};
        mMsgAdapter = new ThreeMsgAdapter(liveMessageEntities, nameColors, msgColors, null);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvMessage.setAdapter(mMsgAdapter);
        // Opens at the newest message; a list with one or no entries needs no scroll.
        if (liveMessageEntities.size() > 1) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    @Override
    public void initListener() {
        ivHotword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is created on the first tap only, and later taps toggle the same
                // window.
                if (mCommonWordWindow == null) {
                    initCommonWord();
                }
                if (mCommonWordWindow.isShowing()) {
                    mCommonWordWindow.dismiss();
                } else {
                    //获取需要在其上方显示的控件的位置信息
                    int[] location = new int[2];
                    ivHotword.getLocationInWindow(location);
                    // Centres the popup over the icon using the size measured in initCommonWord;
                    // e.g. icon x 500, width 40 and popup width 200 give 500 - (100 - 20) = 420.
                    int wordOffX = location[0] - (mCommonWordWindow.getContentView().getMeasuredWidth() / 2 - ivHotword.getWidth() / 2);
                    // Places the popup's bottom edge 3dp below the icon's top edge, so the two
                    // overlap slightly; e.g. icon y 1000 and popup height 300 give 700 plus 3dp.
                    int wordOffY = location[1] - mCommonWordWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(3.0F);
                    //在控件正上方显示
                    mPopWinOffX = wordOffX;
                    mPopWinOffY = wordOffY;
                    mCommonWordWindow.showAtLocation(ivHotword, Gravity.NO_GRAVITY, mPopWinOffX, mPopWinOffY);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // isTouch is true from finger down to up or cancel, and while it is set displayMsg and
        // refreshList skip auto-scrolling so a user reading older messages isn't pulled away;
        // returning false lets the RecyclerView still scroll.
        rvMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouch = true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

                    isTouch = false;
                }
                return false;
            }
        });

        ivInput.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The tap does nothing until an input action has been set.
                if (mInputAction != null) {
                    mInputAction.showInput(true);
                }
            }
        });
        ivVoice.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Voice input opens only when the input action also implements
                // IVoiceInputMessageAction; otherwise the tap is ignored.
                if (mInputAction != null && mInputAction instanceof IVoiceInputMessageAction) {
                    ((IVoiceInputMessageAction) mInputAction).showVoiceInput(true);
                }
            }
        });
    }

    /**
     * Redraws the whole list rather than inserting one row, then follows the newest message unless
     * the user is touching the list.
     */
    protected void displayMsg(LiveMsgEntity entity) {
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
        if (!isTouch) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    @Override
    public void refreshList() {
        super.refreshList();
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
        if (!isTouch) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    @Override
    protected int getHotLayout() {
        return super.getHotLayout();
    }

    @Override
    protected void initCommonWord() {
        initHotWord();
        // Builds a focusable wrap-content popup with a transparent background that closes when
        // touched outside.
        View wordView = View.inflate(mContext, R.layout.live_business_ps_hotword_popwindow_layout_3v3, null);
        mCommonWordWindow = new PopupWindow(wordView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mCommonWordWindow.setBackgroundDrawable(dw);
        mCommonWordWindow.setOutsideTouchable(true);
        rvCommonWord = wordView.findViewById(R.id.live_business_lv_hotword);
        // Two-column grid of hot words.
        rvCommonWord.setLayoutManager(new GridLayoutManager(mContext, 2));//二列
        initHotWordAdapter();
        rvCommonWord.setAdapter(mHotWordAdapter);
        initHotRecycleView();
        // Measures the content with unspecified size specs so that getMeasuredWidth and
        // getMeasuredHeight are valid when the click handler positions the popup, before it is
        // first shown.
        wordView.measure(0, 0);
    }

    @Override
    protected void initHotWordAdapter() {
        mHotWordAdapter = new ThreeHotWordAdapter(mHotWordRes, new HotItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String text = mHotWordRes.get(position).text;
                // The popup closes only when buildMsgAndSend reports success, so after a failed
                // send it stays open.
                if (buildMsgAndSend(text, true)) {
                    mCommonWordWindow.dismiss();
                }
            }
        });
    }

    @Override
    protected void initHotRecycleView() {
        rvCommonWord.setBackgroundResource(R.drawable.live_business_ps_3v3_hotword_bg);
        rvCommonWord.addItemDecoration(
                new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 2,
                        mContext.getResources().getColor(R.color.COLOR_1A878E9A)));
    }

    /**
     * Posts a system notice for each filter change; e.g. going from 1 to 0 posts the closing
     * notice and then the class-chat notice, while going from 0 to 2 posts only the group-chat
     * notice.
     */
    protected void switchChatFilter(int filterType) {
        if (filterType == 1) {
            SpannableStringBuilder msg = new SpannableStringBuilder("只看老师");
            addMessage(new LiveMsgEntity(3, "系统通知", msg));
        } else {
            if (lastFilterType == 1) {
                SpannableStringBuilder msg = new SpannableStringBuilder("关闭只看老师");
                addMessage(new LiveMsgEntity(3, "系统通知", msg));
            }
            String text = "查看本班聊天消息";
            if (filterType == 2) {
                text = "查看本组聊天消息";
            }
            SpannableStringBuilder msg = new SpannableStringBuilder(text);
            addMessage(new LiveMsgEntity(3, "系统通知", msg));
        }
        lastFilterType = filterType;
    }

    /**
     * The three buttons are touched only if all of them have been found, and only when ivInput's
     * enabled state differs from the one requested, so repeat calls with the same state leave the
     * tip text unchanged.
     */
    protected void setInputState(boolean enable, String tips) {
        if (ivInput != null && ivHotword != null && ivVoice != null) {
            if (ivInput.isEnabled() != enable) {
                ivInput.setEnabled(enable);
                ivHotword.setEnabled(enable);
                ivVoice.setEnabled(enable);
                if (enable) {
                    tvCloseTip.setVisibility(View.GONE);
                    tvCloseTip.setTextColor(mContext.getResources().getColor(R.color.COLOR_CC975D));
                    ivHotword.setAlpha(1F);
                    ivVoice.setAlpha(1F);
                    // Re-enabling keeps voice input off while the answer-question status is 2.
                    if (mChatStatus.getAnswerQuestionStatus() == 2) {
                        disableVoiceInput(true);
                    }
                } else {
                    tvCloseTip.setVisibility(View.VISIBLE);
                    tvCloseTip.setText(tips);
                    tvCloseTip.setTextColor(mContext.getResources().getColor(R.color.COLOR_80FFA61C));
                    ivHotword.setAlpha(0.6F);
                    ivVoice.setAlpha(0.6F);
                }
            }
        }
    }

    protected void updateStatus() {
        // Checks are ordered: answering (status 1) wins over a teacher mute, which wins over a
        // closed chat area.
        if (mChatStatus.getAnswerQuestionStatus() == 1) {
            setInputState(false, "作答时禁言");
            // Sets the text again because setInputState skips all work when input is already
            // disabled, for example when switching from the answering tip to the muted tip.
            tvCloseTip.setText("作答时禁言");
        } else if (mChatStatus.isDisable()) {
            setInputState(false, "老师已禁言");
            tvCloseTip.setText("老师已禁言");
        } else if (!mChatStatus.isOpenChat()) {
            setInputState(false, "聊天区已关闭");
            tvCloseTip.setText("聊天区已关闭");
            // Forces the tip visible for the same reason, since setInputState changes visibility
            // only when the enabled state flips.
            tvCloseTip.setVisibility(View.VISIBLE);
        } else {
            setInputState(true, "说点什么");
            tvCloseTip.setVisibility(View.GONE);
        }
        hasInit = true;
    }
}
