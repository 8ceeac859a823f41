/*
 * Playback chat list for the small-show layout. The base back-message view supplies mMsgList, the
 * lifecycle hooks and the isTouch flag; this class binds the list to a ThreeMsgAdapter, tracks
 * touches on it and offers spring-based fade helpers for any view. The constructor registers the
 * touch listener right after super, so rvMessage must already be assigned when super returns.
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.BaseLiveBackMessageView;

public class LiveMessageSmallShowBackView extends BaseLiveBackMessageView {
    public LiveMessageSmallShowBackView(Context context) {
        super(context);
        initListener();
    }


    @Override
    protected void initRecycleListView() {
        Resources resources = getResources();
        msgColors = new int[]{0xff212831, 0xffffb92c, 0xff212831};
        nameColors = new int[]{resources.getColor(R.color.COLOR_MSG_TYPE_PS_MYINE), resources.getColor(R.color.COLOR_MSG_PS_CONTENT),
                resources.getColor(R.color.COLOR_MSG_PS_CONTENT), resources.getColor(R.color.COLOR_MSG_TYPE_PS_SYS)};
        mMsgAdapter = new ThreeMsgAdapter(mMsgList, nameColors, msgColors, null);
        rvMessage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        rvMessage.setAdapter(mMsgAdapter);
    }

    @Override
    public void initViews() {
        super.initViews();
        // super.initViews runs first, then the message list is looked up. initListener depends on
        // this assignment.
        rvMessage = findViewById(R.id.rv_live_business_message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_small_show_msg_layout;
    }

    @Override
    public void setTopHeight(int height) {

    }

    public void initListener() {
        // Sets isTouch while a finger is down and clears it on release or cancel. Returning false
        // keeps normal list scrolling.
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
    }

    /**
     * Resets alpha to 0 and makes the view visible before animating, so a view that was GONE fades
     * in from fully transparent. Stiffness 256, no bounce and zero start velocity give a steady
     * rise to alpha 1.
     */
    public void fadeIn(final View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);


        SpringAnimation alphaFadeInAnimation = new SpringAnimation(view, SpringAnimation.ALPHA, 1f);
        alphaFadeInAnimation.getSpring().setStiffness(256f);
        alphaFadeInAnimation.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        alphaFadeInAnimation.setStartVelocity(0F);
        alphaFadeInAnimation.start();
    }

    public void fadeOut(final View view) {
        // Starts from fully opaque whatever the current alpha, then springs to 0. The end listener
        // ignores the canceled flag, so the view is set to GONE even when the animation is
        // cancelled.
        view.setAlpha(1);

        SpringAnimation alphaFadeOutAnimation = new SpringAnimation(view, SpringAnimation.ALPHA, 0f);
        alphaFadeOutAnimation.getSpring().setStiffness(256f);
        alphaFadeOutAnimation.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY);
        alphaFadeOutAnimation.setStartVelocity(0F);
        alphaFadeOutAnimation.start();
        alphaFadeOutAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                view.setVisibility(View.GONE);
            }
        });
    }
}
