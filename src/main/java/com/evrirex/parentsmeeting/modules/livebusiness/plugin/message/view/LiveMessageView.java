/*
 * Shows the live-class chat panel: a message list, a text-input entry, a hot-word popup button and
 * a "mark as unknown" button, inflated from this view's layout. initViews looks up the child views
 * that initListener and the other methods then use, so it has to run before them. Messages live in
 * the inherited liveMessageEntities list, which ThreeMsgAdapter renders. displayMsg refreshes that
 * list and scrolls to the newest entry unless the list is being touched, which the touch listener
 * tracks in isTouch. showUnknow toggles the unknown button and then re-anchors the hot-word button
 * and the input box to match.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.graphics.Color;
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
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg.ThreeMsgAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.LiveBackMessageMsView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 直播 聊天展示
 */
public class LiveMessageView extends BaseLiveMsgShowView {

    private TextView tvInput;
    ///热词
    private ImageView ivHotword;
    ///标为不会
    private ImageView ivUnknow;

    /**
     * The list and its adapter share liveMessageEntities, so any change to that list needs a
     * notify call on mMsgAdapter before it shows.
     */
    private RecyclerView rvMessage;
    private ThreeMsgAdapter mMsgAdapter;

    /**
     * vTop is a spacer whose height setTopHeight sets; vGap stays hidden until a positive top
     * height arrives.
     */
    private View vTop;
    private View vGap;

    public LiveMessageView(Context context, IMsgProvider iMsgProvider, ArrayList<LiveMsgEntity> entities) {
        super(context, iMsgProvider, entities);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_ms_msg_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        vTop = findViewById(R.id.v_live_business_message_top);
        vGap = findViewById(R.id.v_live_business_message_gap);
        // INVISIBLE rather than GONE, so the gap keeps its space in the layout while hidden.
        vGap.setVisibility(View.INVISIBLE);
        rvMessage = findViewById(R.id.rv_live_business_message);
        ivHotword = findViewById(R.id.live_business_tv_hot_word);
        ivUnknow = findViewById(R.id.live_business_iv_mark_unknow);
        tvInput = findViewById(R.id.live_business_tv_msg_input);

        setEnabled(true);
        setClickable(true);
    }

