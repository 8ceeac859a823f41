/*
 * Runs the title bar for an audit-mode live room. It builds an AppTitleBar on the room's activity,
 * shows the plan name as the title, sends the back button to backLiveRoom and registers itself for
 * activity callbacks. As the collapsing AppBarLayout scrolls, onOffsetChanged switches between a
 * light style (white background, plan name) and a dark style (dark background, a "课件展开" title with
 * an inline icon; tapping it expands the bar again). The darkStyle flag records which style is
 * applied, so the switch runs only when the collapsed state changes and not on every offset event.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.evrirex.base.live.framework.callback.LiveActivityCallback;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.ui.util.StatusBar2Util;
import com.evrirex.ui.widget.AppTitleBar;
import com.evrirex.ui.widget.CenterAlignImageSpan;

/**
 * title 管理
 */

public class AuditTitleBarDriver extends BaseLivePluginDriver implements LiveActivityCallback {
    AppTitleBar mTitleBar;
    /**
     * Taken from the provider's weak reference at construction and later cast to Activity, so the
     * provider must supply an Activity here.
     */
    Context mContext;

    //展开课程title 样式
    private SpannableString pptExpendString;
    /**
     * Holds the style currently applied; onOffsetChanged compares against it so changeAppTitle
     * runs only on a real transition.
     */
    private boolean darkStyle = false;

    public AuditTitleBarDriver(ILiveRoomProvider liveRoomProvider, Bundle cacheData) {
        super(liveRoomProvider, cacheData);
        mContext = liveRoomProvider.getWeakRefContext().get();
        mTitleBar = new AppTitleBar((Activity) mContext);
        initData();
    }

    private void initData() {
        // Registers for activity callbacks; the touch and key handlers below return false, so they
        // never consume events.
        mLiveRoomProvider.addActivityCallback(this);
        mTitleBar.setTitle(mLiveRoomProvider.getDataStorage().getPlanInfo().getName());
        mTitleBar.setOnBtnBackListener(new AppTitleBar.OnBackForActivityImpl() {
            @Override
            public void onBack() {
                mLiveRoomProvider.backLiveRoom();
            }
        });
    }

    @Override
    public void onMessage(String action, String msg) {

    }

    @Override
    public boolean onActivityDispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onActivityDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The bar counts as fully collapsed when the absolute offset reaches the total scroll
        // range. For example, with a range of 300, an offset of -300 switches to dark, and -299
        // switches back to light if dark is applied.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            //完全收起
            if (!darkStyle) {
                changeAppTitle(appBarLayout, true);
            }
        } else if (darkStyle) {
            //未完全收起
            changeAppTitle(appBarLayout, false);
        }
    }

    /**
     * toolbar样式切换
     *
     * @param darkStyle true 完全收起 暗色 黑色背景
     *                  false 未完全收起 亮色 白色背景
     */
    private void changeAppTitle(final AppBarLayout appBarLayout, boolean darkStyle) {
        this.darkStyle = darkStyle;
        if (darkStyle) {
            // The span title is built on the first switch to dark and reused on every later one.
            if (pptExpendString == null) {
                pptExpendString = new SpannableString("课件展开# ");
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_audit_ppt_expend);
                /**
                 * 必须设置宽高
                 */
                drawable.setBounds(0, 0, XesDensityUtils.dp2px(18), XesDensityUtils.dp2px(18));
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                // Range 4 to 5 covers the '#' in "课件展开# " (characters 0–3 are the text, 4 is '#',
                // 5 is the space), so the icon is drawn in place of '#'.
                pptExpendString.setSpan(imageSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTitleBar.setBtnBackDrawable(R.drawable.cy_bars_bockwite_icon_normal);
            mTitleBar.setTitle(pptExpendString);
            mTitleBar.setTitleBackGroundColor(R.color.COLOR_333333);
            mTitleBar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.white));
            StatusBar2Util.setStatusBarColor((Activity) mContext, ContextCompat.getColor(mContext, R.color.COLOR_333333));
            // Pairs the dark status bar color with cleared light status bar mode; the light branch
            // sets it again.
            StatusBar2Util.clearStatusBarLight((Activity) mContext);
            // In dark style, tapping the title expands the AppBarLayout, which moves the offset
            // away from full collapse and so leads back to the light style.
            mTitleBar.setOnTitleClickListener(new AppTitleBar.OnTitleClickImpl() {
                @Override
                public void onTitleClick() {
                    //展开title
                    appBarLayout.setExpanded(true);
                }
            });
        } else {
            mTitleBar.setBtnBackDrawable(R.drawable.cy_bars_bock_icon_normal);
            // Restores the plan name, read from the same source as in initData.
            mTitleBar.setTitle(mLiveRoomProvider.getDataStorage().getPlanInfo().getName());
            mTitleBar.setTitleBackGroundColor(R.color.white);
            mTitleBar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.COLOR_333333));
            StatusBar2Util.setStatusBarColor((Activity) mContext, ContextCompat.getColor(mContext, R.color.white));
            StatusBar2Util.setStatusBarLight((Activity) mContext);
            //移除title 点击事件
            mTitleBar.setOnTitleClickListener(new AppTitleBar.OnTitleClickImpl() {
                @Override
                public void onTitleClick() {
                }
            });
        }
    }

}
