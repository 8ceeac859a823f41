/*
 * RecyclerView for live chat messages that installs a new VerticalMsgItemAnimator whenever an
 * adapter is set and shows no fading edge at the bottom.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 直播聊天使用的RecycelView
 */
public class VerticalLiveMsgRecycelView extends RecyclerView {

    public VerticalLiveMsgRecycelView(Context context) {
        this(context, null);
    }

    public VerticalLiveMsgRecycelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalLiveMsgRecycelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The animator is replaced on each setAdapter call, with a 500 ms linear add animation;
        // change animations stay enabled.
        super.setAdapter(adapter);
        VerticalMsgItemAnimator animator = new VerticalMsgItemAnimator();
        animator.setAddDuration(500);
        animator.setSupportsChangeAnimations(true);
        animator.setInterpolator(new LinearInterpolator());// 设置动画
        this.setItemAnimator(animator);// 设置item动画
    }

    /**
     * 设置底部渐变强度为0
     */
    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0f;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void requestLayout() {
        // Any exception thrown while requesting layout is printed and dropped, so it never reaches
        // the caller.
        try {
            super.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
