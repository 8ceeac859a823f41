/*
 * Builds the on-screen part of a live video plugin: a layout with a background overlay, a loading
 * row, an error row with a retry button, and a video surface created on demand. initVideoView adds
 * a TextureView or SurfaceView beneath the overlays, getDisplayView hands it to a player, and
 * setVideoSize later reshapes it from a video width and height. The state setters post their view
 * changes to the view's message queue, so they run in call order on the UI thread. On attach, a
 * visible background overlay is hidden and shown again after 400 ms unless showBg or a detach
 * cancels the delayed show.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.page;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

/**
 * Description : 直播视频插件
 */
public class VideoPluginPager extends BaseLivePluginView {

    private static final String TAG = "VideoPluginPager";

    private FrameLayout flBg;
    private LinearLayout llLoading;
    private LinearLayout llState;
    private TextView tvState;
    private Button btnRetry;

    /**
     * Null until initVideoView runs; until then getDisplayView returns null and setVideoSize does
     * nothing.
     */
    private View mVideoView;

    private RetryClickListener listener;

    /**
     * Fixed at construction; chooses TextureView over SurfaceView in createVideoView.
     */
    private boolean useTextureView;

    /**
     * True only while delayShowBg is queued from onAttachedToWindow; cleared when it runs, by
     * showBg, or by a detach.
     */
    private boolean bgShowPending;

    public VideoPluginPager(Context context, boolean useTextureView) {
        super(context);
        this.useTextureView = useTextureView;
        // initListener reads btnRetry, so the view fields must already be filled by initViews
        // before this point.
        initData();
        initListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_video_plugin_pager_new;
    }

    @Override
    public void initViews() {
        flBg = findViewById(R.id.fl_live_business_video_plugin_bg);
        llLoading = findViewById(R.id.ll_live_business_video_plugin_loading);
        llState = findViewById(R.id.ll_live_business_video_plugin_state);
        tvState = findViewById(R.id.tv_live_business_video_plugin_state);
        btnRetry = findViewById(R.id.btn_live_business_video_plugin_retry);
    }

    /**
     * Creates the view only once; a second call keeps the existing view and adds nothing to the
     * layout.
     */
    public void initVideoView() {
        if (mVideoView == null) {
            mVideoView = createVideoView();
        }
    }

