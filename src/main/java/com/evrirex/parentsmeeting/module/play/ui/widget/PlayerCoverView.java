/*
 * Builds a full-size overlay whose children stack in the order they are added: a centered loading
 * circle, a centered tappable error text, a translucent mobile-data panel with a play-anyway
 * button, and a back button at the top left, which is drawn above the others. PlayVideoView drives
 * it through showLoading, showError and setFlow, and reads getErrorVisibility to decide whether to
 * attach a controller. Both tap handlers, retry and playWithFlow, call back into the owning view
 * and reattach its controller before they open or start the video. Showing the error or the
 * mobile-data panel also hides the loading circle.
 */
package com.evrirex.parentsmeeting.module.play.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrirex.lib.frameutils.network.NetWorkHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * The default cover of a PlayVideoView: a loading circle, the error with retry, the notice that
 * playing uses mobile data with a button to play anyway, and a back button at the top left.
 */
public class PlayerCoverView extends FrameLayout implements IPlayerCoverView {

    /**
     * The owning view; the click handlers use its activity, its vPlayerListener and its play
     * methods directly.
     */
    protected final PlayVideoView mPlayVideoView;
    private final ProgressBar mLoading;
    private final TextView mError;
    private final LinearLayout mFlowLayout;
    private final TextView mBack;
    /**
     * Remembered so that onControllerhide can restore the back button only when showBack has not
     * turned it off.
     */
    private boolean mShowBack = true;

    public PlayerCoverView(Context context, PlayVideoView playVideoView) {
        super(context);
        mPlayVideoView = playVideoView;

        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mError = createText(context);
        mError.setVisibility(GONE);
        mError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addView(mError, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mFlowLayout = new LinearLayout(context);
        mFlowLayout.setOrientation(LinearLayout.VERTICAL);
        mFlowLayout.setGravity(Gravity.CENTER);
        // A dark translucent fill over the whole view, so the video behind stays faintly visible
        // under the notice.
        mFlowLayout.setBackgroundColor(Color.parseColor("#99000000"));
        mFlowLayout.setVisibility(GONE);
        TextView flowTip = createText(context);
        flowTip.setText("当前为非WiFi网络，播放将消耗流量");
        mFlowLayout.addView(flowTip);
        TextView flowPlay = createText(context);
        flowPlay.setText("继续播放");
        flowPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playWithFlow();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mFlowLayout.addView(flowPlay);
        addView(mFlowLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mBack = createText(context);
        mBack.setText("返回");
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no activity, the back tap does nothing except the click tracking.
                if (mPlayVideoView.activity != null) {
                    mPlayVideoView.activity.onBackPressed();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addView(mBack, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    private static TextView createText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        // 12dp is converted to pixels for the current screen density, e.g. 36px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Opens the video again after an error; the page hears whether the network or the server
     * failed.
     */
    private void retry() {
        // The error must be hidden first, because attachMediaController returns without adding a
        // controller while the error is visible.
        showError(null);
        if (mPlayVideoView.vPlayerListener != null) {
            // The listener hears a server-side retry when a network is available, and a
            // network-side retry otherwise.
            if (NetWorkHelper.isNetworkAvailable(getContext())) {
                mPlayVideoView.vPlayerListener.onErrorServerStateClick();
            } else {
                mPlayVideoView.vPlayerListener.onErrorNetStateClick();
            }
        }
        // The failed open removed the controller (uiOpenFailed), so it is rebuilt before the video
        // is opened again.
        mPlayVideoView.attachMediaController();
        mPlayVideoView.playOldVideo();
    }

    /**
     * The user accepts to play on mobile data.
     */
    private void playWithFlow() {
        setFlow(false);
        // Clears the disabled flag; otherwise PlayVideoView.start() would return without playing.
        mPlayVideoView.disable(false);
        mPlayVideoView.attachMediaController();
        // A player that was already opened just resumes; otherwise the current stream or url is
        // opened again.
        if (mPlayVideoView.isInitialized()) {
            mPlayVideoView.startPlayer();
        } else {
            mPlayVideoView.playOldVideo();
        }
    }

    @Override
    public int getErrorVisibility() {
        return mError.getVisibility();
    }

    @Override
    public void showBack(boolean show) {
        mShowBack = show;
        mBack.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setFlow(boolean flow) {
        mFlowLayout.setVisibility(flow ? VISIBLE : GONE);
        if (flow) {
            // The notice covers the video, so a loading circle under it would only show through.
            mLoading.setVisibility(GONE);
        }
    }

    @Override
    public void showLoading(boolean show) {
        mLoading.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void showError(String message) {
        // A null message only hides the error, and PlayVideoView calls it that way to clear a past
        // failure; a real message replaces the loading circle and gets the retry prompt appended.
        if (message == null) {
            mError.setVisibility(GONE);
        } else {
            mLoading.setVisibility(GONE);
            mError.setText(message + "，点击重试");
            mError.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onControllerShow(boolean isLand) {
        // The controller has a back button of its own.
        mBack.setVisibility(GONE);
    }

    @Override
    public void onControllerhide(boolean isLand) {
        mBack.setVisibility(mShowBack ? VISIBLE : GONE);
    }
}
