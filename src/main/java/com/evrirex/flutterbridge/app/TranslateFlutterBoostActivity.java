/*
 * Hosts a FlutterBoost page and, when the launch URL parameters ask for a white status bar, paints
 * the bar white with dark icons. onCreate only turns the statusBar parameter into a mode and
 * creates the config. onPostResume applies the mode: it paints the bar once per activity instance
 * and sets the light-status-bar flag on every resume. The config's init flag stops the painting
 * step from running twice.
 */
package com.evrirex.flutterbridge.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.flutterbridge.R;
import com.evrirex.lib.frameutils.screen.XesBarUtils;

public class TranslateFlutterBoostActivity extends FlutterBoostActivity {

    private StatusBarConfig statusBarConfig;
    /**
     * 0 means the bar is left alone. A statusBar value other than "white" or "black" also leaves
     * it at 0.
     */
    private int statusBar = 0;

    private static final int STATUS_BAR_WHITE = 1;
    private static final int STATUS_BAR_BLACK = 2;

    private boolean isHasStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception while the parameters are read leaves the mode at 0, so the page keeps
            // its default status bar.
            if (getIntent() != null && getUrlParams() != null) {
                if (getUrlParams().get("statusBar") != null) {
                    if (statusBarConfig == null) {
                        statusBarConfig = new StatusBarConfig();
                    }
                    if ("white".equals(getUrlParams().get("statusBar"))) {
                        statusBar = STATUS_BAR_WHITE;
                    } else if ("black".equals(getUrlParams().get("statusBar"))) {
                        statusBar = STATUS_BAR_BLACK;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Only the white mode changes anything here. statusBarConfig cannot be null at this point,
        // because onCreate sets the mode only after it has created the config.
        if (statusBar == STATUS_BAR_WHITE) {
            if (!isHasStatus) {
                statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
                statusBarConfig.setEnableStatusBar(true);
                //清除绘制系统栏背景的标志
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏背景和状态栏文字颜色
                setStatusBar();
                isHasStatus = true;
            }
            // This runs on every resume, outside the once-only block, so dark icons are requested
            // again each time the page returns. setSystemUiVisibility replaces the whole flag set
            // with this single flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void setStatusBar() {
        if (statusBarConfig == null) {
            statusBarConfig = new StatusBarConfig();
        }
        doStatusBarConfigInternal(statusBarConfig);
    }

    private void doStatusBarConfigInternal(StatusBarConfig statusBarConfig) {
        if (statusBarConfig == null){
            return;
        }

        // A config that is already initialised, or whose status bar is disabled, is skipped, and
        // setInit(true) at the end turns later calls into no-ops. Full-screen is checked before
        // stable full-screen, and both are checked before the coloured-bar path.
        if(!statusBarConfig.isInit() && statusBarConfig.isEnableStatusBar()){
            if(statusBarConfig.isFullScreen()){
                XesBarUtils.setFullNoStatusBar(this,true);
            }else if(statusBarConfig.isFullScreenStable()){
                XesBarUtils.setFullStatusBar(this);
            }else {
                if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(this)) {
                    ViewGroup view = findViewById(Window.ID_ANDROID_CONTENT);
                    // The status-bar height is added to the content view's existing padding. For
                    // example, a top padding of 0 with a 24 px bar becomes 24 px, and the coloured
                    // background shows through the full-screen bar. Running this twice would add
                    // the height twice, which the init flag prevents.
                    int top = view.getPaddingTop() + XesBarUtils.getStatusBarHeight(this);
                    int bottom = view.getPaddingBottom();
                    int left = view.getPaddingLeft();
                    int right = view.getPaddingRight();
                    view.setBackgroundColor(ContextCompat.getColor(this, statusBarConfig.getStatusBarColor()));
                    view.setPadding(left, top, right, bottom);
                    //平板上内容区让出状态栏高度并着色，再设置全屏状态栏
                    XesBarUtils.setFullStatusBar(this);
                } else {
                    XesBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, statusBarConfig.getStatusBarColor()));
                }
            }
            if(statusBarConfig.isStatusBarLight()){
                XesBarUtils.setStatusBarLight(this);
            }
            statusBarConfig.setInit(true);
        }
    }
}
