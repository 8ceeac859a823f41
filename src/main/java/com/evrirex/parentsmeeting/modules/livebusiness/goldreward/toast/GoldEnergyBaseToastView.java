/*
 * Shows the running gold and energy totals in a reward toast, flies a Lottie coin or energy
 * animation toward them, then counts the shown number up. initGoldAndEnergy must run first,
 * because the show, hide and fly methods use the views it binds without null checks.
 * getGoldAndEnergy fills both totals from plugin actions, and the subclass's checkShowEnergy
 * decides whether the energy row appears. Before starting a fly animation the subclass sets
 * goldNum or energyNum. When the animation ends, that amount is added to the shown value and
 * goldFlyAndUpdate or energyFlyAndUpdate runs.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.goldreward.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;

import org.json.JSONObject;

/**
 * 功能描述：题目交互 toast 金币和能量（用在金币和星星浮层）
 */
public abstract class GoldEnergyBaseToastView extends BaseLivePluginView {

    //动画资源文件夹名字
    private static final String LOTTIE_RES_ASSETS_FLY_GOLD_DIR = "live_business_toast_reward_fly_gold_energy";

    //布局控件
    protected LottieAnimationView toastRewardLottieView;//toast 背景底

    private RelativeLayout llQuestionAnswerGold;
    private RelativeLayout llQuestionAnswerEnergy;
    private TextView tvQuestionAnswerGold;
    private TextView tvQuestionAnswerEnergy;
    private LottieAnimationView flyGoldLottieView;
    private LottieAnimationView flyEnergyLottieView;
    protected TextView tvLiveBusinessToastGoldctrl;

    //动画飞金币或者能量声音
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;
    protected LiveSoundPool liveSoundPool;

    //数据
    protected BaseLivePluginDriver baseLivePluginDriver;
    protected ILiveRoomProvider liveRoomProvider;
    protected String mInteractId;
    protected int noticeCode;

    private boolean isPlayBack = false;
    public GoldEnergyBaseToastView(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider) {
        // The context is taken from the provider's weak reference at construction, and the sound
        // pool is created here so that playFlyGoldVoice normally reuses it.
        super(liveRoomProvider.getWeakRefContext().get());
        liveSoundPool = LiveSoundPool.createSoundPool();
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.liveRoomProvider = liveRoomProvider;
        isPlayBack = liveRoomProvider.getDataStorage().isPlayback();
    }

    /**
     * 初始化金币和能量相关控件
     * @param view
     */
    public void initGoldAndEnergy(View view){
        //获取金币和能量根布局 分别控制显示和隐藏
        llQuestionAnswerGold = view.findViewById(R.id.ll_live_business_question_answer_gold);
        // The passed view must hold all six ids; a missing id leaves its field null, and the later
        // show or fly calls would then throw.
        llQuestionAnswerEnergy = view.findViewById(R.id.ll_live_business_question_answer_energy);
        //获取金币和能量数对应的textview
        tvQuestionAnswerGold = view.findViewById(R.id.tv_live_business_question_answer_gold);
        tvQuestionAnswerEnergy = view.findViewById(R.id.tv_live_business_question_answer_energy);
        //获取吃金币 和吃能量的lottieView
        flyGoldLottieView = view.findViewById(R.id.flyGoldLottieView);
        flyEnergyLottieView = view.findViewById(R.id.flyEnergyLottieView);
    }

    /**
     *  是否将底部金币能量布局隐藏
     */
    protected boolean hideGoldEnergyLayout = false;
    /**
     * Only stores the flag; showGold, showEnergy and hideGoldAndEnergy in this class don't read
     * it.
     */
    public void setHideGoldEnergyLayout(boolean hideGoldEnergyLayout) {
        this.hideGoldEnergyLayout = hideGoldEnergyLayout;
    }

