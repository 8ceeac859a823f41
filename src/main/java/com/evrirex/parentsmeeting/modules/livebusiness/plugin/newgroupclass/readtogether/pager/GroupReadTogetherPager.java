/*
 * Screen for the 1v6 reading-together session, built on the base reading-together pager. Its
 * constructor centres the countdown, the finish button and the finish tip horizontally over the
 * "ppt" anchor area. loadQualityTipViewLayout inflates the quality tip either straight into the
 * parent (3v3) or into a container sized to that area. showQualityTipButton scales the tip button
 * in, and its end listener then calls qualityTipContentStart, so the content always expands after
 * the button. qualityTipContentClose is the reverse scale and triggers nothing after it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.bll.GroupReadTogetherAction;

/**
 * 1v6一起读画面
 */
public class GroupReadTogetherPager extends BaseGroupReadTogetherPager implements View.OnClickListener {

    /**
     * Only passes the context up; none of the anchor-based positioning below is applied on this
     * path.
     */
    public GroupReadTogetherPager(Context context) {
        super(context);
    }

    public GroupReadTogetherPager(ILiveRoomProvider iLiveRoomProvider,
                                  BaseLivePluginDriver livePageBusinessBllService,
                                  GroupReadTogetherAction groupReadTogetherAction,
                                  boolean is3v3, boolean is_open_recommend,
                                  long finishTime, long startTime, boolean isLeader) {
        // The code below reads mILiveRoomProvider, tvCountdownTime, vReadOver and tvReadOverTip
        // from the base class, so all of them must be ready once this super call returns.
        super(iLiveRoomProvider, livePageBusinessBllService, groupReadTogetherAction, is3v3, is_open_recommend, finishTime, startTime, isLeader, false);

        // Only this rect's width is used here, as the horizontal span the three views are centred
        // in.
        Rect localRect = mILiveRoomProvider.getAnchorPointViewRect("ppt");
        RelativeLayout.LayoutParams localObject = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        localObject.width = XesDensityUtils.dp2px(76);
        localObject.height = XesDensityUtils.dp2px(28);
        // Half the area width minus half the 76dp button width centres the button. For example,
        // with a 1000px area at density 2, the margin is 500 - 76 = 424, so the button spans 424
        // to 576 and its centre is 500.
        localObject.leftMargin = localRect.width() / 2 - XesDensityUtils.dp2px(38);
        localObject.topMargin = XesDensityUtils.dp2px(16);
        tvCountdownTime.setLayoutParams(localObject);

        //结束
        RelativeLayout.LayoutParams vReadOverLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        vReadOverLp.width = XesDensityUtils.dp2px(132);
        vReadOverLp.height = XesDensityUtils.dp2px(40);
        // The same centring applies to the 132dp finish button, which is offset by 66dp, half its
        // width.
        vReadOverLp.leftMargin = localRect.width() / 2 - XesDensityUtils.dp2px(66);
        vReadOverLp.bottomMargin = XesDensityUtils.dp2px(8);
        // With ALIGN_PARENT_BOTTOM, the bottom margin lifts the button 8dp off the bottom edge, so
        // its top sits 48dp up.
        vReadOverLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vReadOver.setLayoutParams(vReadOverLp);
        //结束文字
        RelativeLayout.LayoutParams tvReadOverTipLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvReadOverTipLp.width = XesDensityUtils.dp2px(256);
        tvReadOverTipLp.height = XesDensityUtils.dp2px(54);
        // The 256dp tip is centred with a 128dp offset. Its 52dp bottom margin puts it 4dp above
        // the finish button's 48dp top.
        tvReadOverTipLp.leftMargin = localRect.width() / 2 - XesDensityUtils.dp2px(128);
        tvReadOverTipLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvReadOverTipLp.bottomMargin = XesDensityUtils.dp2px(52);
        tvReadOverTip.setLayoutParams(tvReadOverTipLp);

    }


    @Override
    public int getLayoutId() {
        return R.layout.page_quality_group_readtogether;
    }

    @Override
    public void loadQualityTipViewLayout() {
        //加载布局
        if (is3v3) {
            int layoutId = R.layout.page_quality_tip_3v3;
            LayoutInflater.from(mContext).inflate(layoutId, (ViewGroup) parent);
        } else {
            int layoutId = R.layout.page_quality_tip;
            View contentView = findViewById(R.id.ll_parent_for_1v6);
            contentView.setVisibility(View.VISIBLE);
            Rect localRect = mILiveRoomProvider.getAnchorPointViewRect("ppt");
            RelativeLayout.LayoutParams localObject = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Sizing the container to the ppt rect keeps the inflated tip inside the courseware
            // area rather than across the whole screen.
            localObject.width = localRect.width();
            localObject.height = localRect.height();
            contentView.setLayoutParams(localObject);
            LayoutInflater.from(mContext).inflate(layoutId, (ViewGroup) contentView);
        }


    }

    /**
     * 显示质量提示按钮
     */
    @Override
    public void showQualityTipButton() {
        // The X and Y scales run together from 0 to 1 over 300 ms with the shared interpolator, so
        // the button grows evenly from nothing.
        ObjectAnimator scaleBtnX = ObjectAnimator.ofFloat(ivTipButton, "scaleX", 0f, 1f);
        scaleBtnX.setInterpolator(getScaleInterpolator());
        ObjectAnimator scaleBtnY = ObjectAnimator.ofFloat(ivTipButton, "scaleY", 0f, 1f);
        scaleBtnY.setInterpolator(getScaleInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleBtnX).with(scaleBtnY);
        animatorSet.setDuration(300);
        // The content only starts expanding once the button animation ends, which keeps the two
        // steps in order.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                qualityTipContentStart();
            }
        });
        animatorSet.start();
    }


    /**
     * 提示内容展开动画
     */
    @Override
    public void qualityTipContentStart() {
        ObjectAnimator scaleContentX = ObjectAnimator.ofFloat(vTipContent, "scaleX", 0f, 1f);
        scaleContentX.setInterpolator(getScaleInterpolator());
        ObjectAnimator scaleContentY = ObjectAnimator.ofFloat(vTipContent, "scaleY", 0f, 1f);
        scaleContentY.setInterpolator(getScaleInterpolator());
        // The pivot sits at the right edge and the vertical centre, so the content grows leftward
        // out of the button side. Width and height are read when the animation is built, so the
        // view must already be laid out for the pivot to land there.
        vTipContent.setPivotX(vTipContent.getWidth());
        vTipContent.setPivotY(vTipContent.getHeight() / 2);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleContentX).with(scaleContentY);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * 提示内容收起动画
     */
    @Override
    public void qualityTipContentClose() {
        // This uses the same pivot and duration as the opening animation, scaling from 1 to 0.
        // With no listener attached, nothing runs after it finishes.
        ObjectAnimator scaleContentX = ObjectAnimator.ofFloat(vTipContent, "scaleX", 1f, 0f);
        scaleContentX.setInterpolator(getScaleInterpolator());
        ObjectAnimator scaleContentY = ObjectAnimator.ofFloat(vTipContent, "scaleY", 1f, 0f);
        scaleContentY.setInterpolator(getScaleInterpolator());
        vTipContent.setPivotX(vTipContent.getWidth());
        vTipContent.setPivotY(vTipContent.getHeight() / 2);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleContentX).with(scaleContentY);
        animatorSet.setDuration(300);
        animatorSet.start();
    }


}
