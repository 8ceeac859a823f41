/*
 * Shows a non-cancelable dialog that counts down once per second from secondInFuture to zero.
 * Callers chain the setters and then call start, which inflates the layout, shows the dialog and
 * posts countDownTask on the content view. Each tick decrements secondLeft and reports it to
 * onTick; at zero the dialog is dismissed, and the dismiss listener calls onFinish and removes any
 * pending tick. Showing and dismissing go through runSafely, so a failure there is logged and
 * reported as a warning instead of being thrown.
 */
package com.evrirex.contentcommon.readers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.contentcommon.R;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class CountDownDialog {

    private final Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    private final Context context;
    private View contentView;
    private AlertDialog alertDialog;
    private TextView tvSecond;
    private TextView tvTitle;

    private String title;

    /**
     * secondInFuture is the configured start value, and secondLeft is the remaining count, which
     * is copied from it on each start.
     */
    private int secondInFuture;
    private int secondLeft;

    private OnCountDownListener onCountDownListener;

    public CountDownDialog(Context context) {
        this.context = context;
    }

    public CountDownDialog setSecondInFuture(int secondInFuture) {
        this.secondInFuture = secondInFuture;
        return this;
    }

    public CountDownDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CountDownDialog setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
        return this;
    }

    public void start() {
        contentView = LayoutInflater.from(context).inflate(R.layout.widget_readers_count_down, null);
        tvSecond = contentView.findViewById(R.id.tv_second);
        tvTitle = contentView.findViewById(R.id.tv_title);
        // For example, secondInFuture 3 shows "3", and the ticks then report 2, 1 and 0. At 0 the
        // dialog is dismissed, so onTick(0) comes just before onFinish. A value of 0 or below
        // gives a first tick of -1 after one second and dismisses at once.
        secondLeft = secondInFuture;
        tvSecond.setText(secondInFuture + "");
        tvTitle.setText(title);
        alertDialog = new AlertDialog.Builder(context, R.style.addremarkdialog)
                .setCancelable(false)
                .setView(contentView)
                .setOnDismissListener(onDismissListener)
                .create();
        // show and adaptPad run together so that the layout params are adjusted after the content
        // view has been added to the dialog.
        runSafely(new Runnable() {
            @Override
            public void run() {
                alertDialog.show();
                adaptPad();
            }
        });
        // The first tick is scheduled one second out on the content view's handler; later ticks
        // reschedule themselves.
        contentView.postDelayed(countDownTask, 1000);
    }

    /**
     * On pad screens the dialog width is fixed at 210dp and centred, but only when the view's
     * params are FrameLayout params; any other params or a null value leave the layout unchanged.
     */
    private void adaptPad() {
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        Activity activity = findActivity(context);
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                layoutParams.width = XesDensityUtils.dp2px(210);
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
                contentView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The method unwraps nested ContextWrappers until it reaches an Activity, and returns null if
     * the chain holds none.
     */
    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private final Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            secondLeft--;
            if (onCountDownListener != null) {
                onCountDownListener.onTick(secondLeft);
            }
            if (secondLeft <= 0) {
                if (alertDialog != null) {
                    runSafely(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog.dismiss();
                        }
                    });
                }
                return;
            }
            // If there are seconds left, the label is updated and the next tick is scheduled, so
            // the chain continues until the count reaches zero or the dialog is dismissed.
            if (contentView != null) {
                tvSecond.setText(secondLeft + "");
                contentView.postDelayed(countDownTask, 1000);
            }
        }
    };

    /**
     * Clearing its own listener makes onFinish fire at most once. Removing the pending tick means
     * that a dismiss from elsewhere also ends the countdown.
     */
    private final DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (onCountDownListener != null) {
                onCountDownListener.onFinish();
            }
            if (alertDialog != null) {
                alertDialog.setOnDismissListener(null);
                contentView.removeCallbacks(countDownTask);
            }
        }
    };

    /**
     * Any exception from the runnable is caught, logged and sent as a warning event, so a show or
     * dismiss failure never reaches the caller.
     */
    private void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            logger.e(e);
            UmsAgentManager.warningLog("readers_countdown_error", e.toString());
        }
    }

    public interface OnCountDownListener {

        void onTick(int secondLeft);

        void onFinish();
    }
}
