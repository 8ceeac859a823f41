/*
 * Shows the team PK ceremony. startTeamCeremony starts background music and plays a welcome Lottie
 * animation loaded from assets, fires a welcome sound once the animation passes its midpoint, and
 * at animation end hands off to a TeamSelectController that runs the team logo marquee. The pager
 * and controller share the background state: pause and resume push it to the controller, and it is
 * pushed again just before the marquee starts. onCeremonyEnd notifies the registered listener and
 * then tears down. Teardown removes the animation listeners, hides the animation view, drops the
 * listener and releases sounds; onDestroy runs the same teardown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.Groups;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TeamPkRecyclerView;

/**
 * 仪式感相关显示
 */
public class TeamCeremonyPager extends TeamPkBasePage {

    /**
     * Asset root for the ceremony; the welcome animation's images folder and data.json sit under
     * ceremony_start inside it.
     */
    private static final String LOTTIE_RES_ASSETS_ROOTDIR = "teampk/ceremony/";

    /**
     * Set by setTeamCeremonyListener and nulled by closePager, so a repeated onCeremonyEnd does
     * not notify again unless a listener is set anew.
     */
    private OnTeamCeremonyListener mTeamCeremonyListener;
    private DLLoggerToDebug mLogtf;
    private TeamSelectController mTeamSelectController;
    private TeamPkRecyclerView teamPkLogoRecyclerView;
    private LottieAnimationView lavPkCeremonyAnimView;
    private Groups mGroups;


    /**
     * Creates the logger, a sound pool helper shared with the controller, and the controller, then
     * seeds the controller with the current background state.
     */
    public TeamCeremonyPager(ILiveRoomProvider mLiveProvider, Groups groups) {
        super(mLiveProvider);
        mLogtf = new DLLoggerToDebug(mLiveProvider.getDLLogger(), "teampk");
        soundPoolHelper = new SoundPoolHelper(mContext, 5, 3);
        this.mGroups = groups;
        mTeamSelectController = new TeamSelectController(this, mLiveProvider, this, teamPkLogoRecyclerView,
                lavPkCeremonyAnimView, groups, soundPoolHelper);
        mTeamSelectController.setBackgroundState(isBackgroundState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_team_pk_ceremony_view;
    }

    @Override
    public void initViews() {
        lavPkCeremonyAnimView = (LottieAnimationView) findViewById(R.id.lav_pk_ceremony);
        teamPkLogoRecyclerView = (TeamPkRecyclerView) findViewById(R.id.rcl_pk_ceremony_team_logo);
    }

    private String[] iconImgs = {"img_18.png", "img_17.png", "img_16.png", "img_15.png", "img_14.png", "img_13.png"};

    @Override
    public void onPause() {
        super.onPause();
        // Pause forwards the background flag to the controller; onResume clears it again.
        mTeamSelectController.setBackgroundState(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTeamSelectController.setBackgroundState(false);
    }

    @Override
    public void onDestroy() {
        // Destroy uses the same teardown as a normal end but skips the listener callback.
        closePager();
    }


    public void setTeamCeremonyListener(OnTeamCeremonyListener listener) {
        this.mTeamCeremonyListener = listener;
    }

    /**
     * 开始仪式感
     */
    public void startTeamCeremony() {
        mLogtf.d("startTeamCeremony");
        //设置仪式感动画
        playWelcomeAnim();
    }

    /**
     * The listener is notified before teardown because closePager nulls it.
     */
    public void onCeremonyEnd() {
        if (mTeamCeremonyListener != null) {
            mTeamCeremonyListener.onCeremonyEndListener();
        }
        closePager();
    }

    /**
     * 播放欢迎动画
     */
    private void playWelcomeAnim() {
        mLogtf.d("playWelcomeAnim");
        // Background music starts before the welcome animation is configured and played.
        playWarBgMusic();//有动画时开启背景音乐
        // Both paths are relative to the asset root, e.g.
        // teampk/ceremony/ceremony_start/data.json.
        LottieEffectInfo effectInfo = new LottieEffectInfo(LOTTIE_RES_ASSETS_ROOTDIR + "ceremony_start/images", LOTTIE_RES_ASSETS_ROOTDIR + "ceremony_start/data.json");
        //设置lottie动画
        lavPkCeremonyAnimView.setAnimationFromJson(effectInfo.getJsonStrFromAssets(mContext));
        //设置lottie图片载入方式
        lavPkCeremonyAnimView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // Lottie requests each image asset here; the effect info loads it from the images
                // folder using the asset's file name, id, width and height.
                return effectInfo.fetchBitmapFromAssets(lavPkCeremonyAnimView, asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        });
        //监听动画进度
        lavPkCeremonyAnimView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            //欢迎音效是否已播放
            boolean isInit = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                //动画过半时播放一次欢迎音效
                if (!isInit) {
                    // The fraction runs from 0 to 1, and isInit makes the welcome sound fire at
                    // most once, on the first frame past 0.5; with frames at 0.48 then 0.52 it
                    // fires at 0.52.
                    if (value > 0.5) {
                        isInit = true;
                        //播放欢迎音效
                        playWelcomeMusic();
                    }
                }
            }
        });
        //监听动画状态,动画播放结束时开始跑马灯
        lavPkCeremonyAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLogtf.d("playWelcomeAnim onAnimationEnd");
                // The welcome sound is stopped at the end so it does not carry over into the
                // marquee.
                stopWelcomeMusic();//停止播放欢迎音效
                // The background state is sent again because it may have changed while the
                // animation ran, and the marquee starts right after.
                mTeamSelectController.setBackgroundState(isBackgroundState);
                mTeamSelectController.playMarquee();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        lavPkCeremonyAnimView.useHardwareAcceleration(true);
        //播放动画
        lavPkCeremonyAnimView.playAnimation();
    }

    /**
     * 结束仪式感消失
     */
    private void closePager() {
        // Removing the listeners first means no later end callback can start the marquee after
        // teardown.
        lavPkCeremonyAnimView.removeAllAnimatorListeners();
        lavPkCeremonyAnimView.removeAllUpdateListeners();
        lavPkCeremonyAnimView.clearAnimation();
        lavPkCeremonyAnimView.setVisibility(View.GONE);
        mTeamCeremonyListener = null;
        releaseSoundRes();
    }


    /**
     * Callback fired from onCeremonyEnd just before the pager tears itself down.
     */
    public interface OnTeamCeremonyListener {
        void onCeremonyEndListener();
    }


}
