/*
 * Shows the team PK energy bar in a live room. It builds a bar view and a top tip view, attaches
 * them to room regions through the room provider, and keeps both team scores in fields. The layout
 * depends on whether the entity is half-body and the room mode is "in-class"; onModeChangeStart
 * removes the views and onModeChange rebuilds them, replaying the stored scores. Server scores
 * arrive through setTeamPKEnergyProgress, which starts a 5 s lock; local contributions through
 * updateTeamPKEnergyProgress show a tip and add to the left score only while unlocked. The lock
 * reset and the tip hiding run on one main-thread Handler.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.bll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.TeamPkEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.view.BaseTeampkEnergy;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.view.TeamPkTopHalfView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.view.TeamPkTopView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.view.TeampkEnergyHalfView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.view.TeampkEnergyView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.Locale;

/**
 * 功	能：助教pk能量值
 */

public class TeamPKAchievement {
    /**
     * Taken from the provider's weak reference at construction; the same object is cast to
     * Activity for the activity field, so the context must be an Activity.
     */
    private final Context mContext;
    private ILiveRoomProvider mLiveRoomProvider;
    private BaseLivePluginDriver pluginDriver;
    private BaseTeampkEnergy achievementView;
    private BaseLivePluginView achievementTopView;
    private TeamPkEntity teamPkEntity;
    private Activity activity;
    /**
     * Read from room data at construction and replaced by onModeChange; compared with "in-class"
     * to choose the half-body layout.
     */
    private String mode;
    private DataStorage dataStorage;
    /**
     * 同步服务器数据，每次更改服务器数据，锁定能量条变化5s，避免自己贡献能量后出现变化
     */
    boolean isLockEnergyValue = false;

    /**
     * Posted 5 s after each lockEnergy call and removed before every repost, so only the latest
     * call's timer clears the flag.
     */
    private final Runnable unlockEnergyRunnable = new Runnable() {
        @Override
        public void run() {
            isLockEnergyValue = false;
        }
    };

    private AppCompatSeekBar energyProgressSeekBar;// 能量进度条

    private int seekEnergyCount = 0;// seekbar 当前进度能量值
    private int totalEnergyCount = 0;// seekbar 进度总能量值

    /**
     * A value of -1 on either side means not grouped: the bar stays hidden, the no-distribution
     * image shows, and local contributions add nothing.
     */
    private int leftTeamCount = -1;// 能量进度条左边分值
    private int rightTeamCount = -1;// 能量进度条右边分值

    private RelativeLayout energyTopTipRootRL; //贡献能量顶部标签布局
    private TextView energyTopTipTextTV; //贡献能量内容文案
    private LinearLayout energyTopTipLl;
    /**
     * Filled in the constructor before initView so every later post goes through this one
     * instance.
     */
    private Handler mainHandler;
    private TextView energyLeftCountTv;
    private TextView energyRightCountTv;

    /**
     * The views are built and attached during construction, using the mode read from room data, so
     * the provider's context must still be alive here.
     */
    public TeamPKAchievement(ILiveRoomProvider mLiveRoomProvider, BaseLivePluginDriver pluginDriver, TeamPkEntity teamPkEntity) {
        this.mLiveRoomProvider = mLiveRoomProvider;
        this.pluginDriver = pluginDriver;
        this.activity = (Activity) mLiveRoomProvider.getWeakRefContext().get();
        this.mContext = mLiveRoomProvider.getWeakRefContext().get();
        this.teamPkEntity = teamPkEntity;
        this.dataStorage = mLiveRoomProvider.getDataStorage();
        mainHandler = getMainHandler();
        this.mode = this.dataStorage.getRoomData().getMode();
        initView(this.mode);
    }

    /**
     * The half-body layout is used only when the entity is half and the mode equals "in-class";
     * every other case, including a null mode, gets the normal layout. Example: a half entity in
     * "in-class" goes over the PPT, and the same entity in another mode goes to the chat region.
     */
    private void initView(String mode) {
        if (teamPkEntity.isHalf()) {
            if ("in-class".equals(mode)) {
                initHalfBodyTheme();
            } else {
                initNormalTheme();
            }
        } else {
            initNormalTheme();
        }
    }

