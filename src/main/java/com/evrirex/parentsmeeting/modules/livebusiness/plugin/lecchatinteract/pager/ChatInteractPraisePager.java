/*
 * Shows a one-shot Lottie animation as a plugin view and reports when it ends. The constructor
 * calls initData, which makes the animation view visible and starts playback from the asset
 * folder. When playback ends, the listener registered through setOnPagerClose gets onClose, if one
 * has been set by then.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecchatinteract.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class ChatInteractPraisePager extends BaseLivePluginView {

    /**
     * 资源文件根目录
     */
    private static final String LOTTIE_RES_ASSETS_ROOTDIR = "livebusinessvote";

    private LottieAnimationView animView;
    private IPageCloseListener closeListener;

    public ChatInteractPraisePager(Context context) {
        super(context);

        // Playback starts as soon as the pager is constructed; there is no separate start call for
        // callers to make.
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.livebusiness_lec_teacher_praise_layout;
    }

    @Override
    public void initViews() {
        animView = (LottieAnimationView) findViewById(R.id.lav_livebusiness_lec_teacher_priase);
    }

    @Override
    public void initData() {
        super.initData();
        // This dereferences animView, so initViews must already have run by the time initData is
        // reached.
        animView.setVisibility(View.VISIBLE);

        startAnim();
    }

    private void startAnim() {
        // Images are read from livebusinessvote/images and the animation itself from
        // livebusinessvote/data.json under assets.
        animView.setImageAssetsFolder(LOTTIE_RES_ASSETS_ROOTDIR + "/images");
        animView.setAnimation(LOTTIE_RES_ASSETS_ROOTDIR + "/data.json");
        animView.playAnimation();
        animView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                closeTeacherPriase();
            }
        });
    }

    public void setOnPagerClose(IPageCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Without a registered listener, the end of the animation is silently ignored.
     */
    private void closeTeacherPriase() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
}
