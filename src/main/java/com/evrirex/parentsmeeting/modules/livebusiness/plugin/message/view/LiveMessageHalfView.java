/*
 * Shows live chat messages as a bottom-anchored vertical list in a half-body layout. The list
 * starts from the entries given to the constructor, and displayMsg then adds one message at a
 * time. initMsgRecycleView uses mRecycleView, so initViews must run before it. It copies the
 * initial entries into showMessages, the list the adapter reads, and holds back the newest one so
 * it can be inserted a moment later. removeMessage prunes both the shared liveMessageEntities and
 * showMessages on the main handler; filter and chat-open notices go through the base addMessage.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg.HalfMsgAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.HalfBodyLiveMsgRecycelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 直播互动：消息-半身直播
 */

public class LiveMessageHalfView extends BaseLiveMessageView {

    HalfBodyLiveMsgRecycelView mRecycleView;
    private HalfMsgAdapter mMsgAdapter;
    /**
     * Messages currently on screen, shared by the adapter, the item decoration and the fade
     * listener; new messages are appended at the end, and the head is dropped first when the cap
     * is reached.
     */
    protected ArrayList<LiveMsgEntity> showMessages;
    /**
     * Newest of the initial entries, taken out of showMessages during setup and added back by
     * initReclItemState; null when the constructor received no entries.
     */
    private LiveMsgEntity mLastMsg;

    public LiveMessageHalfView(Context context, IMsgProvider provider, ArrayList<LiveMsgEntity> liveMessageEntities) {
        super(context, provider, liveMessageEntities);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_half_msg_layout;
    }

    @Override
    public void initViews() {
        super.initViews();

        mRecycleView = (HalfBodyLiveMsgRecycelView) findViewById(R.id.rcl_live_business_halfbody_msg);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void initMsgRecycleView() {
        if (showMessages == null) {
            showMessages = new ArrayList<>();
        }
        showMessages.addAll(liveMessageEntities);
        // Icons are keyed by message type; key 3 is the type this class uses for its own system
        // notices, so those notices get the system icon.
        msgColors = new int[]{Color.rgb(0xff, 0xdb, 0x5c), Color.rgb(0xff, 0xff, 0xff)};
        drawIcons = new HashMap<>();
        drawIcons.put(1, R.drawable.live_business_halfbody_mainteacher_msg);
        drawIcons.put(3, R.drawable.live_business_halfbody_sys_msg);
        drawIcons.put(4, R.drawable.live_business_halfbody_counteacher_msg);

        // With reverseLayout set to true, adapter position 0 is drawn at the bottom and older rows
        // stack upward.
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, true));
        mLastMsg = null;
        // Holds back the newest entry so the adapter starts without it; initReclItemState inserts
        // it afterwards as a single-item change.
        if (showMessages != null && showMessages.size() > 0) {
            mLastMsg = showMessages.remove(showMessages.size() - 1);
        }
        mMsgAdapter = new HalfMsgAdapter(showMessages, nameColors, msgColors, drawIcons);
        mRecycleView.setAdapter(mMsgAdapter);

        initRecycleLayout();

        mRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Adds a 4dp top gap only for positions below the current showMessages size; any
                // other position gets no gap.
                outRect.set(0, itemPosition < showMessages.size() ? XesDensityUtils.dp2px(4.0F) : 0, 0, 0);
            }
        });

        mRecycleView.setItemFadeAnimListener(new HalfBodyLiveMsgRecycelView.ItemFadeAnimListener() {
            @Override
            public void onAllItemFadeOut() {
                // Once the view reports that every row has faded, the backing list is emptied so
                // the adapter no longer holds rows that are invisible.
                showMessages.clear();
                mMsgAdapter.notifyDataSetChanged();
            }

        });

        initReclItemState();
    }

    /**
     * Sizes the list from the shorter display side. For a 1080 px short side and a 2340 px screen
     * width: height 615 px (57%), bottom margin 135 px (12.5%), width 748 px (32%). mContext must
     * be an Activity, or the cast throws.
     */
    protected void initRecycleLayout() {
        int width = XesScreenUtils.getScreenWidth();

        ConstraintLayout.LayoutParams recycleParams = (ConstraintLayout.LayoutParams) mRecycleView.getLayoutParams();
        Point point = new Point();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getSize(point);
        int screenHeight = Math.min(point.x, point.y);
        recycleParams.height = (int) (screenHeight * 0.57);
        recycleParams.width = (int) (width * 0.32F);
        recycleParams.bottomMargin = (int) (screenHeight * 0.125F);
        mRecycleView.setLayoutParams(recycleParams);
    }

    private void initReclItemState() {
        if (mLastMsg != null) {
            // After 100 ms the held-back message is appended and reported as an insertion at
            // position 0, the bottom row. This posting only happens when there was at least one
            // initial entry.
            mRecycleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMessages.add(mLastMsg);
                    mMsgAdapter.notifyItemInserted(0);
                }
            }, 100);
        }
    }

    @Override
    protected void displayMsg(LiveMsgEntity liveMsgEntity) {
        // Caps the list. With 31 items, the head is removed, leaving 30; the removal is reported
        // at position 30; the new message then brings the count back to 31. So this path never
        // grows the list past 31.
        if (showMessages.size() > 30) {
            showMessages.remove(0);
            int position = showMessages.size();
            if (mMsgAdapter != null) {
                mMsgAdapter.notifyItemRemoved(position);
            }
        }
        // Appended at the end of the list but reported as an insertion at position 0, the bottom
        // row of the reversed layout.
        showMessages.add(liveMsgEntity);
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyItemInserted(0);
        }
    }

    @Override
    public void removeMessage(long id) {
        super.removeMessage(id);
        // Every entry whose id is greater than the given id is removed. The matching id itself is
        // kept. Both liveMessageEntities and showMessages are pruned.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is pruned until the adapter exists, so a call made before setup leaves
                // both lists untouched.
                if (liveMessageEntities != null && mMsgAdapter != null) {
                    Iterator<LiveMsgEntity> iterator = liveMessageEntities.iterator();
                    while (iterator.hasNext()) {
                        LiveMsgEntity item = iterator.next();
                        if (item.getId() > id) {
                            iterator.remove();
                        }
                    }
                    Iterator<LiveMsgEntity> showIterator = showMessages.iterator();
                    while (showIterator.hasNext()) {
                        if (showIterator.next().getId() > id) {
                            showIterator.remove();
                        }
                    }
                    // A full refresh is used because any number of rows may have been removed from
                    // anywhere in the list.
                    mMsgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void switchChatFilter(int type) {
        SpannableStringBuilder span;
        if (type == 1) {
            uploadSwitchToLecturer(true);
            span = new SpannableStringBuilder("只看老师聊天消息");
        } else {
            uploadSwitchToLecturer(false);
            span = new SpannableStringBuilder("显示全部聊天信息");
        }
        addMessage(new LiveMsgEntity(3, "系统通知", span));
    }

    /**
     * Type 1 slides the view left by width pixels, and type 2 slides it back to 0, over 300 ms
     * with deceleration. Any other type does nothing.
     */
    public void moveMsgLayout(int type, int width) {
        ObjectAnimator anim = null;
        if (type == 1) {
            anim = ObjectAnimator.ofFloat(this, "translationX", new float[] { 0, -width });
        } else if (type == 2) {
            anim = ObjectAnimator.ofFloat(this, "translationX", new float[] { -width, 0 });
        }
        if (null != anim) {
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(300);
            anim.start();
        }
    }

    @Override
    protected void changeChatOpenStatus(boolean isopen) {
        String teacherId;
        // Picks the teacher label from mode: "in-class" names the main teacher, and anything else,
        // including null, names the tutor.
        if ("in-class".equals(mode)) {
            teacherId = "主讲老师";
        } else {
            teacherId = "辅导老师";
        }
        // The notice is only posted while chat is not disabled.
        if (!mChatStatus.isDisable()) {
            String msg;
            if (isopen) {
                msg = teacherId + "打开了聊天区";
            } else {
                msg = teacherId + "关闭了聊天区";
            }
            SpannableStringBuilder span = new SpannableStringBuilder(msg);
            addMessage(new LiveMsgEntity(3, "系统通知", span));
        }
    }
}
