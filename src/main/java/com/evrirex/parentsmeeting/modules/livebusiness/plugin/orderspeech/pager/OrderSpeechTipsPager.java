/*
 * Shows a short tip made of a background image and a line of text by fading the whole view in,
 * waiting, and fading it out again. Callers set the background and text, may register a
 * TransAnimaListener, and then call showTips or showTipsV2. The fade-out is posted on
 * LiveMainHandler, and only that fade-out animator carries the internal listener that relays to
 * the registered one. When the fade ends, the view stays in place with alpha 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class OrderSpeechTipsPager extends BaseLivePluginView {

    private ILiveRoomProvider liveRoomProvider;

    private ImageView ivTipsBg;
    private TextView tvTipsContent;

    /**
     * animaListener is read when each callback runs, so a listener set after showTips still
     * receives callbacks. Cancel and repeat are not relayed.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (animaListener != null) {
                animaListener.onAnimationStart();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animaListener != null) {
                animaListener.onAnimationEnd();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private TransAnimaListener animaListener;


    public OrderSpeechTipsPager(Context context, ILiveRoomProvider iLiveRoomProvider) {
        super(context, R.layout.page_quality_order_speech_tips_view);
        this.liveRoomProvider = iLiveRoomProvider;

        initView();
    }

    private void initView() {
        ivTipsBg = findViewById(R.id.iv_tips_bg);
        tvTipsContent = findViewById(R.id.tv_tips_content);
    }

    /**
     * 设置背景
     */
    public void setTipsBg(int resId) {
        // Both setters do nothing when the layout had no view with the looked-up id.
        if (ivTipsBg != null) {
            ivTipsBg.setBackgroundResource(resId);
        }
    }

    /**
     * 设置文案
     */
    public void setTipsContent(String content) {
        if (tvTipsContent != null) {
            tvTipsContent.setText(content);
        }
    }

    /**
     * 开始展示
     */
    public void showTips() {
        // The fade-in runs from 0 to 200 ms, and the fade-out is posted 2800 ms after this call
        // rather than after the fade-in ends. So the tip is fully opaque from 200 to 2800 ms and
        // transparent at 3000 ms.
        alphaAnimator(this, 0f, 1f, 200);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alphaAnimator(OrderSpeechTipsPager.this, 1f, 0f, 200)
                        .addListener(animatorListener);
            }
        }, 2800);
    }

    public void showTipsV2(final long duration, long delay) {
        // delay counts from this call. With duration 300 and delay 1000 the tip is opaque from 300
        // to 1000 ms and gone at 1300 ms, and a delay shorter than duration starts the fade-out
        // while the fade-in is still running.
        alphaAnimator(this, 0f, 1f, duration);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alphaAnimator(OrderSpeechTipsPager.this, 1f, 0f, duration)
                        .addListener(animatorListener);
            }
        }, delay);
    }

    /**
     * 设置动画监听
     */
    public void setAnimaListener(TransAnimaListener listener) {
        this.animaListener = listener;
    }


    public interface TransAnimaListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /*****
     * set View Translation Animator
     *
     ****/
    private ObjectAnimator setTranslationAnima(View view, String dir, float startValue, float endValue, long duration) {

        ObjectAnimator mAnim = ObjectAnimator.ofFloat(view, dir, startValue, endValue);
        // Control points (0.25, 0.1) and (0.25, 1) give the same curve as the CSS ease timing
        // function: a quick start that slows toward the end.
        mAnim.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        mAnim.setDuration(duration);
        mAnim.start();

        return mAnim;
    }


    private ObjectAnimator alphaAnimator(View view, float startValue, float endValue, long duration) {
        // The animator starts at once and is returned while running, so a caller can attach a
        // listener to it.
        ObjectAnimator mAnim = ObjectAnimator.ofFloat(view, "alpha", startValue, endValue);
        mAnim.setDuration(duration);
        mAnim.start();
        return mAnim;
    }

    @Override
    public int getLayoutId() {
        // The layout id is passed to the base constructor, and this method returns 0.
        return 0;
    }
}