    /**
     * 半身直播下的老师UI
     */
    private void initHalfBodyTheme() {
        // Removing the previous bar first means a rebuild after a mode change never leaves two
        // bars attached.
        if (achievementView != null) {
            mLiveRoomProvider.removeView(achievementView);
        }
        initEnergyTopView();
        achievementView = new TeampkEnergyHalfView(mContext);
        energyLeftCountTv = achievementView.findViewById(R.id.energy_left_count_tv);
        energyRightCountTv = achievementView.findViewById(R.id.energy_right_count_tv);
        energyProgressSeekBar = achievementView
                .findViewById(R.id.energy_progress_seek_bar);
        energyProgressSeekBar.setFocusable(false);
        // Consuming every touch makes the seek bar display-only, so the user cannot drag the
        // progress.
        energyProgressSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 添加在PPT上方
        mLiveRoomProvider.addView(pluginDriver, achievementView, "achievement",
                new LiveViewRegion("ppt"));
        // Replays scores kept from before a rebuild; a fresh instance still has -1 and shows the
        // no-distribution state.
        if (leftTeamCount != -1 && rightTeamCount != -1) {
            showTeamPKContainer();
            setTeamPKEnergyProgress(leftTeamCount, rightTeamCount);
        } else {
            showTeamNoDistribution();
        }
    }

    /**
     * 默认的UI
     */
    private void initNormalTheme() {
        if (achievementView != null) {
            mLiveRoomProvider.removeView(achievementView);
        }
        initEnergyTopView();
        achievementView = new TeampkEnergyView(mContext);
        // Reports a height of 30 dp to MessageActionBridge under this class before the bar is
        // attached.
        int h = XesDensityUtils.dp2px(30);
        MessageActionBridge.layoutPKView(TeamPKAchievement.class, h);
        // Asks other plugins through "achieve_action" for an "achieve_width" value and applies it
        // as the no-distribution margin; with no answer the inflated margin stays.
        PluginActionData data = mLiveRoomProvider.doPluginAction(PluginActionData.obtainData("achieve_action"));
        if (data != null) {
            int left = data.getInt("achieve_width");
            setLeft(left);
        }
        energyLeftCountTv = achievementView.findViewById(R.id.energy_left_count_tv);
        energyRightCountTv = achievementView.findViewById(R.id.energy_right_count_tv);
        energyProgressSeekBar = achievementView
                .findViewById(R.id.energy_progress_seek_bar);
        energyProgressSeekBar.setFocusable(false);
        energyProgressSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 添加在聊天区域
        mLiveRoomProvider.addView(pluginDriver, achievementView, "achievement",
                new LiveViewRegion("chat_message"));
        if (leftTeamCount != -1 && rightTeamCount != -1) {
            showTeamPKContainer();
            setTeamPKEnergyProgress(leftTeamCount, rightTeamCount);
        } else {
            showTeamNoDistribution();
        }
    }

