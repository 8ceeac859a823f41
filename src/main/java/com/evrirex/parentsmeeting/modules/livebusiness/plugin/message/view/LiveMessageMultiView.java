/*
 * Multi-person live chat panel. It binds a vertical message list to a ThreeMsgAdapter over the
 * shared liveMessageEntities list, and drives a three-tab strip (video, messages, study
 * achievement) along with the input and hot-word controls. The base class supplies the lifecycle
 * hooks overridden here and the shared state they touch, such as nameColors, mCommonWordWindow,
 * isTouch and mInputAction. Each tab click restyles all three tabs and reports the chosen index
 * through MessageActionBridge.showChatVideo. New messages refresh the adapter and follow the
 * bottom of the list unless a finger is down on it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.HotItemClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.PsThreeHotWordAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg.ThreeMsgAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;

import java.util.ArrayList;

/**
 * 聊天信息（多人）视图
 */
public class LiveMessageMultiView extends BaseLiveMessageView {

    /**
     * Views found in initViews; the listeners registered in initListener dereference them, so
     * initViews must have run before initListener.
     */
    private RecyclerView rvMessage;
    private ThreeMsgAdapter mMsgAdapter;
    private CheckBox cbMessageClock;
    private ImageView ivHotword;
    private TextView tvInput;
    private View vTop;
    private View vGap;
    private TextView tvVideoPlay;
    private TextView tvMsgView;
    private View vCover;
    private TextView tvPadding;
    private TextView tvPadding1;
    private TextView tvStudyAchievement;
    private HorizontalScrollView svTab;

    /**
     * Fills the four name colors after super: the own-user color at index 0, the same content
     * color at 1 and 2, and the system color at 3. The adapter built in initMsgRecycleView reads
     * this array.
     */
    public LiveMessageMultiView(Context context, IMsgProvider msgProvider, ArrayList<LiveMsgEntity> liveMessageEntities) {
        super(context, msgProvider, liveMessageEntities);
        Resources resources = context.getResources();
        nameColors[0] = resources.getColor(R.color.COLOR_MSG_TYPE_PS_MYINE);
        nameColors[1] = resources.getColor(R.color.COLOR_MSG_PS_CONTENT);
        nameColors[2] = resources.getColor(R.color.COLOR_MSG_PS_CONTENT);
        nameColors[3] = resources.getColor(R.color.COLOR_MSG_TYPE_PS_SYS);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_ps_multi_msg_layout;
    }

    @Override
    public void initViews() {

        rvMessage = findViewById(R.id.rv_live_business_message);
        cbMessageClock = findViewById(R.id.live_business_cb_teachermsg);
        ivHotword = findViewById(R.id.live_business_tv_hot_word);
        tvInput = findViewById(R.id.live_business_tv_msg_input);
        vTop = findViewById(R.id.v_live_business_message_top);
        vGap = findViewById(R.id.v_live_business_message_gap);
        tvVideoPlay = findViewById(R.id.iv_video_many_people_video_play);
        tvMsgView = findViewById(R.id.iv_video_many_people_video_msg);
        tvStudyAchievement = findViewById(R.id.tv_video_many_people_video_study_achievement);
        tvPadding = findViewById(R.id.tv_padding);
        tvPadding1 = findViewById(R.id.tv_padding1);
        svTab = findViewById(R.id.sv_live_video_message);
        vCover = findViewById(R.id.v_live_business_cover);
        // The clickable cover swallows touches meant for views beneath it. It starts visible,
        // which matches the video-tab state; only the message and achievement tabs hide it.
        vCover.setClickable(true);
        vCover.setVisibility(View.VISIBLE);

        // The gap stays invisible, still taking its space, until setTopHeight receives a positive
        // height. The teacher-only checkbox is removed from the layout entirely.
        vGap.setVisibility(View.INVISIBLE);
        cbMessageClock.setVisibility(View.GONE);
    }


