/*
 * Builds its children in code: a weighted single-line tip text that takes the leftover width, a
 * vertical container with the action text over a 1dp line, and a 20dp close icon. All three click
 * handlers read the one listener field. Whether that listener implements
 * OnNotificationTipsListenerEx decides if tapping the action opens the system notification
 * settings and if a tap on the bar itself reaches the listener. The setters return this so they
 * can be chained.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 提示条：左边提示文字，右边带下划线的操作文字和关闭按钮。
 * 用 OnNotificationTipsListener 时点击操作文字会打开本应用的通知设置（开启消息通知）；
 * 用 OnNotificationTipsListenerEx 时操作文字和整条的点击都交给监听处理。
 */
public class NotificationTipsView extends LinearLayout {

    private final TextView mTvTips;
    private final TextView mTvClick;
    private final View mVClickLine;
    private final ImageView mBtnClose;
    /**
     * Null until set; every handler checks for null, so with no listener the action still opens
     * settings and the other taps do nothing.
     */
    private OnNotificationTipsListener mListener;

    public NotificationTipsView(Context context) {
        this(context, null);
    }

    public NotificationTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // dp rounds to whole pixels; at density 2 this gives 24px at the sides and 16px at top and
        // bottom.
        int padding = dp(12);
        setPadding(padding, dp(8), padding, dp(8));

        mTvTips = new TextView(context);
        mTvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvTips.setSingleLine(true);
        // Width 0 with weight 1 gives the tips whatever width the action and close button leave;
        // single line keeps the bar's height steady.
        addView(mTvTips, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        LinearLayout clickContainer = new LinearLayout(context);
        clickContainer.setOrientation(VERTICAL);
        mTvClick = new TextView(context);
        mTvClick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        clickContainer.addView(mTvClick, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mVClickLine = new View(context);
        // MATCH_PARENT inside a wrap-content container makes the line exactly as wide as the
        // action text.
        clickContainer.addView(mVClickLine, new LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));
        LayoutParams clickParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clickParams.leftMargin = dp(8);
        addView(clickContainer, clickParams);

        mBtnClose = new ImageView(context);
        mBtnClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LayoutParams closeParams = new LayoutParams(dp(20), dp(20));
        closeParams.leftMargin = dp(12);
        addView(mBtnClose, closeParams);
        // Black until setTvTipsTextColor changes it.
        mTvTips.setTextColor(Color.BLACK);

        // The handler sits on the container, so taps on the text and on its line both count.
        clickContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain listener, or none, gets the settings page opened before onClickOpen; an
                // Ex listener must handle the action itself.
                if (!(mListener instanceof OnNotificationTipsListenerEx)) {
                    openNotificationSettings();
                }
                if (mListener != null) {
                    mListener.onClickOpen();
                }
            }
        });
        mBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickClose();
                }
            }
        });
        // Taps on the action and close views are taken by their own handlers, so only the rest of
        // the bar, such as the tip text, reaches this one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener instanceof OnNotificationTipsListenerEx) {
                    ((OnNotificationTipsListenerEx) mListener).onClickContainer();
                }
            }
        });
    }

    public NotificationTipsView setTvTipsText(String text) {
        mTvTips.setText(text);
        return this;
    }

    /**
     * @param colorRes 颜色资源id
     */
    public NotificationTipsView setTvTipsTextColor(int colorRes) {
        mTvTips.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public NotificationTipsView setTvClickText(String text) {
        mTvClick.setText(text);
        return this;
    }

    /**
     * @param colorRes 颜色资源id
     */
    public NotificationTipsView setTvClickTextColor(int colorRes) {
        mTvClick.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    /**
     * @param colorRes 操作文字下划线的颜色资源id
     */
    public NotificationTipsView setVClickLineColor(int colorRes) {
        mVClickLine.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    /**
     * @param colorRes 背景颜色资源id
     */
    public NotificationTipsView setNotificationTipBackgroundColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; GONE also frees the icon's space and margin for the
     * tip text.
     */
    public NotificationTipsView setBtnCloseVisibility(int visibility) {
        mBtnClose.setVisibility(visibility);
        return this;
    }

    public void setOnNotificationTipsListener(OnNotificationTipsListener listener) {
        this.mListener = listener;
    }

    private void openNotificationSettings() {
        Context context = getContext();
        Intent intent;
        // From API 26 the app's own notification page is opened by package extra; earlier versions
        // open the app details page by package uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(android.net.Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets startActivity work when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // 系统没有通知设置页时不处理
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 7dp at density 1.5 is 10.5, plus 0.5 gives 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnNotificationTipsListener {
        /**
         * 点击操作文字
         */
        void onClickOpen();

        /**
         * 点击关闭
         */
        void onClickClose();
    }

    /**
     * Implementing this also turns off the automatic opening of notification settings when the
     * action is tapped.
     */
    public interface OnNotificationTipsListenerEx extends OnNotificationTipsListener {
        /**
         * 点击提示条
         */
        void onClickContainer();
    }
}
