/*
 * Shows a full-screen, non-cancelable confirmation dialog with two buttons. The title, button
 * labels and click callbacks are set through chained setters that each return the dialog. Either
 * button first calls its optional listener with the clicked button, then dismisses the dialog,
 * catching any exception that dismiss throws.
 */
package com.evrirex.parentsmeeting.module.browser.dialog.recorder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.view.XesDialogUtils;
import com.evrirex.parentsmeeting.module.browser.R;

class RecorderConfirmDialog extends Dialog {
    private final TextView tvTitle;
    private final Button btnCancel;
    private final Button btnConfirm;
    private final View bgWhite;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;

    public RecorderConfirmDialog(Context context) {
        this(context, R.style.Translucent_NoTitle_FullScreen);
    }

    public RecorderConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_recorder_close);
        XesDialogUtils.setFullScreen(getWindow());
        tvTitle = findViewById(R.id.tv_title);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm = findViewById(R.id.btn_confirm);
        bgWhite = findViewById(R.id.bg_white);
        // Both buttons use an OnUnDoubleClickListener built with 800. Each routes to a private
        // method that calls the listener first and dismisses afterwards.
        btnCancel.setOnClickListener(new OnUnDoubleClickListener(800) {
            @Override
            public void onUnDoubleClick(View view) {
                onClickCancel();
            }
        });
        btnConfirm.setOnClickListener(new OnUnDoubleClickListener(800) {
            @Override
            public void onUnDoubleClick(View view) {
                onClickConfirm();
            }
        });
        // The white panel's width is the smaller of 330 dp and 85% of the screen width. For
        // example, on a 1080-pixel-wide screen at density 3, 330 dp is 990 px and 85% is 918 px,
        // so the width becomes 918 px.
        ViewGroup.LayoutParams lp = bgWhite.getLayoutParams();
        int maxWidth = XesDensityUtils.dp2px(330);
        int minWidth = (int) (XesScreenUtils.getScreenWidth() * 0.85f);
        lp.width = Math.min(maxWidth, minWidth);
        // Back presses and outside touches do not close the dialog, so the user must choose one of
        // the two buttons.
        setCancelable(false);
    }

    public RecorderConfirmDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public RecorderConfirmDialog setCancelText(String text) {
        btnCancel.setText(text);
        return this;
    }

    public RecorderConfirmDialog setConfirmText(String text) {
        btnConfirm.setText(text);
        return this;
    }

    /**
     * Optional; when null, the confirm button only dismisses the dialog.
     */
    public RecorderConfirmDialog setConfirmClickListener(View.OnClickListener listener) {
        this.confirmClickListener = listener;
        return this;
    }

    public RecorderConfirmDialog setCancelClickListener(View.OnClickListener listener) {
        this.cancelClickListener = listener;
        return this;
    }

    /**
     * The listener runs before dismiss, so it can still read the dialog's views. It receives
     * btnConfirm as the clicked view.
     */
    private void onClickConfirm() {
        if (confirmClickListener != null) {
            confirmClickListener.onClick(btnConfirm);
        }
        dismissSafely();
    }

    /**
     * Mirrors onClickConfirm, but passes btnCancel to the cancel listener.
     */
    private void onClickCancel() {
        if (cancelClickListener != null) {
            cancelClickListener.onClick(btnCancel);
        }
        dismissSafely();
    }

    /**
     * Any exception thrown by dismiss is caught and ignored, so the click handler always returns
     * normally.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
        }
    }
}
