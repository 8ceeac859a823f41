package com.evrirex.common.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.os.floatpermission.FloatPermissionManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoView;

/**
 * The floating video window: a page's video keeps playing in a small window over other apps
 * while the page is in the background. One window at a time; it needs the permission to draw
 * over other apps. The window shows the player's state (loading, failed, finished, progress), a
 * tap on it goes back to the page, and its close button hands the video back.
 */
public class FloatWindowManager {

    private static final Logger logger = LoggerFactory.getLogger("FloatWindowManager");
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static WindowManager windowManager;
    private static FrameLayout windowView;
    private static FrameLayout videoContainer;
    private static TextView tvState;
    private static ProgressBar pbProgress;
    private static VideoView floatVideoView;
    private static OnWinClick winClick;
    private static boolean closeAnimation;

    /**
     * Opens the window for the video (the caller moves the video view out of its page right
     * after; the window takes it once it is free).
     *
     * @param layout            build the window now (otherwise only the permission is checked)
     * @param needAuthorization ask the user for the permission when it is missing
     * @param isAnimation       fade the window out when it closes
     * @return whether the window may show (the permission is there)
     */
    public static boolean applyFloatWindow(Context context, VideoView videoView, OnWinClick onWinClick, boolean layout,
                                           boolean needAuthorization, boolean isAnimation,
                                           FloatPermissionManager.OnBusinessConfirmResult result) {
        Context appContext = context.getApplicationContext();
        if (!Settings.canDrawOverlays(appContext)) {
            logger.i("no overlay permission");
            if (needAuthorization) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + appContext.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
            return false;
        }
        if (!layout) {
            return true;
        }
        removeWindow(false);
        winClick = onWinClick;
        floatVideoView = videoView;
        closeAnimation = isAnimation;
        createWindow(appContext);
        handler.post(new Runnable() {
            @Override
            public void run() {
                attachVideo();
            }
        });
        if (winClick != null) {
            winClick.onShow();
        }
        return true;
    }

    private static void createWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = XesScreenUtils.getScreenWidth() * 3 / 5;
        int height = width * 9 / 16;
        windowView = new FrameLayout(context);
        windowView.setBackgroundColor(Color.BLACK);
        videoContainer = new FrameLayout(context);
        windowView.addView(videoContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        tvState = new TextView(context);
        tvState.setTextColor(Color.WHITE);
        tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvState.setVisibility(View.GONE);
        windowView.addView(tvState, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        pbProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        pbProgress.setMax(1000);
        windowView.addView(pbProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                XesDensityUtils.dp2px(3), Gravity.BOTTOM));

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = XesDensityUtils.dp2px(6);
        close.setPadding(padding, 0, padding, padding);
        windowView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnWinClick click = winClick;
                if (click != null) {
                    click.onClose();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        windowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (winClick != null) {
                    winClick.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        lp.x = XesDensityUtils.dp2px(12);
        lp.y = XesDensityUtils.dp2px(80);
        windowManager.addView(windowView, lp);
    }

    private static void attachVideo() {
        if (videoContainer != null && floatVideoView != null && floatVideoView.getParent() == null) {
            videoContainer.addView(floatVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Takes the window down; the video view stays with it until the owner takes it back.
     */
    public static void hide() {
        removeWindow(closeAnimation);
    }

    /**
     * The owner took its video back: the window lets go of it.
     */
    public static void onCloseWin() {
        removeWindow(false);
        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }
        videoContainer = null;
        floatVideoView = null;
        winClick = null;
    }

    private static void removeWindow(boolean animate) {
        final View view = windowView;
        final WindowManager manager = windowManager;
        windowView = null;
        if (view == null || manager == null) {
            return;
        }
        if (animate) {
            view.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    removeView(manager, view);
                }
            }).start();
        } else {
            removeView(manager, view);
        }
    }

    private static void removeView(WindowManager manager, View view) {
        if (view.isAttachedToWindow()) {
            manager.removeViewImmediate(view);
        }
    }

    /**
     * Another video starts playing in the app: the floating one is closed.
     */
    public static void onOtherWind(Context context, String tag) {
        logger.i("onOtherWind:" + tag);
        OnWinClick click = winClick;
        if (click != null) {
            click.onClose();
        }
    }

    public static void onOpenStart() {
        showState("加载中...");
    }

    public static void onOpenSuccess() {
        showState(null);
    }

    public static void onOpenFailed() {
        showState("视频加载失败");
    }

    public static void onPlaybackComplete() {
        showState("播放完成");
        if (pbProgress != null) {
            pbProgress.setProgress(pbProgress.getMax());
        }
    }

    public static void onPlaying(long currentPosition, long duration) {
        if (pbProgress != null && duration > 0) {
            pbProgress.setProgress((int) (currentPosition * pbProgress.getMax() / duration));
        }
    }

    private static void showState(String state) {
        if (tvState == null) {
            return;
        }
        tvState.setText(state);
        tvState.setVisibility(state == null ? View.GONE : View.VISIBLE);
    }
}