    private View createVideoView() {
        View videoView;
        if (useTextureView) {
            videoView = new TextureView(getContext());
        } else {
            videoView = new SurfaceView(getContext());
        }
        // Size 0 with all four edges pinned to the parent means match-constraint, so the 16:9
        // ratio gives the largest 16:9 box inside the parent, e.g. a 1000x1000 parent gives about
        // 1000x562.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        layoutParams.topToTop = ConstraintSet.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        layoutParams.startToStart = ConstraintSet.PARENT_ID;
        layoutParams.endToEnd = ConstraintSet.PARENT_ID;
        layoutParams.dimensionRatio = "16:9";

        // The root must be a ConstraintLayout for these params; inserting at index 0 draws the
        // video beneath the overlay, loading and error views.
        ConstraintLayout rootView = (ConstraintLayout) findViewById(R.id.fl_live_business_video_plugin_root);
        rootView.addView(videoView, 0, layoutParams);
        return videoView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the background lets setVideoSize fade in black again after each attach, since
        // it only does so while the background is null.
        getInflateView().setBackground(null);
        // Only a visible overlay is deferred; one already hidden by showBg(false) stays hidden.
        if (flBg.getVisibility() == View.VISIBLE) {
            flBg.setVisibility(View.GONE);
            // 延迟显示背景
            bgShowPending = true;
            postDelayed(delayShowBg, 400);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drop the pending delayed show so it never runs on a detached view, and put the
        // background back so the next attach hides and shows it again.
        removeCallbacks(delayShowBg);
        if (bgShowPending) {
            bgShowPending = false;
            flBg.setVisibility(View.VISIBLE);
        }
    }

    public void onDestroy() {

    }

    /**
     * visible is a View visibility constant applied as given; posting lets callers on any thread
     * use it.
     */
    public void setLoading(final int visible) {
        post(new Runnable() {
            @Override
            public void run() {
                llLoading.setVisibility(visible);
            }
        });
    }

    public void setErrorState(final int visible, final String errorText) {
        post(new Runnable() {
            @Override
            public void run() {
                llState.setVisibility(visible);
                // The text is replaced only when showing; hiding leaves the old text in place.
                if (visible == View.VISIBLE) {
                    tvState.setText(errorText);
                }
            }
        });
    }

    /**
     * One shared instance, so removeCallbacks can cancel exactly this delayed show.
     */
    private final Runnable delayShowBg = new Runnable() {
        @Override
        public void run() {
            bgShowPending = false;
            flBg.setVisibility(View.VISIBLE);
        }
    };

    public void showBg(final boolean isShow) {
        // Cancelling the queued delayed show first keeps it from overriding this explicit choice
        // up to 400 ms later.
        removeCallbacks(delayShowBg);
        bgShowPending = false;
        // The GONE check runs on the calling thread before posting, so a hide is skipped when the
        // overlay is already gone.
        if (!isShow && flBg.getVisibility() == View.GONE) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                flBg.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setRetryClickListener(RetryClickListener listener) {
        this.listener = listener;
    }

    public void initListener() {
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click is still reported to the analytics tracker below.
                if (listener != null) {
                    listener.onClick(v);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public View getDisplayView() {
        return mVideoView;
    }

    public void setVideoSize(final int videoWidth, final int videoHeight, final boolean fitCenter) {
        // Does nothing for zero or negative sizes or before initVideoView; the work is posted to
        // the UI thread, where the parent's last measured size is read.
        if (videoWidth > 0 && videoHeight > 0 && mVideoView != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    int width = ((View) mVideoView.getParent()).getMeasuredWidth();
                    int height = ((View) mVideoView.getParent()).getMeasuredHeight();

                    XesLog.dt(TAG, "width: " + width);
                    XesLog.dt(TAG, "height: " + height);

                    // active is true when the parent is relatively taller than the video (parent
                    // height/width > video height/width). With fitCenter the video is fit inside
                    // the parent by the ratio; without it the video is given that exact size, so it
                    // fills the parent and overflows the other axis.
                    // Example: parent 1600x900, video 640x480 gives active false. fitCenter gives
                    // width 640/480*900+0.5 = 1200.5, so the ratio is "1200.5:900.0". Otherwise
                    // height 480/640*1600+0.5 = 1200.5, so the ratio is "1600.0:1200.5".
                    boolean active = height * videoWidth > width * videoHeight;
                    float resultWidth = width, resultHeight = height;
                    if (fitCenter ? !active : active) {
                        resultWidth = (float) videoWidth / (float) videoHeight * resultHeight + 0.5f;
                    } else {
                        resultHeight = (float) videoHeight / (float) videoWidth * resultWidth + 0.5f;
                    }

                    XesLog.dt(TAG, "targetWidth: " + resultWidth);
                    XesLog.dt(TAG, "targetHeight: " + resultHeight);

                    // Float formatting gives strings like "1200.5:900.0", which ConstraintLayout
                    // reads as a width:height ratio.
                    String dimensionRatio = resultWidth + ":" + resultHeight;

                    // Comparing the string skips a relayout when the same size arrives again.
                    if (!TextUtils.equals(dimensionRatio, ((ConstraintLayout.LayoutParams) mVideoView.getLayoutParams()).dimensionRatio)) {
                        ((ConstraintLayout.LayoutParams) mVideoView.getLayoutParams()).dimensionRatio = dimensionRatio;
                        // With fitCenter, 0 lets the ratio fit the view inside the parent;
                        // otherwise the exact pixel size is set with the fraction dropped, e.g.
                        // 1600x1200 from the example above.
                        mVideoView.getLayoutParams().width = fitCenter ? 0 : (int) resultWidth;
                        mVideoView.getLayoutParams().height = fitCenter ? 0 : (int) resultHeight;
                        mVideoView.requestLayout();
                    }

                    // Only the first sizing after an attach fades the black background in; later
                    // calls find it set and skip the transition.
                    if (getInflateView().getBackground() == null) {
                        TransitionManager.beginDelayedTransition(VideoPluginPager.this);
                        getInflateView().setBackgroundColor(Color.BLACK);
                    }
                }
            });
        }
    }

    public interface RetryClickListener {
        /**
         * 点击重试
         *
         * @param v
         */
        void onClick(View v);
    }
}