    @Override
    public void initListener() {
        ivHotword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is created on the first click only; every later click reuses it and
                // toggles it between shown and dismissed.
                if (mCommonWordWindow == null) {
                    initCommonWord();
                }

                if (mCommonWordWindow.isShowing()) {
                    mCommonWordWindow.dismiss();
                } else {
                    int[] location = new int[2];
                    ivHotword.getLocationInWindow(location);

                    // 需要手动测量PopupWindow的宽高，水平方向相对控件居中
                    int offX = location[0] - (mCommonWordWindow.getContentView().getMeasuredWidth() - ivHotword
                            .getMeasuredWidth()) / 2;
                    int offY = location[1] - mCommonWordWindow.getContentView().getMeasuredHeight(); //上方居中展示
                    mPopWinOffX = offX;
                    mPopWinOffY = offY;
                    mCommonWordWindow.showAtLocation(ivHotword, Gravity.NO_GRAVITY, mPopWinOffX, mPopWinOffY);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Returning false leaves scrolling to the RecyclerView. isTouch is true only between DOWN
        // and UP/CANCEL, and displayMsg skips its auto-scroll while it is set.
        rvMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouch = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isTouch = false;
                }
                return false;
            }
        });

        tvInput.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // mInputAction may not be set yet; in that case the tap does nothing.
                if (mInputAction != null) {
                    mInputAction.showInput(true);
                }
            }
        });

        // The null check means a layout without the unknown button still binds its other
        // listeners.
        if (ivUnknow != null) {
            ivUnknow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageActionBridge.markUnknownClick(LiveBackMessageMsView.class);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    protected void initMsgRecycleView() {
        // Three message text colours are passed to the adapter together with the inherited
        // nameColors.
        msgColors = new int[]{Color.rgb(0x21, 0x28, 0x31), Color.rgb(0xFF, 0xB9, 0x2C), Color.rgb(0x21, 0x28, 0x31)};

        // Only message types 1 and 3 get an icon entry here.
        drawIcons = new HashMap<>();
        drawIcons.put(1, R.drawable.live_business_icon_msg_teacher_ps);
        drawIcons.put(3, R.drawable.live_business_icon_msg_system_ps);
        mMsgAdapter = new ThreeMsgAdapter(liveMessageEntities, nameColors, msgColors, drawIcons);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvMessage.setAdapter(mMsgAdapter);
        // Jumps to the last entry so the newest message shows first; with one or no entries
        // nothing is scrolled.
        if (liveMessageEntities.size() > 1) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }



    @Override
    protected void displayMsg(LiveMsgEntity entity) {
        // The adapter is null until initMsgRecycleView has run, so messages arriving earlier are
        // only added to the list. A full refresh is used, not an item insert.
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
        // Example: with 20 entries and no finger on the list, it scrolls to position 19.
        if (!isTouch) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    @Override
    public void removeMessage(final long id) {
        // The base removal runs first; the pruning here is posted to the main thread. It removes
        // every entry whose id is greater than the given id. For example, ids 5, 6, 7 with id 6
        // leave 5 and 6. Iterator.remove avoids a ConcurrentModificationException while looping.
        super.removeMessage(id);
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (liveMessageEntities != null && mMsgAdapter != null) {
                    Iterator<LiveMsgEntity> it = liveMessageEntities.iterator();
                    while (it.hasNext()) {
                        LiveMsgEntity entity = it.next();
                        if (entity.getId() > id) {
                            it.remove();
                        }
                    }
                    mMsgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void switchChatFilter(int currentStatus) {
        SpannableStringBuilder spannableString;
        // Status 1 turns on teacher-only viewing; any other value turns it off. In both cases the
        // change is reported, and a type-3 system notice is built, passed through handleSysMsg and
        // then added to the list.
        if (currentStatus == 1) {
            spannableString = new SpannableStringBuilder("只看老师");
            uploadSwitchToLecturer(true);
        } else {
            spannableString = new SpannableStringBuilder("关闭只看老师");
            uploadSwitchToLecturer(false);
        }
        LiveMsgEntity entity = new LiveMsgEntity(3, "系统通知",
                spannableString);
        handleSysMsg(entity);
        addMessage(entity);
    }

    @Override
    protected void setInputState(boolean enable, String msg) {
        // Calls made before initViews has found the views return with no change.
        if (tvInput == null || ivHotword == null) {
            return;
        }

        tvInput.setText(msg);
        tvInput.setEnabled(enable);
        ivHotword.setEnabled(enable);
        // When disabled, the open input is also closed through mInputAction, and the hot-word icon
        // is dimmed to 60% opacity.
        if (enable) {
            ivHotword.setAlpha(1.0f);
        } else {
            if (mInputAction != null) {
                mInputAction.showInput(false);
            }
            ivHotword.setAlpha(0.6f);
        }
    }


    @Override
    public void setTopHeight(int top) {
        // The gap is made visible only for a positive height and is never hidden again here. A top
        // of 0 collapses the spacer.
        if (top > 0) {
            vGap.setVisibility(View.VISIBLE);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vTop.getLayoutParams();
        params.height = top;
        vTop.setLayoutParams(params);
    }

    @Override
    public void showUnknow(boolean show) {
        // Visibility is set before the layout reset, which reads it to choose the constraints.
        super.showUnknow(show);
        if (ivUnknow != null) {
            ivUnknow.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                showUnknowTips(ivUnknow);
            }
        }
        resetMarkUnknowAndHotWordLayout();
    }

    /**
     * 标记不会和热词位置调整
     */
    private void resetMarkUnknowAndHotWordLayout() {
        // Does nothing if any of the three views is missing. In both cases the icon gets an 8dp
        // margin on the side it is anchored to.
        if (ivHotword == null || tvInput == null || ivUnknow == null) return;

        int hasMarkMargin = XesDensityUtils.dp2px(8);
        if (ivUnknow.getVisibility() == View.VISIBLE) { //展示标为不会时
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivHotword.getLayoutParams();
            // 0 is ConstraintLayout's parent id, so the hot-word icon pins to the parent's right
            // edge. The input gets a 36dp end margin to leave room for the icon.
            layoutParams.rightToRight = 0;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.setMarginEnd(hasMarkMargin);
            ivHotword.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams editParams = (ConstraintLayout.LayoutParams) tvInput.getLayoutParams();
            editParams.setMarginEnd(XesDensityUtils.dp2px(36));
            tvInput.setLayoutParams(editParams);
        } else { //未展示标为不会时
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivHotword.getLayoutParams();
            // With the unknown button gone, the icon pins to the parent's left edge instead and
            // the input's end margin shrinks to 8dp.
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.leftToLeft = 0;
            layoutParams.setMarginStart(hasMarkMargin);
            ivHotword.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams editParams = (ConstraintLayout.LayoutParams) tvInput.getLayoutParams();
            editParams.setMarginEnd(hasMarkMargin);
            tvInput.setLayoutParams(editParams);
        }
    }
}
