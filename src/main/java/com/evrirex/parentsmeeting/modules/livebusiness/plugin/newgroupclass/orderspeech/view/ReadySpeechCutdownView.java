/*
 * A live-room plugin view that plays a countdown Lottie animation before speaking, sized to the
 * height of the "ppt" anchor area. startCutdown needs initViews to have bound the animation view
 * first. It reports start and end through AnimationEndListener, while stopCutdown cancels
 * playback, which reports no end.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class ReadySpeechCutdownView extends BaseLivePluginView {
    LottieAnimationView readySpeechCutdown;
    ILiveRoomProvider mLiveRoomProvider;

    public ReadySpeechCutdownView(Context context, ILiveRoomProvider liveRoomProvider) {
        super(context);
        this.mLiveRoomProvider = liveRoomProvider;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_order_speech_ready_cutdown;
    }

    @Override
    public void initViews() {
        super.initViews();
        readySpeechCutdown = findViewById(R.id.order_speech_ready_speech_cutdown);
    }

    /**
     * Makes the animation a square whose side is the anchor's height: top 100 and bottom 460 give
     * 360 by 360. An empty or inverted rect keeps the current size. The cast requires the view to
     * sit in a RelativeLayout.
     */
    public void startCutdown(AnimationEndListener animationEndListener) {
        // 调整动画的大小
        Rect rect = mLiveRoomProvider.getAnchorPointViewRect("ppt");
        if (rect.bottom > rect.top) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) readySpeechCutdown.getLayoutParams();
            layoutParams.width = rect.bottom - rect.top;
            layoutParams.height = rect.bottom - rect.top;
            readySpeechCutdown.setLayoutParams(layoutParams);
        }
        // Old listeners are removed first so repeated calls don't fire duplicate start and end
        // callbacks.
        readySpeechCutdown.removeAllAnimatorListeners();
        readySpeechCutdown.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationEndListener.animationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                readySpeechCutdown.clearAnimation();
                animationEndListener.animationEnd();
            }

            // Cancel only clears the animation and never calls animationEnd.
            @Override
            public void onAnimationCancel(Animator animation) {
                readySpeechCutdown.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        readySpeechCutdown.playAnimation();
    }

    /**
     * The null check lets this run before initViews.
     */
    public void stopCutdown() {
        if (readySpeechCutdown != null) {
            readySpeechCutdown.cancelAnimation();
        }
    }

    public interface AnimationEndListener {
        void animationStart();

        void animationEnd();
    }
}
