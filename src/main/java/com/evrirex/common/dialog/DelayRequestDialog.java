/*
 * Shows a dialog that cannot be cancelled, with a per-second countdown of the server-given delay.
 * The constructor shows the full delay and blocks back and outside taps. scheduleDealyForCallBack
 * then starts a CountDownTimer that refreshes the text on each tick, and on finish closes the
 * dialog and calls the listener. Calling the scheduler again restarts the countdown from the full
 * delay.
 */
package com.evrirex.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.ui.dialog.BaseAlertDialog;

/**
 * Holds a request back while the server asks clients to wait (many users at once): a countdown of
 * the seconds the server gave, after which the dialog closes and the caller goes on.
 */
public class DelayRequestDialog extends BaseAlertDialog {

    private TextView tvCountDown;
    private final int delaySeconds;
    private CountDownTimer countDownTimer;

    /**
     * @param delaySeconds how long to wait, in seconds
     */
    public DelayRequestDialog(Context context, BaseApplication baseApplication, boolean isSystem, int delaySeconds) {
        super(context, baseApplication != null ? baseApplication.getApplication() : null, isSystem);
        this.delaySeconds = delaySeconds;
        // Shows the full number of seconds before any countdown runs.
        setCountDownText(delaySeconds);
        if (getAlertDialog() != null) {
            getAlertDialog().setCancelable(false);
            getAlertDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        int padding = XesDensityUtils.dp2px(24);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(XesDensityUtils.dp2px(12));
        root.setBackground(background);

        TextView tvTitle = new TextView(mContext);
        tvTitle.setText("当前访问人数较多");
        tvTitle.setTextColor(Color.parseColor("#212831"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(tvTitle);

        tvCountDown = new TextView(mContext);
        tvCountDown.setTextColor(Color.parseColor("#5F6870"));
        tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvCountDown.setPadding(0, XesDensityUtils.dp2px(12), 0, 0);
        root.addView(tvCountDown);
        return root;
    }

    private void setCountDownText(long seconds) {
        tvCountDown.setText(seconds + "秒后将自动为你打开，请稍候");
    }

    /**
     * Counts the delay down and then closes the dialog and calls the listener.
     */
    public void scheduleDealyForCallBack(final DelayCallBackListener listener) {
        // Cancels any earlier timer so that only one timer can close the dialog and call a
        // listener.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Multiplies by 1000L so the milliseconds are computed in long arithmetic. A tick fires
        // every 1000 ms.
        countDownTimer = new CountDownTimer(delaySeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 4,300 ms left shows 5 and 1 ms left shows 1. Zero never shows
                // before onFinish.
                setCountDownText((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                // Closes the dialog before calling the listener, so the caller's next step runs
                // with the dialog gone. A null listener only closes it.
                cancelDialog();
                if (listener != null) {
                    listener.onDelayEndListener();
                }
            }
        };
        countDownTimer.start();
    }

    public interface DelayCallBackListener {
        void onDelayEndListener();
    }
}
