package com.evrirex.parentsmeeting.modules.livebusiness.goldreward.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.CloseViewPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.GoldEnergyToast;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;

import org.json.JSONObject;

/**
 * The answer reward toast: the gold and energy totals of the student, with the gold and energy
 * this answer won flying into them. The toast removes itself a while after the counts are
 * updated and then closes the result page through the close listener, unless a rank list is
 * shown, which closes the page itself.
 * The view is built in code; its rows carry the ids {@link #initGoldAndEnergy(View)} looks for.
 */
public class GoldEnergyToastView extends GoldEnergyBaseToastView implements GoldEnergyToast {
    /**
     * How long the updated counts stay on screen before the toast goes.
     */
    protected static final long SHOW_TIME = 2000;

    protected CloseViewPagerListener mOnCloseListener;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected LinearLayout llContent;
    protected boolean isAddRankListView;
    protected boolean hasAdd;
    private boolean goldDone;
    private boolean energyDone;
    protected final Runnable removeRunnable = new Runnable() {
        @Override
        public void run() {
            closeToast();
        }
    };

    /**
     * @param noticeCode the business the reward belongs to, sent with the achievement update
     */
    public GoldEnergyToastView(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, int noticeCode) {
        super(baseLivePluginDriver, liveRoomProvider);
        setNoticeCode(noticeCode);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void inits() {
        Context context = getContext();
        toastRewardLottieView = new LottieAnimationView(context);
        addView(toastRewardLottieView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        llContent = new LinearLayout(context);
        llContent.setOrientation(LinearLayout.VERTICAL);
        llContent.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = XesDensityUtils.dp2px(12);
        llContent.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(XesDensityUtils.dp2px(12));
        background.setColor(0xCC000000);
        llContent.setBackground(background);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        addView(llContent, contentParams);

        tvLiveBusinessToastGoldctrl = new TextView(context);
        tvLiveBusinessToastGoldctrl.setTextColor(Color.WHITE);
        tvLiveBusinessToastGoldctrl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvLiveBusinessToastGoldctrl.setVisibility(View.GONE);

        LinearLayout llRows = new LinearLayout(context);
        llRows.setOrientation(LinearLayout.HORIZONTAL);
        llRows.setGravity(Gravity.CENTER);
        llRows.addView(createRow(context, R.id.ll_live_business_question_answer_gold,
                R.id.tv_live_business_question_answer_gold, R.id.flyGoldLottieView, "金币"));
        llRows.addView(createRow(context, R.id.ll_live_business_question_answer_energy,
                R.id.tv_live_business_question_answer_energy, R.id.flyEnergyLottieView, "能量"));
        llContent.addView(llRows);
        llContent.addView(tvLiveBusinessToastGoldctrl);
        initGoldAndEnergy(this);
    }

    /**
     * A total row: label, count, and the Lottie view the reward flies in with.
     */
    private View createRow(Context context, int rowId, int countId, int lottieId, String label) {
        RelativeLayout row = new RelativeLayout(context);
        row.setId(rowId);
        row.setVisibility(View.GONE);
        int margin = XesDensityUtils.dp2px(10);
        row.setPadding(margin, 0, margin, 0);

        LinearLayout text = new LinearLayout(context);
        text.setOrientation(LinearLayout.HORIZONTAL);
        text.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvLabel = new TextView(context);
        tvLabel.setText(label);
        tvLabel.setTextColor(0xFFFFC53D);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        TextView tvCount = new TextView(context);
        tvCount.setId(countId);
        tvCount.setTextColor(Color.WHITE);
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvCount.setPadding(XesDensityUtils.dp2px(4), 0, 0, 0);
        text.addView(tvLabel);
        text.addView(tvCount);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        row.addView(text, textParams);

        LottieAnimationView lottieView = new LottieAnimationView(context);
        lottieView.setId(lottieId);
        int size = XesDensityUtils.dp2px(60);
        RelativeLayout.LayoutParams lottieParams = new RelativeLayout.LayoutParams(size, size);
        lottieParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        row.addView(lottieView, lottieParams);
        return row;
    }

    /**
     * Shows the toast for one answer result.
     *
     * @param data              the result: "gold", "energy" and "releaseGold" won by the answer
     * @param isExpired         the answer came after the question closed; such answers win
     *                          nothing, so only the totals show
     * @param isAddRankListView a rank list is shown with the result and closes the page itself
     * @param isPlayBack        the class is a playback; gold is not given in playback
     * @return whether the toast was shown
     */
    @Override
    public boolean createGoldToastView(JSONObject data, boolean isExpired, boolean isAddRankListView, boolean isPlayBack) {
        if (data == null) {
            return false;
        }
        this.isAddRankListView = isAddRankListView;
        goldNum = isExpired || isPlayBack ? 0 : data.optInt("gold");
        energyNum = isExpired ? 0 : data.optInt("energy");
        releaseGold = data.optInt("releaseGold", -1);
        isShowEnergy = checkShowEnergy(data);
        getGoldAndEnergy(data);
        if (hideGoldEnergyLayout) {
            hideGoldAndEnergy();
        }
        if (!hasAdd) {
            hasAdd = true;
            liveRoomProvider.addView(baseLivePluginDriver, this, "course_ware_view_result_toast",
                    new LiveViewRegion("all"));
        }
        mHandler.removeCallbacks(removeRunnable);
        removeAllListener();
        goldDone = goldNum <= 0 || !checkShowGold(data);
        energyDone = energyNum <= 0 || !isShowEnergy;
        if (!goldDone) {
            playFlyGoldVoice();
            flyGoldLottieInfo();
        }
        if (!energyDone) {
            flyEnergyLottieInfo();
        }
        if (goldDone && energyDone) {
            onFlyEnd();
        }
        return true;
    }

    @Override
    protected boolean checkShowEnergy(JSONObject mAnswerPraiseEntity) {
        return mAnswerPraiseEntity != null && mAnswerPraiseEntity.has("energy");
    }

    @Override
    protected boolean checkShowGold(JSONObject mAnswerPraiseEntity) {
        return true;
    }

    @Override
    protected void goldFlyAndUpdate() {
        goldDone = true;
        stopFlyGoldVoice();
        onFlyEnd();
    }

    @Override
    protected void energyFlyAndUpdate() {
        energyDone = true;
        onFlyEnd();
    }

    /**
     * Once every reward has flown in, the achievement totals are updated and the toast is taken
     * down after {@link #SHOW_TIME}.
     */
    private void onFlyEnd() {
        if (!goldDone || !energyDone) {
            return;
        }
        AchievementEntity entity = new AchievementEntity();
        entity.setGold(goldNum);
        entity.setEnergy(energyNum);
        AchieveEventBridge.achieveUpdate(getClass(), noticeCode, entity);
        mHandler.removeCallbacks(removeRunnable);
        mHandler.postDelayed(removeRunnable, SHOW_TIME);
    }

    /**
     * Takes the toast down; without a rank list this also closes the result page.
     */
    protected void closeToast() {
        removeToast();
        if (!isAddRankListView && mOnCloseListener != null) {
            mOnCloseListener.closeActionView();
        }
    }

    private void removeToast() {
        mHandler.removeCallbacks(removeRunnable);
        if (hasAdd) {
            hasAdd = false;
            liveRoomProvider.removeView(this);
        }
    }

    @Override
    public void setOnCloseListener(CloseViewPagerListener mOnCloseListener) {
        this.mOnCloseListener = mOnCloseListener;
    }

    @Override
    public void destroy() {
        removeToast();
        removeAllListener();
        stopFlyGoldVoice();
        if (liveSoundPool != null) {
            liveSoundPool.release();
            liveSoundPool = null;
        }
    }
}
