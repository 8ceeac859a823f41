/*
 * Plays a two-stage avatar transition and reports its stages to a listener. startOut shows the
 * round avatar on a white background and shrinks it with a scale animation, then hides it and lets
 * HeadOutView play its out effect. startIn runs the reverse: HeadOutView first, then the avatar's
 * scale-in. Each start call installs its own callbacks, and both directions share one HeadOutView
 * listener, so the direction started last decides what happens when HeadOutView finishes. An
 * optional full-size HeadScan overlay can be added once and started or stopped on its own.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.HeadScan;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.HeadOutView;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveLoggerFactory;
import com.evrirex.parentsmeeting.widget.CornerImageView;

public class QualityPersonView extends RelativeLayout {

    private Logger logger = LiveLoggerFactory.getLogger("PersonVideoView");

    private CornerImageView cornerImageView;
    private ScaleAnimation scaleOutAnimation;
    private ScaleAnimation scaleInAnimation;
    private HeadOutView headOutView;
    private HeadScan headScan;

    public QualityPersonView(Context context) {
        super(context);
        init();
    }

    public QualityPersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QualityPersonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Instance fields are initialized after super() returns and before init() runs. So backColor
     * is already white when init passes it to headOutView, even though it is declared below the
     * constructors.
     */
    private int backColor = Color.WHITE;

    private void init() {
        // Attaches the layout to this view, so the ids below are found among its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_quality_order_speech_student_video_out_view, this);
        cornerImageView = findViewById(R.id.civ_user_head);
        headOutView = findViewById(R.id.hov_video_out_view);
        headOutView.setColor(backColor);
        // The cast requires the resource to be a scale animation; any other animation type throws
        // ClassCastException here.
        scaleOutAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_livevido_3v3_head_scale_out);
        scaleOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleInAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_livevido_3v3_head_scale_in);
        scaleInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        headOutView.setInterpolator(new AccelerateDecelerateInterpolator());

    }

    /**
     * Adds the overlay once, filling this layout; later calls do nothing.
     */
    public void addHeadScan() {
        if (headScan == null) {
            headScan = new HeadScan(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(headScan, layoutParams);
        }
    }

    /**
     * Out sequence: the scale-out start reports onScaleOutStart. Its end hides the avatar, clears
     * the background and starts HeadOutView's out effect, and the end of that effect reports
     * onScaleOutEnd.
     */
    private void setOutListener() {
        scaleOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                logger.d("onOutAnimationStart1");
                if (listener != null) {
                    listener.onScaleOutStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logger.d("onOutAnimationEnd1");
                cornerImageView.setVisibility(GONE);
                // Color value 0 is fully transparent.
                setBackgroundColor(0);
                headOutView.setVisibility(VISIBLE);
                headOutView.startOut();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        headOutView.setListener(new HeadOutView.AnimationListener() {
            long before;

            @Override
            public void onAnimationStart() {
                before = System.currentTimeMillis();
                logger.d("onAnimationStart2");
            }

            @Override
            public void onAnimationEnd() {
                // Logs how long the HeadOutView stage took, measured from its start callback.
                logger.d("onAnimationEnd:time=" + (System.currentTimeMillis() - before));
                if (listener != null) {
                    listener.onScaleOutEnd();
                }
                headOutView.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * In sequence: HeadOutView's in effect ends by showing the avatar and scaling it in. The
     * scale-in start reports onScaleInStart, and its end hides both children and reports
     * onScaleInEnd.
     */
    private void setInListener() {
        headOutView.setListener(new HeadOutView.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                cornerImageView.setVisibility(VISIBLE);
                cornerImageView.startAnimation(scaleInAnimation);
            }
        });
        scaleInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onScaleInStart();
                }
                logger.d("onInAnimationStart1");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logger.d("onInAnimationEnd1");
                cornerImageView.setVisibility(GONE);
                headOutView.setVisibility(GONE);
                if (listener != null) {
                    listener.onScaleInEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Listeners are installed before the animation starts, so its start callback already reaches
     * the out handler.
     */
    public void startOut(String faceUrl) {
        setBackgroundColor(backColor);
        setOutListener();
        ImageLoader.with(ContextManager.getContext()).asCircle().load(faceUrl).into(cornerImageView);
        cornerImageView.setVisibility(VISIBLE);
        cornerImageView.startAnimation(scaleOutAnimation);
    }

    public void startIn(String faceUrl) {
        // Transparent here, whereas startOut fills the background with backColor.
        setBackgroundColor(0);
        setInListener();
        ImageLoader.with(ContextManager.getContext()).asCircle().load(faceUrl).into(cornerImageView);
        // INVISIBLE keeps the avatar's space until HeadOutView's in effect ends and its listener
        // shows the avatar.
        cornerImageView.setVisibility(INVISIBLE);
        headOutView.setVisibility(VISIBLE);
        headOutView.startIn();
    }

    /**
     * The out listener is detached before cancelling, so cancelling cannot go on to hide the
     * avatar or start HeadOutView's out effect.
     */
    public void stop() {
        scaleOutAnimation.setAnimationListener(null);
        scaleOutAnimation.cancel();
        scaleInAnimation.cancel();
        headOutView.setVisibility(INVISIBLE);
        headOutView.stop();

    }

    public interface AnimationListener {
        void onScaleOutStart();

        void onScaleOutEnd();

        void onScaleInStart();

        void onScaleInEnd();
    }

    public static class AnimationListenerAdapter implements AnimationListener {

        @Override
        public void onScaleOutStart() {
        }

        @Override
        public void onScaleOutEnd() {
        }

        @Override
        public void onScaleInStart() {
        }

        @Override
        public void onScaleInEnd() {
        }
    }

    /**
     * Null until setListener is called; every callback site checks for null.
     */
    private AnimationListener listener;

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until addHeadScan has created the overlay.
     */
    public void startScan(boolean start) {
        if (headScan != null) {
            if (start) {
                headScan.startScan();
            } else {
                headScan.stopScan();
            }
        }
    }
}
