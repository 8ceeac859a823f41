/*
 * A compact chat panel that binds the shared message list to a vertical RecyclerView through a
 * ThreeMsgAdapter. On each new or refreshed message it rebinds the adapter and jumps to the last
 * item, unless a finger is on the list. The touch listener sets isTouch on down and clears it on
 * up or cancel, so auto-scroll pauses while the user reads older messages. Chat filtering and top
 * height do nothing here. fadeIn and fadeOut fade any given view with a spring on its alpha.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.msg.ThreeMsgAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;

import java.util.ArrayList;

import org.json.JSONObject;

public class LiveMessageSmallShowView extends BaseLiveMessageView {

    protected RecyclerView rvMessage;
    private ThreeMsgAdapter mMsgAdapter;

    private int lastFilterType;

    public LiveMessageSmallShowView(Context context, IMsgProvider provider, ArrayList<LiveMsgEntity> messageEntities) {
        super(context, provider, messageEntities);
        Resources res = context.getResources();
        // All four nameColors slots are filled from resources; slots 1 and 2 get the same
        // resource, so those two kinds of sender render alike.
        nameColors[0] = res.getColor(R.color.COLOR_MSG_TYPE_PS_MYINE);
        nameColors[1] = res.getColor(R.color.COLOR_MSG_TYPE_PS_OTHER);
        nameColors[2] = res.getColor(R.color.COLOR_MSG_TYPE_PS_OTHER);
        nameColors[3] = res.getColor(R.color.COLOR_MSG_TYPE_PS_SYS);
    }

    @Override
    public void initViews() {
        super.initViews();
        rvMessage = findViewById(R.id.rv_live_business_message);
    }


    @Override
    public int getLayoutId() {
        return R.layout.live_business_small_show_msg_layout;
    }

    @Override
    protected void initMsgRecycleView() {
        // Three fully opaque ARGB message colors are handed to the adapter with nameColors: the
        // first is grey, the other two are the same dark tone.
        msgColors = new int[]{
                0xff999999,
                0xff333333,
                0xff333333
        };
        // The adapter receives liveMessageEntities, the same list that displayMsg and refreshList
        // later index to find the last position.
        mMsgAdapter = new ThreeMsgAdapter(liveMessageEntities, nameColors, msgColors, null);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvMessage.setAdapter(mMsgAdapter);
        // With zero or one message the first row is already in view, so scrolling is skipped.
        if (liveMessageEntities.size() > 1) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    @Override
    public void initListener() {
        rvMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets RecyclerView still handle the event, so the listener only
                // watches the gesture and scrolling keeps working.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouch = true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    isTouch = false;
                }
                return false;
            }
        });
    }

    /**
     * 外部接口
     *
     * @param message json聊天消息
     */
    @Override
    public void addMessage(JSONObject message) {
        super.addMessage(message);
    }

    /**
     * 外部接口
     *
     * @param message 聊天消息（已转换）
     */
    @Override
    public void addMessage(LiveMsgEntity message) {
        super.addMessage(message);
    }

    @Override
    protected void switchChatFilter(int filterType) {

    }


    @Override
    protected void displayMsg(LiveMsgEntity msg) {
        // This guards against a call that arrives before initMsgRecycleView has built the adapter.
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
        if (!isTouch) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    @Override
    public void refreshList() {
        // The base refresh runs first, and only then does the adapter rebind and the list jump to
        // the end.
        super.refreshList();
        if (mMsgAdapter != null) {
            mMsgAdapter.notifyDataSetChanged();
        }
        if (!isTouch) {
            rvMessage.scrollToPosition(liveMessageEntities.size() - 1);
        }
    }

    // 弹入动画
    public void fadeIn(View view) {
        // Alpha is zeroed before the view is made visible so it never flashes at full opacity. The
        // spring then drives alpha to 1 with stiffness 256, no overshoot and zero start velocity.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        SpringAnimation anim = new SpringAnimation(view, DynamicAnimation.ALPHA, 1F);
        anim.getSpring().setStiffness(256f);
        anim.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        anim.setStartVelocity(0);
        anim.start();
    }

    // 弹出动画
    public void fadeOut(final View view) {
        view.setAlpha(1F);
        SpringAnimation anim = new SpringAnimation(view, DynamicAnimation.ALPHA, 0f);
        anim.getSpring().setStiffness(256f);
        anim.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        anim.setStartVelocity(0);
        anim.start();
        // When the spring settles at alpha 0, the view is set to GONE so the transparent view
        // stops taking layout space and touches.
        anim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation dynamicAnimation, boolean b, float v, float v1) {
                view.setVisibility(View.GONE);
            }
        });
    }

    //不需要实现
    @Override
    public void setTopHeight(int height) {

    }
}