    protected void hideGoldAndEnergy(){
        llQuestionAnswerGold.setVisibility(View.GONE);
        llQuestionAnswerEnergy.setVisibility(View.GONE);
    }
    /**
     * 从直播插件action里拿到金币和能量
     * @param mAnswerPraiseEntity
     */
    protected void getGoldAndEnergy(JSONObject mAnswerPraiseEntity){
        //拿到答题金币数
        PluginActionData data = liveRoomProvider.doPluginAction(PluginActionData.obtainData("achieve_action"));
        // The gold total comes from the achieve plugin action; if that action returns null, the
        // gold row still shows, with 0.
        if (data != null) {
            int totalNum = data.getInt("achieve_gold_total");
            showGold(totalNum);
        } else {
            showGold(0);
        }
        //拿到答题回答 能量数
        PluginActionData energyData = liveRoomProvider.doPluginAction(PluginActionData.obtainData("teampk_action"));
        // The energy total comes from the team pk action with the same fallback to 0, but
        // showEnergy may still hide the row.
        if (energyData != null) {
            int totalEnergy = energyData.getInt("totalEnergy");
            showEnergy(totalEnergy, mAnswerPraiseEntity);
        } else {
            showEnergy(0, mAnswerPraiseEntity);
        }
    }

    /**
     * 显示金币
     * @param num
     */
    private void showGold(int num) {
        // The gold row is made visible on every call, whatever hideGoldEnergyLayout or
        // checkShowGold would say.
        llQuestionAnswerGold.setVisibility(View.VISIBLE);
        tvQuestionAnswerGold.setText(String.valueOf(num));
    }

    /**
     * 是否显示能量
     */
    protected boolean isShowEnergy = true;
    /**
     * Called once per getGoldAndEnergy call to decide the energy row's visibility; the
     * isShowEnergy field above isn't consulted by this class.
     */
    protected abstract boolean checkShowEnergy(JSONObject mAnswerPraiseEntity);

    /**
     * 显示能量
     * @param num
     * @param mAnswerPraiseEntity
     */
    private void showEnergy(int num, JSONObject mAnswerPraiseEntity) {
        // When this is false, the row goes GONE and the new total isn't written, so the text keeps
        // its previous value.
        if(checkShowEnergy(mAnswerPraiseEntity)){
            llQuestionAnswerEnergy.setVisibility(View.VISIBLE);
            tvQuestionAnswerEnergy.setText(String.valueOf(num));
        }else{
            llQuestionAnswerEnergy.setVisibility(View.GONE);
        }
    }

    /**
     * 金币、能量飞完后的处理
     */
    protected abstract void goldFlyAndUpdate();
    /**
     * Each fly method calls its hook right after starting a 500 ms count-up, so the hook runs
     * while the number is still changing.
     */
    protected abstract void energyFlyAndUpdate();

