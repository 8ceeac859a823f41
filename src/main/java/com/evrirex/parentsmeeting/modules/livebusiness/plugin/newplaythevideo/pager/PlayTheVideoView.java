/*
 * Shows the like icon and its tip for the play-the-video plugin, and animates the icon on each
 * tap. The constructor only stores the flags and the listener. initView must run before the other
 * methods, because it assigns the icon, container and tip views they use. Taps are forwarded to
 * IPlayTheVideoListener, which decides which animation to play. getLayoutId picks the pad,
 * half-screen or default layout from the flags.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.pager;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.listener.IPlayTheVideoListener;

public class PlayTheVideoView extends BaseLivePluginView {
    protected View mRootView;
    protected RelativeLayout tip;
    private Context mContext;
    protected ImageView ivShow;
    protected LinearLayout linearLayout;
    private boolean isHalf;
    private boolean isPad;
    IPlayTheVideoListener playTheVideoListener;

    /**
     * isPad and isHalf are fixed here and used only to choose the layout.
     */
    public PlayTheVideoView(Context context, IPlayTheVideoListener playTheVideoListener, boolean isHalf, boolean isPad) {
        super(context);
        this.mContext = context;
        this.playTheVideoListener = playTheVideoListener;
        this.isHalf = isHalf;
        this.isPad = isPad;
    }

    /**
     * Until this runs, ivShow, tip and linearLayout are null and mRootView is unset.
     */
    public void initView() {
        mRootView = View.inflate(mContext, R.layout.live_business_play_the_video_like_show_new, null);
        ivShow = (ImageView) findViewById(R.id.iv_live_business_play_the_video_show_icon);
        linearLayout = (LinearLayout) findViewById(R.id.live_business_play_the_video_container);
        tip = (RelativeLayout) findViewById(R.id.live_business_play_the_video_tip);
        // mutate() gives this view its own copy of the drawable state, so setting the alpha to 33
        // out of 255 does not change other views that share the same background resource.
        linearLayout.getBackground().mutate().setAlpha(33);
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playTheVideoListener must be non-null by the time the icon is tapped.
                playTheVideoListener.clickLike();
            }
        });
    }

    public void showTip() {
        tip.setVisibility(View.VISIBLE);
    }

    public void hideTip() {
        tip.setVisibility(View.GONE);
    }

    /**
     * Swaps in the red praise image without any animation.
     */
    public void setIcon() {
        ivShow.setImageResource(R.drawable.live_business_future_video_praise_btn_red);
    }

    public void clickAnimationFirst() {
        // The pivot comes from the current width and height. Before layout both are 0, so the
        // scaling would pivot on the top-left corner rather than the centre.
        ScaleAnimation bigScale1 = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, ivShow.getWidth() / 2f, ivShow.getHeight() / 2f);
        bigScale1.setDuration(200);
        //让View保持最后的样子
        bigScale1.setFillAfter(true);

        //变大的动画
        ScaleAnimation bigScale = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, ivShow.getWidth() / 2f, ivShow.getHeight() / 2f);
        // The set multiplies the child scales together. The icon shrinks to 0.8 by 200 ms, grows
        // to 0.8 × 1.4 = 1.12 by 500 ms, and then shrinks to 1.12 × 0.8 = 0.896 by 700 ms.
        bigScale.setDuration(300);
        bigScale.setStartOffset(200);
        //让View保持最后的样子
        bigScale.setFillAfter(true);

        //变小的动画
        ScaleAnimation smallScale = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, ivShow.getWidth() / 2f, ivShow.getHeight() / 2f);
        smallScale.setDuration(200);
        smallScale.setStartOffset(500);
        //让View保持最后的样子
        smallScale.setFillAfter(true);

        //动画集合
        AnimationSet animationSet = new AnimationSet(true);
        //添加三个动画
        animationSet.addAnimation(bigScale1);
        animationSet.addAnimation(bigScale);
        animationSet.addAnimation(smallScale);

        ivShow.startAnimation(animationSet);
        // The red image is set as soon as the animation starts, not when it ends.
        ivShow.setImageResource(R.drawable.live_business_future_video_praise_btn_red);
    }

    /**
     * The two scales are composed: the icon grows to 1.2 over the first 200 ms, then ends at 1.2 ×
     * 0.8 = 0.96 at 400 ms. Passing false lets each child keep its own interpolator.
     */
    public void clickAnimation() {
        //动画集合
        AnimationSet animationSet = new AnimationSet(false);


        //变大的动画
        ScaleAnimation bigScale = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, ivShow.getWidth() / 2f, ivShow.getHeight() / 2f);
        bigScale.setDuration(200);
        //让View保持最后的样子
        bigScale.setFillAfter(true);

        //变小的动画
        ScaleAnimation smallScale = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, ivShow.getWidth() / 2f, ivShow.getHeight() / 2f);
        smallScale.setStartOffset(200);
        smallScale.setDuration(200);

        //让View保持最后的样子
        smallScale.setFillAfter(true);
        //添加两个动画
        animationSet.addAnimation(bigScale);
        animationSet.addAnimation(smallScale);
        ivShow.startAnimation(animationSet);
    }

    @Override
    public View getRootView() {
        // Returns null if initView has not run yet.
        return mRootView;
    }

    @Override
    public int getLayoutId() {
        // isPad is checked first, so a pad always gets the pad layout even when isHalf is true.
        if (isPad) {
            return R.layout.live_business_play_the_video_like_show_pad_new;
        }
        if (isHalf) {
            return R.layout.live_business_play_the_video_like_show_half_new;
        }
        return R.layout.live_business_play_the_video_like_show_new;
    }
}
