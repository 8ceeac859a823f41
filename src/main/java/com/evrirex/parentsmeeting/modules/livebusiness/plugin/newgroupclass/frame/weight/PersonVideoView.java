/*
 * Stacks a circular head image over a HeadOutView to play a two-stage head transition, reporting
 * each stage through AnimationListener. startOut first scales the image out on the view's
 * background color. It then hides the image, clears the background, and lets HeadOutView grow a
 * transparent circle through its cover. startIn works the other way round: it shrinks that circle
 * first, then shows the image and scales it in. HeadOutView holds a single listener, so each start
 * call re-registers the callbacks for its own sequence before starting; stop cancels both scale
 * animations and halts HeadOutView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveLoggerFactory;
import com.evrirex.parentsmeeting.widget.CornerImageView;

public class PersonVideoView extends RelativeLayout {

    private CornerImageView cornerImageView;

    private HeadOutView headOutView;

    private Logger logger = LiveLoggerFactory.getLogger("PersonVideoView");

    private ScaleAnimation scaleOutAnimation;

    private ScaleAnimation scaleInAnimation;

    private AnimationListener listener;

    /**
     * Background shown during the scale-out. HeadOutView gets the same color, so its cover matches
     * when the background is cleared at the hand-off.
     */
    private int backColor = 0xfffff1c8;

    private HeadScan headScan;

    public PersonVideoView(Context context) {
        super(context);
        init();
    }

    public PersonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout must contain the image and HeadOutView ids looked up below, since both
        // results are cast and used directly.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_3v3_three_student_video_new, this);
        cornerImageView = (CornerImageView) findViewById(R.id.civ_live_3v3three_video_head);
        headOutView = (HeadOutView) findViewById(R.id.hov_live_3v3three_video_out);
        headOutView.setColor(backColor);
        scaleOutAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_livevido_3v3_head_scale_out);
        scaleOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleInAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_livevido_3v3_head_scale_in);
        scaleInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        headOutView.setInterpolator(new AccelerateDecelerateInterpolator());

    }

    /**
     * Adds the overlay once; later calls do nothing. Because it is added last, it is drawn above
     * the inflated children.
     */
    public void addHeadScan() {
        if (headScan == null) {
            headScan = new HeadScan(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(headScan, layoutParams);
        }
    }

    /**
     * Chain for startOut: the end of the scale-out starts HeadOutView.startOut. HeadOutView's end
     * then reports onScaleOutEnd and hides the view.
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
                // Hand-off: the image and this view's background disappear in the same step that
                // the same-colored cover takes over.
                cornerImageView.setVisibility(View.GONE);
                setBackgroundColor(0);
                headOutView.setVisibility(View.VISIBLE);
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
                // before is set when HeadOutView reports its start, so the end log shows how long
                // the circle reveal took.
                before = System.currentTimeMillis();
                logger.d("onAnimationStart2");
            }

            @Override
            public void onAnimationEnd() {
                logger.d("onAnimationEnd:time=" + (System.currentTimeMillis() - before));
                if (listener != null) {
                    listener.onScaleOutEnd();
                }
                headOutView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Chain for startIn, in reverse order. HeadOutView closes first; its end shows the image and
     * starts the scale-in, and the scale-in's end hides both views and reports onScaleInEnd. As a
     * result, onScaleInStart fires only after the circle has closed.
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
                headOutView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onScaleInEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void startOut(String src) {
        setBackgroundColor(backColor);
        setOutListener();
        ImageLoader.with(ContextManager.getContext()).asCircle().load(src).into(cornerImageView);
        cornerImageView.setVisibility(VISIBLE);
        cornerImageView.startAnimation(scaleOutAnimation);
    }

    public void startIn(String src) {
        setBackgroundColor(0);
        setInListener();
        ImageLoader.with(ContextManager.getContext()).asCircle().load(src).into(cornerImageView);
        // Loaded now but kept hidden until HeadOutView has closed the circle.
        cornerImageView.setVisibility(INVISIBLE);
        headOutView.setVisibility(View.VISIBLE);
        headOutView.startIn();
    }

    /**
     * The scale-out listener is removed before cancel because Animation.cancel delivers
     * onAnimationEnd, which would otherwise hide the image and start the reveal. The scale-in
     * keeps its listener, so cancelling a running scale-in still hides both views and reports
     * onScaleInEnd.
     */
    public void stop() {
        scaleInAnimation.cancel();
        scaleOutAnimation.setAnimationListener(null);
        scaleOutAnimation.cancel();
        headOutView.setVisibility(INVISIBLE);
        headOutView.stop();
    }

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

    /**
     * Empty implementations, so a caller overrides only the callbacks it needs.
     */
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
     * Out callbacks: start fires when the image begins scaling out, and end fires after
     * HeadOutView's reveal finishes. In callbacks: start fires when the image begins scaling in
     * after the circle closes, and end fires when the scale-in finishes.
     */
    public interface AnimationListener {
        void onScaleOutStart();

        void onScaleOutEnd();

        void onScaleInStart();

        void onScaleInEnd();
    }
}