    /**
     * 执行金币lottie动画
     */
    protected void flyGoldLottieInfo(){
        // Images and animation JSON come from the gold subfolder of the shared asset directory.
        final LottieEffectInfo lottieEffectInfo = new LottieEffectInfo(LOTTIE_RES_ASSETS_FLY_GOLD_DIR + "/gold/images",
                LOTTIE_RES_ASSETS_FLY_GOLD_DIR + "/gold/data.json");
        // Supplies each image the animation references, loaded from the assets at the asset's own
        // width and height.
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return lottieEffectInfo.fetchBitmapFromAssets(flyGoldLottieView, asset.getFileName(),
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        // The second argument is Lottie's cache key; gold and energy use different keys so their
        // parsed compositions don't collide.
        flyGoldLottieView.setAnimationFromJson(lottieEffectInfo.getJsonStrFromAssets(mContext), "gold_reward_fly_gold");
        flyGoldLottieView.setImageAssetDelegate(imageAssetDelegate);
        flyGoldLottieView.playAnimation();

        // The listener is added on every call and not removed here, so calling this again without
        // removeAllListener makes both listeners run at the end.
        flyGoldLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                String curGold = tvQuestionAnswerGold.getText().toString();
                // The current value is read back from the TextView; with empty text or text that
                // isn't all digits (a leading minus sign fails too), the count-up is skipped but
                // goldFlyAndUpdate still runs.
                if(!TextUtils.isEmpty(curGold)&& TextUtils.isDigitsOnly(curGold)) {
                    int curGoldInt = Integer.parseInt(curGold);
                    // For example, shown "120" with goldNum 30 counts from 120 to 150.
                    updateNum(tvQuestionAnswerGold, curGoldInt, goldNum);
                }
                goldFlyAndUpdate();
            }
        });
    }

    /**
     * 金币
     */
    protected int goldNum;
    protected int releaseGold;

    /**执行能量lottie 动画
     *
     */
    protected void flyEnergyLottieInfo(){
        // Same loading as the gold path, using the energy subfolder.
        final LottieEffectInfo lottieEffectInfo = new LottieEffectInfo(LOTTIE_RES_ASSETS_FLY_GOLD_DIR + "/energy/images",
                LOTTIE_RES_ASSETS_FLY_GOLD_DIR + "/energy/data.json");
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return lottieEffectInfo.fetchBitmapFromAssets(flyEnergyLottieView, asset.getFileName(),
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        // Uses its own cache key, separate from the gold animation.
        flyEnergyLottieView.setAnimationFromJson(lottieEffectInfo.getJsonStrFromAssets(mContext), "gold_reward_fly_energy");
        flyEnergyLottieView.setImageAssetDelegate(imageAssetDelegate);
        flyEnergyLottieView.playAnimation();

        flyEnergyLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                String curEnergy = tvQuestionAnswerEnergy.getText().toString();
                // Same readback rule as gold; non-digit text skips the count-up, and
                // energyFlyAndUpdate still runs.
                if(!TextUtils.isEmpty(curEnergy)&& TextUtils.isDigitsOnly(curEnergy)) {
                    int curEnergyInt = Integer.parseInt(curEnergy);
                    updateNum(tvQuestionAnswerEnergy, curEnergyInt, energyNum);
                }
                energyFlyAndUpdate();
            }
        });
    }

    /**
     * 数字变化动画
     * @param textView
     * @param oldNum
     * @param seriesNum
     */
    private void updateNum(final TextView textView, int oldNum, final int seriesNum) {
        // Animates from oldNum to oldNum + seriesNum; a seriesNum of 0 leaves the text unchanged,
        // and a negative one counts down.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(oldNum, oldNum + seriesNum);
        valueAnimator.setDuration(500);
        valueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes a plain integer string, so a later fly on the same
                        // view can parse it again as long as the value stays non-negative.
                        textView.setText(animation.getAnimatedValue().toString());
                    }
                });
        valueAnimator.start();
    }
    /**
     * 能量
     */
    protected int energyNum;

    /**
     * 播放飞金币背景音
     */
    protected void playFlyGoldVoice(){
        // If the pool field has been cleared, it is recreated lazily before playing.
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        int resId = R.raw.live_business_fly_gold_bg_audio;
        // A new task replaces the field each call, so stopFlyGoldVoice stops only the most recent
        // one.
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(resId, 1f, false);
        LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
    }

    protected void stopFlyGoldVoice(){
        // Does nothing if the sound was never played or the pool field is null.
        if (this.soundGoldPlayTask != null && liveSoundPool != null) {
            liveSoundPool.stop(soundGoldPlayTask);
        }
    }

    /**
     *  是否有加成
     * @param mAnswerPraiseEntity
     * @return
     */
    protected  boolean hasBuffer(JSONObject mAnswerPraiseEntity){
        // A buff requires a non-null entity, a true buffFlag (a missing key reads as false), and
        // module "119" to be present in the room.
        return mAnswerPraiseEntity != null && mAnswerPraiseEntity.optBoolean("buffFlag")
                && liveRoomProvider.getModule("119") != null;
    }

    protected void removeAllListener(){
        // Null checks are kept here because this can run before initGoldAndEnergy has bound the
        // views.
        if(flyGoldLottieView != null){
            flyGoldLottieView.removeAllAnimatorListeners();
        }
        if(flyEnergyLottieView != null){
            flyEnergyLottieView.removeAllAnimatorListeners();
        }
    }

    public void setInteractId(String interactId) {
       mInteractId = interactId;
    }


    public void setNoticeCode(int noticeCode) {
        this.noticeCode = noticeCode;
    }

    /**
     * Subclasses implement this, but showGold in this class does not call it.
     */
    protected abstract boolean checkShowGold(JSONObject mAnswerPraiseEntity);

    private boolean isShowGold() {
        return true;
    }
}
