/*
 * Draws a collapsible bar comparing the local group's energy with a rival group's in a 3v3 match.
 * The constructor builds the views and then posts an immediate collapse. showEnergyView makes the
 * bar visible, fills the counts and the seek bar through bindData, and loads both group icons; if
 * the bar is collapsed it also slides it down. hideEnergyView slides it back up. isShrink records
 * whether the bar is collapsed and drives the toggle button. incrEnergy holds the user's pending
 * contribution, which appears as a widening banner only when the next expand animation ends.
 * updateData only replaces the data, while updateEnergyByTcp and updateMyEnergy also redraw at
 * once.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.SmoothAddView;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.ShadowLayout;

/**
 * 3v3 能量条页面绘制
 */
public class Group3v3EnergyPager extends BaseLivePluginView implements View.OnClickListener {
    private TextView tvClassPkMygroupWin;
    private SmoothAddView tvSimplePkMyCount, tvSimplePkOtherCount;
    private AppCompatSeekBar simplePkSeekbar;
    private ImageView ivClassPkMyGroup;
    private ImageView ivClassPkOtherGroup;
    private ImageView ivEnergyShrink;
    private TextView myContributeEnergyView;
    private ShadowLayout slEnergyBg;

    private DLLoggerToDebug mLogtf;
    private GroupHonorGroups3v3 mGroupsInfo;

    /**
     * True once the collapse runnable has run; showEnergyView clears it only when it was set, so
     * onClick alternates between expanding and collapsing.
     */
    boolean isShrink = false;
    /**
     * Contribution waiting to be shown; 0 means no banner, and it is reset to 0 after the banner
     * starts so each contribution appears once.
     */
    private int incrEnergy;
    private static final int ANIMATE_TIME = 300;

    public Group3v3EnergyPager(Context context, DLLoggerToDebug logDebug,
                               GroupHonorGroups3v3 groups3v3) {
        super(context);
        mLogtf = logDebug;
        mGroupsInfo = groups3v3;
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_3v3_energy_layout_new;
    }

    public void initView() {
        tvSimplePkMyCount = (SmoothAddView) findViewById(R.id.group3v3_simple_pk_my_energy_count_2);
        tvSimplePkOtherCount = (SmoothAddView) findViewById(R.id.group3v3_simple_pk_other_energy_count_2);
        simplePkSeekbar = (AppCompatSeekBar) findViewById(R.id.energy_progress_seek_bar_2);
        // 进度条仅展示，拦截触摸
        simplePkSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ivClassPkMyGroup = (ImageView) findViewById(R.id.iv_class_pk_mygroup);
        tvClassPkMygroupWin = (TextView) findViewById(R.id.tv_class_pk_mygroup_win);
        ivClassPkOtherGroup = (ImageView) findViewById(R.id.iv_class_pk_othergroup);
        myContributeEnergyView = (TextView) findViewById(R.id.tv_my_contribute_energy);
        ivEnergyShrink = (ImageView) findViewById(R.id.iv_live_business_energy_shrink);
        slEnergyBg = (ShadowLayout) findViewById(R.id.sl_live_business_bg);
        ivEnergyShrink.setOnClickListener(this);

        // The collapse is posted to the main handler with no delay, so it runs after construction
        // returns; with a 0 delay the slide's end never sets GONE, so the view keeps this
        // INVISIBLE state.
        setVisibility(View.INVISIBLE);
        hideEnergyView(0);
    }

    public void showEnergyView(boolean isFirst) {
        setVisibility(View.VISIBLE);
        ivEnergyShrink.setImageResource(R.drawable.bg_live_business_energy_shrink_new);
        bindData(isFirst);
        if (null == mGroupsInfo) {
            return;
        }
        if (null != mGroupsInfo.getSelfGroup()) {
            ImageLoader.with(ContextManager.getContext()).placeHolder(R.drawable.ic_group3v3_group_icon_default)
                    .load(mGroupsInfo.getSelfGroup().getGroupNameIcon()).into(ivClassPkMyGroup);
        }
        if (null != mGroupsInfo.getRival()) {
            ImageLoader.with(ContextManager.getContext()).placeHolder(R.drawable.ic_group3v3_group_icon_default)
                    .load(mGroupsInfo.getRival().getGroupNameIcon()).into(ivClassPkOtherGroup);
        }
        // Slides from the collapsed offset to -10dp, the expanded resting position. For example,
        // with a 100px measured height and 11dp = 22px, translationY moves from -78px to -20px.
        if (isShrink) {
            isShrink = false;
            startAnimY(true, -(slEnergyBg.getMeasuredHeight() - XesDensityUtils.dp2px(11)),
                    -XesDensityUtils.dp2px(10), 0);
        }
    }

