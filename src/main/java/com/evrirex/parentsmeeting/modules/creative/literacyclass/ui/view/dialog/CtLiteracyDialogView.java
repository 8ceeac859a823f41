/*
 * Builds the page's dialog from a CtLiteracyDialogEntity and reports its events through
 * CtLiteracyDialogListener. The countdown runs on a main-thread Handler that posts one tick per
 * second. Any dismissal removes the pending ticks and calls onDismissEvent.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyDialogEntity;

/**
 * The literacy class page's common dialog: title, content, a confirm button and an optional close
 * button; with a countdown the content ends in "N" + suffix and the dialog closes itself after N
 * seconds.
 */
public class CtLiteracyDialogView extends Dialog {

    private final CtLiteracyDialogEntity entity;
    private final CtLiteracyDialogListener listener;
    /**
     * Bound to the main looper, so each tick updates the text on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tvContent;
    /**
     * Seconds still to show. It is set from the entity in show and counted down by tick.
     */
    private int count;

    public CtLiteracyDialogView(Context context, CtLiteracyDialogEntity entity, CtLiteracyDialogListener listener) {
        super(context);
        this.entity = entity;
        this.listener = listener;
        setContentView(R.layout.ct_literacy_dialog_common);
        // One flag governs both the back key and touches outside the dialog.
        setCancelable(entity.isCancelable());
        setCanceledOnTouchOutside(entity.isCancelable());
        ((TextView) findViewById(R.id.tv_ct_literacy_dialog_title)).setText(entity.getTitle());
        tvContent = findViewById(R.id.tv_ct_literacy_dialog_content);
        tvContent.setGravity(entity.getContentGravityValue());
        tvContent.setText(entity.getContent());
        TextView confirm = findViewById(R.id.tv_ct_literacy_dialog_confirm);
        confirm.setText(entity.getConfirm());
        // With no confirm text, the button is hidden instead of shown empty.
        confirm.setVisibility(TextUtils.isEmpty(entity.getConfirm()) ? View.GONE : View.VISIBLE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so onConfirmEvent always comes before
                // onDismissEvent. The close button below follows the same order.
                if (CtLiteracyDialogView.this.listener != null) {
                    CtLiteracyDialogView.this.listener.onConfirmEvent(v);
                }
                dismiss();
            }
        });
        View close = findViewById(R.id.iv_ct_literacy_dialog_close);
        close.setVisibility(entity.isShowCloseIv() ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CtLiteracyDialogView.this.listener != null) {
                    CtLiteracyDialogView.this.listener.onCloseEvent();
                }
                dismiss();
            }
        });
        // Fires on every dismissal, whether from confirm, close, countdown or back. Removing the
        // callbacks stops a pending tick from running after the dialog has closed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacksAndMessages(null);
                if (CtLiteracyDialogView.this.listener != null) {
                    CtLiteracyDialogView.this.listener.onDismissEvent();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The countdown starts only after the dialog is shown, and only when it is enabled with a
        // positive count.
        if (entity.isCountDown() && entity.getCount() > 0) {
            count = entity.getCount();
            tick();
        }
    }

    /**
     * With a count of 3 and the suffix "s", the content shows "…\n3s" at once, then "2s" and "1s"
     * one second apart, and the dialog closes about three seconds after show.
     */
    private void tick() {
        if (count <= 0) {
            dismiss();
            return;
        }
        // A null suffix is treated as "", so the text never ends in "null".
        String suffix = entity.getCountDownSuffix() == null ? "" : entity.getCountDownSuffix();
        tvContent.setText(entity.getContent() + "\n" + count + suffix);
        count--;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);
    }

    /** What the dialog's buttons and its dismissal do; each event does nothing unless overridden. */
    public static class CtLiteracyDialogListener {
        public void onConfirmEvent(View view) {
        }

        public void onCloseEvent() {
        }

        public void onDismissEvent() {
        }
    }
}
