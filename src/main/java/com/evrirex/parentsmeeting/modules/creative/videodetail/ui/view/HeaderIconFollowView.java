/*
 * Builds a frame with a 40 dp avatar image and a follow badge pinned at the bottom-right. The
 * badge shows one of three states: not followed, followed, or following in progress, which adds an
 * 800 ms rotation that repeats forever. switchFollowState sends each request to unFollow, followed
 * or following, which swap the badge image and record the state. The first two also stop the
 * rotation. Detaching from the window marks the view detached, stops the rotation and resets the
 * badge to not followed, and while detached the in-progress state is refused.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.creative.R;

public class HeaderIconFollowView extends FrameLayout {

    private ImageView headerIconView;
    private ImageView followView;

    private ObjectAnimator followLoadingAnimator;

    /**
     * Holds 0, 1 or 2 and is only written by unFollow, followed and following.
     */
    private int state = 0;
    private int beforeState = 0;
    /**
     * Starts false, so following() works even before the view is first attached.
     */
    private boolean isDetached;

    public HeaderIconFollowView(@NonNull Context context) {
        this(context,null);
    }

    public HeaderIconFollowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HeaderIconFollowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInternalView();
        initAnimator();
    }


    private void initAnimator() {
        if (followLoadingAnimator == null){
            // Rotates the badge from 0 to 360 degrees in 800 ms and repeats until cancelled.
            followLoadingAnimator = ObjectAnimator.ofFloat(followView, View.ROTATION, 0F, 360F);
            followLoadingAnimator.setDuration(800);
            followLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }else {
            cancelFollowingAnimator();
        }
    }

    private void cancelFollowingAnimator(){
        // Cancels only a running rotation and then puts the badge back at 0 degrees so it is not
        // left tilted.
        if (followLoadingAnimator.isRunning()){
            followLoadingAnimator.cancel();
            followView.setRotation(0F);
        }
    }

    private void initInternalView(){
        headerIconView = getHeaderViewInstance();
        followView = getFollowViewInstance();
        addView(headerIconView);
        addView(followView);

        // Each click listener here only passes the click on to LoginClickListener's own
        // onLoginClick.
        setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                super.onLoginClick(v);
            }
        });
    }

    private ImageView getHeaderViewInstance(){
        int size = XesDensityUtils.dp2px(40);
        ImageView view = new ImageView(getContext());
        view.setId(generateViewId());
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                super.onLoginClick(v);
            }
        });
        return view;
    }

    private ImageView getFollowViewInstance(){
        ImageView view = new ImageView(getContext());
        view.setId(generateViewId());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        // The -10 is raw pixels, not converted from dp, so how far the badge sticks out past the
        // right edge depends on screen density.
        params.rightMargin = -10;
        view.setImageResource(R.drawable.icon_creator_attention_false);
        view.setLayoutParams(params);
        view.setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                super.onLoginClick(v);
            }
        });
        return view;
    }

    /**
     * 0: not followed, 1: followed, 2: following in progress
     */
    public void switchFollowState(int followState){
        // beforeState is updated even when following() later refuses the change.
        beforeState = state;
        switch (followState){
            case 0:
                unFollow();
                break;
            case 1:
                followed();
                break;
            case 2:
                following();
                break;
            // Any value outside 0 to 2 re-applies the current state; for example, 7 while followed
            // calls switchFollowState(1), which also sets beforeState to 1.
            default:
                if (followState!=state)
                    switchFollowState(state);
                break;
        }
    }


    private void unFollow(){
        cancelFollowingAnimator();
        followView.setImageResource(R.drawable.icon_creator_attention_false);
        state = 0;
    }

    private void followed(){
        cancelFollowingAnimator();
        followView.setImageResource(R.drawable.icon_creator_attention_true);
        state = 1;
    }

    private void following(){
        // While detached, a request for the in-progress state leaves the image, the rotation and
        // state unchanged.
        if (!isDetached) {
            followView.setImageResource(R.drawable.icon_creator_attention_loading);
            executeFollowingAnimator();
            state = 2;
        }
    }

    private void executeFollowingAnimator(){
        // Starting only when not running means repeated in-progress requests keep one continuous
        // rotation instead of restarting it.
        if (!followLoadingAnimator.isRunning()){
            followLoadingAnimator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetached = true;
        cancelFollowingAnimator();
        // Resets to not followed, so a view that is attached again shows the unfollowed badge
        // until its caller sets the state again.
        switchFollowState(0);
    }
}