    /**
     * showDelay is both the post delay and a flag: when it is positive the view becomes GONE after
     * sliding up, and with 0 it stays on screen as a collapsed strip.
     */
    public void hideEnergyView(int showDelay) {
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivEnergyShrink.setImageResource(R.drawable.bg_live_business_energy_expand_new);
                isShrink = true;
                // Moving up by the measured height minus 11dp leaves the bottom 11dp of the bar in
                // view.
                int height = slEnergyBg.getMeasuredHeight() - XesDensityUtils.dp2px(11);
                startAnimY(false, -XesDensityUtils.dp2px(10), -height, showDelay);
            }
        }, showDelay);

    }

    /**
     * Animates this view's translationY over ANIMATE_TIME ms. When it ends, an expand shows any
     * pending contribution banner, and a collapse with a positive delay hides the view.
     */
    public void startAnimY(boolean show, float startY, float endY, int showDelay) {
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(this, "translationY", startY, endY);
        translationYAnim.setDuration(ANIMATE_TIME);
        translationYAnim.start();
        translationYAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (show) {
                    // The width is reset to 10px so that startShowAnimator grows the banner from
                    // there to 238dp.
                    if (incrEnergy != 0) {
                        myContributeEnergyView.setText("我贡献了" + incrEnergy + "个能量");
                        myContributeEnergyView.setVisibility(View.VISIBLE);
                        myContributeEnergyView.getLayoutParams().width = 10;
                        myContributeEnergyView.requestLayout();
                        startShowAnimator(myContributeEnergyView);
                        incrEnergy = 0;
                    }
                } else {
                    if (showDelay > 0) {
                        setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void updateData(GroupHonorGroups3v3 groups3v3) {
        mGroupsInfo = groups3v3;
    }

    /**
     * Fills both counts and sets the seek bar to the rival's share of the total as a whole-number
     * percentage; it does nothing while no data is set.
     */
    private void bindData(boolean isFirst) {
        if (null == mGroupsInfo) {
            return;
        }
        int myEnergy = mGroupsInfo.getMyGroupEnergy();
        int otherEnergy = mGroupsInfo.getOtherGroupEnergy();
        tvSimplePkMyCount.setText(myEnergy + "本队");
        tvSimplePkOtherCount.setText("对手" + otherEnergy);
        int otherEnergyPercent = 0;
        // Both zero would divide by zero, so the bar is centred at 50.
        if ((myEnergy == 0) && (otherEnergy == 0)) {
            otherEnergyPercent = 50;
        } else {
            // Integer division truncates: mine 30 and rival 10 gives 10*100/40 = 25, and mine 2
            // and rival 1 gives 100/3 = 33.
            otherEnergyPercent = otherEnergy * 100 / (myEnergy + otherEnergy);
        }
        simplePkSeekbar.setProgress(otherEnergyPercent);
        // The lead, tie or behind label is shown only on a first display; every other redraw hides
        // it.
        if (isFirst) {
            String myGroupInfo = "平手";
            if (myEnergy == otherEnergy) {
                myGroupInfo = "平手";
            } else if (myEnergy > otherEnergy) {
                myGroupInfo = "领先";
            } else {
                myGroupInfo = "落后";
            }
            tvClassPkMygroupWin.setText(myGroupInfo);
            tvClassPkMygroupWin.setVisibility(View.VISIBLE);
        } else {
            tvClassPkMygroupWin.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws counts and progress without touching visibility, position or the pending banner.
     */
    public void updateEnergyByTcp(GroupHonorGroups3v3 mGroupsInfo) {
        this.mGroupsInfo = mGroupsInfo;
        bindData(false);
    }


    /**
     * The contribution is only stored here; it is shown when a later showEnergyView expands a
     * collapsed bar.
     */
    public void updateMyEnergy(int energy, GroupHonorGroups3v3 mGroupsInfo) {
        this.mGroupsInfo = mGroupsInfo;
        incrEnergy = energy;
        bindData(false);
    }

    /**
     * Widens the view from its current layout width to 238dp over 300ms, then hides it 2 seconds
     * after the animation ends.
     */
    private void startShowAnimator(View view) {
        // With a single target value, ObjectAnimator reads the starting width through
        // ViewWrapper.getWidth.
        ObjectAnimator animator = ObjectAnimator.ofInt(new ViewWrapper(view), "width", XesDensityUtils.dp2px(238));
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myContributeEnergyView.setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Exposes the layout-params width as a "width" property that ObjectAnimator can reach by
     * reflection; requestLayout makes each animated value take effect.
     */
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public void setWidth(int width) {
            mTarget.getLayoutParams().width = width;
            mTarget.requestLayout();
        }

        public int getWidth() {
            return mTarget.getLayoutParams().width;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_live_business_energy_shrink) {
            if (isShrink) {
                // Passing false means a manual expand hides the lead/tie label.
                showEnergyView(false);
            } else {
                hideEnergyView(0);
            }
        }
        // Every click is reported to the analytics helper, whatever the view's id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