    /**
     * In the half-body layout the value plus 12 dp becomes the right margin, otherwise the value
     * is the left margin. Layout params are reassigned only when the margin differs, which avoids
     * a needless relayout. Example: left 100 px at density 3 gives a right margin of 100 + 36 =
     * 136 px.
     */
    public void setLeft(int left) {
        if (achievementView != null) {
            View noDisView = achievementView.findViewById(R.id.rl_team_no_distribution);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) noDisView
                    .getLayoutParams();
            if (isHalfBodyLiveForMaster()) {
                int right = left + XesDensityUtils.dp2px(12);
                if (layoutParams.rightMargin != right) {
                    layoutParams.rightMargin = right;
                    noDisView.setLayoutParams(layoutParams);
                }
            } else {
                if (layoutParams.leftMargin != left) {
                    layoutParams.leftMargin = left;
                    noDisView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * 顶部贡献能量标签
     */
    private void initEnergyTopView() {
        // The half-body tip goes over the PPT with the new background, the normal tip goes to the
        // teacher header region; either way the old tip view is removed first.
        if (isHalfBodyLiveForMaster()) {
            if (achievementTopView != null) {
                mLiveRoomProvider.removeView(achievementTopView);
            }
            achievementTopView = new TeamPkTopHalfView(mContext);
            energyTopTipLl = achievementTopView.findViewById(R.id.ll_energy_top_tip);
            LiveBussUtil.setBackground4444(mContext.getResources(), energyTopTipLl, R.drawable.icon_livebusiness_pk_energy_top_tip_new_bg);
            if (achievementTopView != null) {
                // 添加在PPT上方
                mLiveRoomProvider.addView(pluginDriver, achievementTopView, "achievement_tea",
                        new LiveViewRegion("ppt"));
            }
        } else {
            if (achievementTopView != null) {
                mLiveRoomProvider.removeView(achievementTopView);
            }
            achievementTopView = new TeamPkTopView(mContext);
            energyTopTipLl = achievementTopView.findViewById(R.id.ll_energy_top_tip);
            LiveBussUtil.setBackground4444(mContext.getResources(), energyTopTipLl, R.drawable.icon_livebusiness_pk_energy_top_tip_bg);
            if (achievementTopView != null) {
                // 添加在老师头像区域
                mLiveRoomProvider.addView(pluginDriver, achievementTopView, "achievement_tea",
                        new LiveViewRegion("teacher_header"));
            }
        }
        // The tip root and text are looked up again because each branch creates a new top view.
        if (achievementTopView != null) {
            energyTopTipRootRL = achievementTopView.findViewById(R.id.rl_energy_top_tip);
            energyTopTipTextTV = achievementTopView.findViewById(R.id.energy_top_tip_text);
        }
    }

    private boolean isHalfBodyLiveForMaster() {
        return teamPkEntity.isHalf() && "in-class".equals(mode);
    }


    /**
     * 显示能量进度条容器
     */
    public void showTeamPKContainer() {
        if (achievementView != null) {
            achievementView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示进度条或者未分组
     *
     * @param isContribution 老师切换的未分组或者学生贡献能量更新的进度条
     */
    private void showSeekBar(boolean isContribution) {
        // True shows the seek bar layout and hides the no-distribution image, false does the
        // reverse; nothing changes if either child is missing from the current layout.
        if (achievementView != null) {
            ImageView ivNo = achievementView.findViewById(R.id.iv_team_no_distribution);
            RelativeLayout seekBarLayout = achievementView.findViewById(R.id.rl_seek_bar_layout);
            if (seekBarLayout != null && ivNo != null) {
                if (isContribution) {
                    seekBarLayout.setVisibility(View.VISIBLE);
                    ivNo.setVisibility(View.GONE);
                } else {
                    seekBarLayout.setVisibility(View.GONE);
                    ivNo.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 显示未分组
     */
    public void showTeamNoDistribution() {
        showTeamPKContainer();
        showSeekBar(false);
    }

    /**
     * 当前用户自己贡献能量值，更新进度条
     */
    public void updateTeamPKEnergyProgress(int count) {
        // 能量条需要显示贡献能量值的更新
        setEnergyTopTipsText(count);
        // The bar is revealed only once both sides have a score. Example: scores 20 and 15,
        // unlocked, count 3 leads to setTeamPKEnergyProgress(23, 15), which relocks for 5 s.
        if (leftTeamCount != -1 && rightTeamCount != -1) {
            showSeekBar(true);
        }
        // setTeamPKEnergyProgress locks for 5 s on every call, so a second local contribution
        // inside that window only shows the tip and does not add to the left count. Nothing is
        // added while either side is -1 (not grouped).
        if (!isLockEnergyValue && leftTeamCount != -1 && rightTeamCount != -1) {
            // 贡献能量时，左边能量需要增加贡献能量值，与服务器同步更新
            setTeamPKEnergyProgress(leftTeamCount + count, rightTeamCount);
        }
    }

    /**
     * 设置进度条能量
     *
     * @param leftTeamCount
     * @param rightTeamCount
     */
    public void setTeamPKEnergyProgress(int leftTeamCount, int rightTeamCount) {
        // 防止在锁定条件下，自己贡献后出现能量条
        lockEnergy();

        // The left label is "本队" followed by the score. The normal layout whites out only the
        // digits after the two-character prefix, e.g. 15 gives "本队15" with span 2..4; the
        // half-body layout colors the whole text with one fixed parsed color.
        if (energyLeftCountTv != null) {
            String leftCount = leftTeamCount + "";
            String str = "本队" + leftCount;
            SpannableString spannableString = new SpannableString(str);
            if (isHalfBodyLiveForMaster()) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5B4837")), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 2, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            energyLeftCountTv.setText(spannableString);
        }
        // The right label puts the score first, then "对手"; the normal layout colors only the
        // digits, e.g. 8 gives "8对手" with span 0..1.
        if (energyRightCountTv != null) {
            String rightCount = rightTeamCount + "";
            String str = rightCount + "对手";
            SpannableString spannableString = new SpannableString(str);
            if (isHalfBodyLiveForMaster()) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5B4837")), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, rightCount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            energyRightCountTv.setText(spannableString);
        }

        // Stored after the labels so that rebuilds and later local contributions start from these
        // values.
        this.leftTeamCount = leftTeamCount;
        this.rightTeamCount = rightTeamCount;
        if (leftTeamCount != -1 && rightTeamCount != -1) {
            showSeekBar(true);
        }

        // Progress is the left team's share of the sum: left 30 and right 10 give max 40 and
        // progress 30, a bar three-quarters full.
        seekEnergyCount = leftTeamCount;
        totalEnergyCount = leftTeamCount + rightTeamCount;
        if (energyProgressSeekBar != null) {
            // With both scores 0 the max would be 0; max 2 with progress 1 draws the bar half full
            // instead.
            if (totalEnergyCount == 0) {
                energyProgressSeekBar.setMax(2);
                energyProgressSeekBar.setProgress(1);
            } else {
                energyProgressSeekBar.setMax(totalEnergyCount);
                energyProgressSeekBar.setProgress(seekEnergyCount);
            }
        }
    }

    /**
     * 锁定5s，这段时间不让改变能量柱，防止自己贡献出现能量值
     */
    private void lockEnergy() {
        // Every call replaces the pending reset, so the flag clears 5 s after the latest call.
        isLockEnergyValue = true;
        getMainHandler().removeCallbacks(unlockEnergyRunnable);
        getMainHandler().postDelayed(unlockEnergyRunnable, 5000);
    }

    /**
     * Created lazily on the main looper, so the lock reset and the tip hiding always run on the UI
     * thread, whatever thread posted them.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 设置提交能量位置文案，这个地方可以显示动画
     *
     * @param count
     */
    private void setEnergyTopTipsText(int count) {
        // 未分组时不需要显示此标签布局
        if (leftTeamCount == -1) {
            return;
        }

        // The half-body tip is centered over the no-distribution view: leftMargin = view left +
        // (view width − tip width) / 2. Example: left 200, width 300, tip 120 gives 200 + 90 =
        // 290. The values are the current measured sizes.
        if (isHalfBodyLiveForMaster()) {
            View noDisView = achievementView.findViewById(R.id.rl_team_no_distribution);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) energyTopTipRootRL
                    .getLayoutParams();
            int left = noDisView.getLeft();
            int viewWidth = noDisView.getWidth();
            int tipsLayoutWidth = energyTopTipRootRL.getWidth();
            int leftMargin = left + (viewWidth - tipsLayoutWidth) / 2;
            if (layoutParams.leftMargin != leftMargin) {
                layoutParams.leftMargin = leftMargin;
                energyTopTipRootRL.setLayoutParams(layoutParams);
            }
        }

        // Each call shows the tip and posts its own 2 s hide.
        if (energyTopTipLl != null) {
            energyTopTipLl.setVisibility(View.VISIBLE);
            //2秒隐藏
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    energyTopTipLl.setVisibility(View.INVISIBLE);
                }
            }, 2000);
        }
        if (energyTopTipTextTV != null) {
            // Locale.CHINA fixes the digit formatting of the contribution count in the tip text.
            energyTopTipTextTV.setText(String.format(Locale.CHINA, "我贡献了%d个能量", count));
        }
    }

    /**
     * 隐藏能量容器
     */
    public void hideTeamPKContainer() {
        // Counts are reset to 0 rather than -1, so a later rebuild treats the team as grouped and
        // replays a 0:0 score.
        if (achievementView != null) {
            seekEnergyCount = 0;
            totalEnergyCount = 0;
            leftTeamCount = 0;
            rightTeamCount = 0;

            if (achievementView != null) {
                mLiveRoomProvider.removeView(achievementView);
            }
            achievementView.setVisibility(View.GONE);
        }
    }

    public void onModeChangeStart() {
        // Only half-body entities remove their views here, matching onModeChange, which rebuilds
        // only for them; normal entities keep their views across mode changes.
        if (teamPkEntity.isHalf()) {
            if (achievementView != null) {
                mLiveRoomProvider.removeView(achievementView);
            }
            if (achievementTopView != null) {
                mLiveRoomProvider.removeView(achievementTopView);
            }
        }
    }

    /**
     * The mode is stored for every entity, so isHalfBodyLiveForMaster sees the new value even when
     * no rebuild happens.
     */
    public void onModeChange(String subMode) {
        this.mode = subMode;
        if (teamPkEntity.isHalf()) {
            initView(mode);
        }
    }

    /**
     * Returns null while no bar view exists.
     */
    public AnchorViewInfo getAnchorViewInfo() {
        if (achievementView != null) {
            return achievementView.getAnchorViewInfo();
        }
        return null;
    }
}
