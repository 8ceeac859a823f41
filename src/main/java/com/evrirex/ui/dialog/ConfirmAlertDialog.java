package com.evrirex.ui.dialog;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * The confirm dialog: a message, or a title and a message, with a confirm and a cancel button
 * (see the types of {@link VerifyCancelAlertDialog}). In live classes type 6 is a message and
 * type 7 a title and a message, each with both buttons, and the dialog can take the dark style.
 */
public class ConfirmAlertDialog extends VerifyCancelAlertDialog {

    private static final int LIVE_MESSAGE_VERIFY_CANCEL_TYPE = 6;
    private static final int LIVE_TITLE_MESSAGE_VERIFY_CANCEL_TYPE = 7;

    public ConfirmAlertDialog(Context context, Application application, boolean isSystem, int type) {
        super(context, application, isSystem, type);
    }

    @Override
    protected void setLayoutStyle(int type) {
        if (type == LIVE_MESSAGE_VERIFY_CANCEL_TYPE) {
            super.setLayoutStyle(MESSAGE_VERIFY_CANCEL_TYPE);
        } else if (type == LIVE_TITLE_MESSAGE_VERIFY_CANCEL_TYPE) {
            super.setLayoutStyle(TITLE_MESSAGE_VERIRY_CANCEL_TYPE);
        } else {
            super.setLayoutStyle(type);
        }
    }

    /**
     * A title, a message and a detail line under it (e.g. the address a change applies to).
     */
    public ConfirmAlertDialog initInfo(CharSequence title, CharSequence message, CharSequence detail) {
        initInfo(title, TextUtils.isEmpty(detail) ? message : TextUtils.concat(message, "\n", detail));
        return this;
    }

    /**
     * @return the view of the message
     */
    public TextView getMessageWidget() {
        return tvMessage;
    }

    /**
     * @param color the background of a tapped link in the message
     */
    public void setHighlightColor(int color) {
        tvMessage.setHighlightColor(color);
    }

    /**
     * Light text on a dark card, for screens with a dark background such as a live class.
     */
    public ConfirmAlertDialog setDarkStyle() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#2E3038"));
        background.setCornerRadius(XesDensityUtils.dp2px(16));
        if (vDialog != null) {
            vDialog.setBackground(background);
        }
        if (rlContent != null) {
            rlContent.setBackgroundColor(Color.TRANSPARENT);
        }
        if (tvTitle != null) {
            tvTitle.setTextColor(Color.WHITE);
        }
        if (tvMessage != null) {
            tvMessage.setTextColor(Color.parseColor("#E6FFFFFF"));
        }
        if (tvCancel != null) {
            tvCancel.setTextColor(Color.parseColor("#99FFFFFF"));
        }
        return this;
    }
}
