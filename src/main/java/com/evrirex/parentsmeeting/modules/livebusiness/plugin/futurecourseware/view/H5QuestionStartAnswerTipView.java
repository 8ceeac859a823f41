/*
 * Plays the "start answering" Lottie animation once over the courseware region. inits builds a
 * full-size, centred Lottie view that stays hidden. startDoLottie reads the animation JSON from
 * assets and loads its images from the images folder through an asset delegate. It shows the view
 * and plays, and an end listener hides the view again. inits must have run before startDoLottie,
 * because the Lottie view is created there.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;

/**
 * The "start answering" animation played once over the courseware when an H5 question has
 * loaded. The view holds only the Lottie view, built in code, and hides it again when the
 * animation ends.
 */
public class H5QuestionStartAnswerTipView extends BaseLivePluginView {
    /**
     * Asset folder the delegate loads the animation's image files from.
     */
    private static final String LOTTIE_IMAGES = "live_business_question_start_answer/images";
    /**
     * Asset path of the animation's JSON; when it is missing or empty, startDoLottie shows
     * nothing.
     */
    private static final String LOTTIE_JSON = "live_business_question_start_answer/data.json";

    private LottieAnimationView lottieView;

    public H5QuestionStartAnswerTipView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void inits() {
        lottieView = new LottieAnimationView(getContext());
        lottieView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(lottieView, params);
        // The tip never takes the courseware's touches.
        setClickable(false);
    }

    public LiveViewRegion getLiveViewRegion() {
        // Places the tip in the region named "ppt", the same region the light question's option
        // panel uses.
        return new LiveViewRegion("ppt");
    }

    /**
     * Plays the animation once; nothing shows when its files are missing.
     */
    public void startDoLottie() {
        // A new effect info is built on every call, so each play reads the JSON from assets again.
        final LottieEffectInfo effectInfo = new LottieEffectInfo(LOTTIE_IMAGES, LOTTIE_JSON);
        String json = effectInfo.getJsonStrFromAssets(getContext());
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The second argument is the cache key under which Lottie keeps the parsed composition.
        lottieView.setAnimationFromJson(json, "question_start_answer");
        lottieView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // Each image in the animation is fetched from the images folder by its file name,
                // id and declared width and height.
                return effectInfo.fetchBitmapFromAssets(lottieView, asset.getFileName(), asset.getId(),
                        asset.getWidth(), asset.getHeight(), getContext());
            }
        });
        // Earlier end listeners are removed first, so repeated plays do not stack listeners.
        lottieView.removeAllAnimatorListeners();
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lottieView.setVisibility(View.GONE);
            }
        });
        // The view is made visible before playing, because inits left it GONE.
        lottieView.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }
}
