/*
 * Plays an avatar tile's leave and enter effects by chaining a scale of the round avatar image
 * with HeadOutView's own out or in effect. startOut loads the avatar and scales it, then on that
 * end hides it and runs the out effect. startIn runs the in effect first, then shows and scales
 * the avatar, and hides both when done. Each start method installs its listeners just before
 * starting so the callbacks follow the direction in play, and the optional AnimationListener is
 * told as phases start and end. A HeadScan overlay can be added once and then toggled.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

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
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveLoggerFactory;
import com.evrirex.parentsmeeting.widget.CornerImageView;

public class QualityPersonVideoView extends RelativeLayout {
    private Logger logger = LiveLoggerFactory.getLogger("QualityPersonVideoView");

    private CornerImageView cornerImageView;
    private HeadOutView headOutView;
    private HeadScan headScan;
    /**
     * Loaded once in init and reused by every start call, with their listeners set by
     * setOutListener and setInListener.
     */
    private ScaleAnimation scaleOutAnimation;
    private ScaleAnimation scaleInAnimation;

    public QualityPersonVideoView(Context context) {
        super(context);
        init();
    }

    public QualityPersonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QualityPersonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_3v3_three_student_video_new, this);
        cornerImageView = findViewById(R.id.civ_live_3v3three_video_head);
        headOutView = findViewById(R.id.hov_live_3v3three_video_out);
        // Starts transparent until setBackColor gives headOutView a colour.
        headOutView.setColor(Color.TRANSPARENT);

        scaleOutAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_livevido_3v3_head_scale_out);
        scaleOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleInAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_livevido_3v3_head_scale_in);
        scaleInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        headOutView.setInterpolator(new AccelerateDecelerateInterpolator());
    }


    /**
     * Adds the scan overlay at most once, full size and after the inflated children so it draws on
     * top of them.
     */
    public void addHeadScan() {
        if (headScan == null) {
            this.headScan = new HeadScan(getContext());
            LayoutParams headScanLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(headScan, headScanLayoutParams);
        }
    }

    /**
     * Wires the leave chain: the avatar scale's start reports onScaleOutStart, and its end swaps
     * the avatar for headOutView and starts the out effect. That effect's end then reports
     * onScaleOutEnd and hides headOutView.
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
                // Clears the close-camera background that startOut set, so only headOutView's
                // drawing shows during the out effect.
                setBackgroundResource(0);
                headOutView.setVisibility(VISIBLE);
                headOutView.startOut();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        headOutView.setListener(new HeadOutView.AnimationListener() {
            // Start time of the out effect, kept in this listener so its end can log how long the
            // effect ran.
            long before;

            @Override
            public void onAnimationStart() {
                before = System.currentTimeMillis();
                logger.d("onAnimationStart2");
            }

            @Override
            public void onAnimationEnd() {
                logger.d("onAnimationEnd:time=" + (System.currentTimeMillis() - before));
                if (listener != null) {
                    listener.onScaleOutEnd();
                }
                headOutView.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * Wires the enter chain in the reverse order: headOutView's in effect runs first, and its end
     * reveals the avatar and starts the in scale.
     */
    private void setInListener() {
        headOutView.setListener(new HeadOutView.AnimationListener() {

            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                logger.d("onAnimationEnd1");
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
                logger.d("onInAnimationEnd2");
                // Both views end hidden, and since startIn cleared the background, the tile is
                // left blank.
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

    public void setBackColor(int color) {
        headOutView.setColor(color);
    }

    public void setDelay(int delay) {
        headOutView.setDelay(delay);
    }

    /**
     * Shows headOutView drawing the empty-team background without starting any animation.
     */
    public void startTeamCeremony() {
        headOutView.setVisibility(VISIBLE);
        headOutView.setDrawBack(true);
        headOutView.setBackRes(R.drawable.bg_item_group_quality_team_no_student);
    }

    /**
     * Runs only the out effect, with no avatar scale before it. onScaleOutStart is therefore not
     * reported here, but onScaleOutEnd is, through the out listener installed first.
     */
    public void seat() {
        setOutListener();

        headOutView.setVisibility(VISIBLE);
        headOutView.setBackRes(R.drawable.bg_item_group_quality_team_no_student);
        headOutView.startOut();
        headOutView.setDrawBack(false);
        headOutView.setDelay(10L);
    }

    /**
     * head is the avatar image source, which ImageLoader shows cropped to a circle in
     * cornerImageView.
     */
    public void startOut(final String head) {
        setBackgroundResource(R.drawable.bg_item_group_quality_close_camera);
        setOutListener();
        ImageLoader.with(ContextManager.getContext())
                .asCircle()
                .load(head)
                .into(cornerImageView);
        cornerImageView.setVisibility(VISIBLE);
        cornerImageView.startAnimation(scaleOutAnimation);
        headOutView.setBackRes(R.drawable.bg_item_group_quality_close_camera);
    }


    /**
     * The avatar is INVISIBLE, keeping its place, until the in effect ends and setInListener's
     * callback shows it and scales it.
     */
    public void startIn(String head) {
        setBackgroundResource(0);
        setInListener();
        ImageLoader.with(ContextManager.getContext())
                .asCircle()
                .load(head)
                .into(cornerImageView);
        cornerImageView.setVisibility(INVISIBLE);
        headOutView.setBackRes(R.drawable.bg_item_group_quality_close_camera);
        headOutView.setVisibility(VISIBLE);
        headOutView.startIn();
    }

    /**
     * After this, scaleOutAnimation has no listener until startOut or seat calls setOutListener
     * again, while scaleInAnimation keeps its listener through the cancel.
     */
    public void stop() {
        // Both avatar scales are cancelled first. The out listener is cleared before its cancel,
        // because cancel still delivers onAnimationEnd, which would restart headOutView.
        scaleOutAnimation.setAnimationListener(null);
        scaleOutAnimation.cancel();
        scaleInAnimation.cancel();
        headOutView.setVisibility(INVISIBLE);
        headOutView.stop();
    }

    /**
     * The caller's phase callback, which may be null; every call site checks it before use.
     */
    private AnimationListener listener;

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when addHeadScan has not been called yet.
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

    public interface AnimationListener {
        void onScaleOutStart();

        void onScaleOutEnd();

        void onScaleInStart();

        void onScaleInEnd();
    }

    /**
     * Gives empty bodies for all four phases, so a caller overrides only the ones it needs.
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

}