    @Override
    protected void initMsgRecycleView() {
        // Three ARGB message colors, passed to the adapter together with nameColors. The adapter
        // reads the same list object that displayMsg later notifies about.
        msgColors = new int[]{0xff212831, 0xffffb92c, 0xff212831};
        mMsgAdapter = new ThreeMsgAdapter(liveMessageEntities, nameColors, msgColors, null);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        rvMessage.setAdapter(mMsgAdapter);
        //滚动到最底
        if (liveMessageEntities.size() > 1) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    @Override
    public void initListener() {
        // Checking filters the list to teacher messages locally and broadcasts 1 when checked or 0
        // when unchecked through the bridge.
        cbMessageClock.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                        filterTeacherMsg(isCheck);
                        MessageActionBridge.filterMsg(getClass(), isCheck ? 1 : 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                    }
                });
        ivHotword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built lazily on the first tap and reused afterwards. A tap while it
                // is showing closes it instead.
                if (mCommonWordWindow == null) {

                    initCommonWord();
                }
                if (mCommonWordWindow.isShowing()) {
                    mCommonWordWindow.dismiss();
                } else {
                    int[] location = new int[2];
                    ivHotword.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                    // Right-aligns the popup with the icon, 5dp further right, and places it above
                    // the icon with a 3dp overlap. Example with icon at (600, 900), icon width 40,
                    // popup 300 by 200, 5dp = 10px and 3dp = 6px: x = 600 - 300 + 40 + 10 = 350,
                    // and y = 900 - 200 + 6 = 706.
                    int x = location[0] - mCommonWordWindow.getContentView().getMeasuredWidth() + ivHotword.getMeasuredWidth() + XesDensityUtils.dp2px(5);
                    int y = location[1] - mCommonWordWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(3);
                    mPopWinOffX = x;
                    mPopWinOffY = y;
                    mCommonWordWindow.showAtLocation(ivHotword, Gravity.NO_GRAVITY, mPopWinOffX, mPopWinOffY);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Tracks whether a finger is on the list so displayMsg stops auto-scrolling while the user
        // reads. Returning false leaves the RecyclerView's own scrolling intact.
        rvMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//手指按下
                    isTouch = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {//手指抬起
                    isTouch = false;
                }
                return false;
            }
        });

        // Opens the input only when an input action has been set.
        tvInput.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mInputAction != null) {
                    mInputAction.showInput(true);
                }
            }
        });


        // Video tab: shows the cover over the list, greys the other two tabs, marks itself
        // selected, reports index 0 and scrolls the tab strip back to its start.
        tvVideoPlay.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                vCover.setVisibility(View.VISIBLE);
                tvMsgView.setTextColor(mContext.getColor(R.color.COLOR_999999));
                tvMsgView.setBackgroundColor(mContext.getColor(android.R.color.transparent));
                tvMsgView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvStudyAchievement.setTextColor(mContext.getColor(R.color.COLOR_999999));
                tvStudyAchievement.setBackgroundColor(mContext.getColor(android.R.color.transparent));
                tvStudyAchievement.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvVideoPlay.setTextColor(mContext.getColor(R.color.COLOR_333333));
                tvVideoPlay.setBackgroundResource(R.drawable.bg_video_interact_tab_select);
                tvVideoPlay.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                MessageActionBridge.showChatVideo(getClass(), 0);
                svTab.scrollTo(0, 0);
            }
        });
        // Message tab: hides the cover so the list receives touches, restyles the tabs the same
        // way and reports index 1. The tab strip is not scrolled.
        tvMsgView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                vCover.setVisibility(View.GONE);
                tvVideoPlay.setTextColor(mContext.getColor(R.color.COLOR_999999));
                tvVideoPlay.setBackgroundColor(mContext.getColor(android.R.color.transparent));
                tvVideoPlay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvStudyAchievement.setTextColor(mContext.getColor(R.color.COLOR_999999));
                tvStudyAchievement.setBackgroundColor(mContext.getColor(android.R.color.transparent));
                tvStudyAchievement.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvMsgView.setTextColor(mContext.getColor(R.color.COLOR_333333));
                tvMsgView.setBackgroundResource(R.drawable.bg_video_interact_tab_select);
                tvMsgView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                MessageActionBridge.showChatVideo(getClass(), 1);
            }
        });
        // Achievement tab: applies the shared selected styling, then reports index 2.
        tvStudyAchievement.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                studyAchievementClickStyle();
                MessageActionBridge.showChatVideo(getClass(), 2);
            }
        });
    }

    /**
     * Selects the achievement tab visually without notifying the bridge, so
     * showStudyAchievementTab can reuse it. Scrolling by the full width is clamped by
     * HorizontalScrollView to its furthest position, which brings the last tab into view.
     */
    private void studyAchievementClickStyle() {
        vCover.setVisibility(View.GONE);
        tvMsgView.setTextColor(mContext.getColor(R.color.COLOR_999999));
        tvMsgView.setBackgroundColor(mContext.getColor(android.R.color.transparent));
        tvMsgView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvVideoPlay.setTextColor(mContext.getColor(R.color.COLOR_999999));
        tvVideoPlay.setBackgroundColor(mContext.getColor(android.R.color.transparent));
        tvVideoPlay.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvStudyAchievement.setTextColor(mContext.getColor(R.color.COLOR_333333));
        tvStudyAchievement.setBackgroundResource(R.drawable.bg_video_interact_tab_select);
        tvStudyAchievement.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        svTab.scrollTo(svTab.getWidth(), 0);
    }

    @Override
    protected int getHotLayout() {
        return R.layout.live_business_ps_hotword_popwindow_layout_new;
    }

    @Override
    protected void initHotWordAdapter() {
        // Tapping a hot word sends its text at once. The popup closes only when buildMsgAndSend
        // returns true, so a refused send leaves it open.
        mHotWordAdapter = new PsThreeHotWordAdapter(mHotWordRes, new HotItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String hot = mHotWordRes.get(position).text;
                boolean isSend = buildMsgAndSend(hot, true);
                if (isSend) {
                    mCommonWordWindow.dismiss();
                }
            }
        });
    }

    @Override
    protected void displayMsg(LiveMsgEntity msgEntity) {
        // The entity argument is not used; the adapter redraws the whole shared list.
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
        // While the user touches the list, its position is left alone; otherwise it jumps to the
        // last entry.
        if (!isTouch) {//触摸后滑动，不滑动到底部
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);//滑动到底部
        }
    }

    @Override
    protected void switchChatFilter(int switchType) {
        String msgBuf;
        // Switch type 1 selects teacher-only; any other value, including 0, restores all messages.
        // In both cases the choice is uploaded and a type-3 system notice with the matching text
        // is appended to the chat.
        if (switchType == 1) {//只看老师
            uploadSwitchToLecturer(true);
            msgBuf = "只看老师";
        } else {
            uploadSwitchToLecturer(false);
            msgBuf = "显示全部聊天消息";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(msgBuf);
        addMessage(new LiveMsgEntity(3, "系统通知", builder));
    }

    @Override
    protected void setInputState(boolean enableInput, String inputHint) {
        // If called before initViews has assigned these views, the method does nothing and the
        // requested state is not kept.
        if (tvInput == null || ivHotword == null) {
            return;
        }
        tvInput.setText(inputHint);
        tvInput.setEnabled(enableInput);
        ivHotword.setEnabled(enableInput);
        // Enabled input gets the full text color and an opaque hot-word icon. Disabled input first
        // closes any open input, then dims the icon to 60% and switches to the translucent variant
        // of the text color.
        if (enableInput) {
            tvInput.setTextColor(mContext.getResources().getColor(R.color.COLOR_CC975D));
            ivHotword.setAlpha(1f);
        } else {
            if (mInputAction != null) {
                mInputAction.showInput(false);
            }
            ivHotword.setAlpha(0.6f);
            tvInput.setTextColor(mContext.getResources().getColor(R.color.COLOR_66CC975D));
        }
    }

    @Override
    public void setTopHeight(int height) {
        // A positive height reveals the gap, and a later call with 0 does not hide it again. The
        // cast requires the top spacer to sit in a ConstraintLayout.
        if (height > 0){
            vGap.setVisibility(View.VISIBLE);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vTop.getLayoutParams();
        layoutParams.height = height;
        vTop.setLayoutParams(layoutParams);
    }

    public void showVideoTab(boolean isVideo) {
        // performClick runs the tab listeners, so switching here also restyles the tabs and
        // reports through the bridge. When the tabs are hidden, the message tab is still clicked,
        // so the panel falls back to the message list with the cover removed.
        if (isVideo) {
            tvVideoPlay.setVisibility(View.VISIBLE);
            tvMsgView.setVisibility(View.VISIBLE);
            tvVideoPlay.performClick();
        } else {
            tvVideoPlay.setVisibility(View.GONE);
            tvMsgView.setVisibility(View.GONE);
            tvMsgView.performClick();
        }
    }

    public void showStudyAchievementTab(boolean isShowAchievement, boolean isPerformAchievementClick) {
        // The two padding views take the achievement tab's place and are shown only while that tab
        // is hidden. The tab is styled as selected only when both flags are true, and that path
        // does not call the bridge.
        tvPadding.setVisibility(isShowAchievement ? View.GONE : View.VISIBLE);
        tvPadding1.setVisibility(isShowAchievement ? View.GONE : View.VISIBLE);
        tvStudyAchievement.setVisibility(isShowAchievement ? View.VISIBLE : View.GONE);
        if (isShowAchievement && isPerformAchievementClick) {
            studyAchievementClickStyle();
        }
    }
}
