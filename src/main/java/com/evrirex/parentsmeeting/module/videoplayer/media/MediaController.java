package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.module.player.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * The controller of a VideoActivity, put over the video by setAnchorView: the top bar (back and
 * the video's name) and, with setHaveBottom, the bottom bar. A tap on the video shows or hides the
 * bars; they hide DEFAULT_TIMEOUT after the last use.
 */
public class MediaController extends FrameLayout {

    protected static final int DEFAULT_TIMEOUT = 3000;

    protected BackMediaPlayerControl mPlayer;
    protected TextView mFileName;
    /** The top bar with the name. */
    protected View mSystemInfoLayout;
    protected MediaControllerBottom controllerBottom;
    /** The controller was made for full screen, whatever the orientation. */
    protected final boolean mFullScreen;

    private ImageView mBack;
    private ViewGroup mBottomContainer;
    private boolean mShowing;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public MediaController(Context context, BackMediaPlayerControl player) {
        this(context, player, false);
    }

    public MediaController(Context context, BackMediaPlayerControl player, boolean fullScreen) {
        super(context);
        mPlayer = player;
        mFullScreen = fullScreen;
        inflateLayout();
        findViewItems();
        applyShowing();
    }

    /**
     * Builds the views of the controller into it: the top bar with back and name, and a container
     * at the bottom for the bottom bar.
     */
    protected View inflateLayout() {
        Context context = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(Color.parseColor("#80000000"));
        top.setPadding(padding, padding, padding, padding);
        ImageView back = new ImageView(context);
        back.setId(R.id.iv_video_mediacontroller_back);
        back.setImageResource(android.R.drawable.ic_media_previous);
        top.addView(back);
        TextView name = new TextView(context);
        name.setId(R.id.tv_video_mediacontroller_filename);
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        name.setSingleLine();
        name.setPadding(padding, 0, padding, 0);
        top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        FrameLayout bottom = new FrameLayout(context);
        bottom.setId(R.id.ll_video_mediacontroller_controls);
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return this;
    }

    protected void findViewItems() {
        mBack = findViewById(R.id.iv_video_mediacontroller_back);
        if (mBack != null) {
            mBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        mFileName = findViewById(R.id.tv_video_mediacontroller_filename);
        mSystemInfoLayout = mFileName != null && mFileName.getParent() instanceof View ? (View) mFileName.getParent() : mFileName;
        mBottomContainer = findViewById(R.id.ll_video_mediacontroller_controls);
        if (mBottomContainer == null) {
            mBottomContainer = this;
        }
    }

    /**
     * The page decides what back does (leave full screen or close).
     */
    private void onBackClick() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    /**
     * Puts (true) or takes away the bottom bar.
     */
    public void setHaveBottom(boolean bottom) {
        if (controllerBottom != null) {
            mBottomContainer.removeView(controllerBottom);
            controllerBottom = null;
        }
        if (bottom) {
            controllerBottom = new MediaControllerBottom(getContext(), this, mPlayer);
            mBottomContainer.addView(controllerBottom, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Puts the controller over the video: into anchor, filling it.
     */
    public void setAnchorView(View anchor) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = anchor instanceof ViewGroup ? (ViewGroup) anchor : (ViewGroup) anchor.getParent();
        if (parent != null) {
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setFileName(String name) {
        if (mFileName != null) {
            mFileName.setText(name);
        }
    }

    /**
     * The controller stays over the video to take its taps; only its bars show and hide.
     */
    private void applyShowing() {
        int visibility = mShowing ? VISIBLE : GONE;
        if (mSystemInfoLayout != null) {
            mSystemInfoLayout.setVisibility(visibility);
        }
        if (mBottomContainer != null && mBottomContainer != this) {
            mBottomContainer.setVisibility(visibility);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * @param timeout milliseconds until the bars hide; 0 keeps them
     */
    public void show(int timeout) {
        if (!mShowing) {
            mShowing = true;
            applyShowing();
            if (controllerBottom != null) {
                controllerBottom.updatePausePlay(mPlayer.isPlaying());
                controllerBottom.setProgress(mPlayer.getDuration(), mPlayer.getCurrentPosition());
            }
        }
        mHandler.removeCallbacks(mFadeOut);
        if (timeout > 0) {
            mHandler.postDelayed(mFadeOut, timeout);
        }
    }

    public void hide() {
        mHandler.removeCallbacks(mFadeOut);
        if (mShowing) {
            mShowing = false;
            applyShowing();
        }
    }

    /**
     * The play/pause button.
     */
    public void doPauseResume() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        if (controllerBottom != null) {
            controllerBottom.updatePausePlay(mPlayer.isPlaying());
        }
        show();
    }

    /**
     * The player's position changed.
     */
    public void setProgress(long duration, long position) {
        if (controllerBottom != null) {
            controllerBottom.setProgress(duration, position);
        }
    }

    public void updatePausePlay(boolean isPlaying) {
        if (controllerBottom != null) {
            controllerBottom.updatePausePlay(isPlaying);
        }
    }

    /**
     * Takes the controller off the video.
     */
    public void release() {
        mHandler.removeCallbacks(mFadeOut);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * A tap on the video.
     */
    public void toggle() {
        if (mShowing) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            toggle();
        }
        return true;
    }
}
