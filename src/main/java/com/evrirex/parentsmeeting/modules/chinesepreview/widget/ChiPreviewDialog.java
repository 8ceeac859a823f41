/*
 * Builds a small modal message dialog in code: a message line above a row of two equal-width
 * buttons. The window is 300dp wide and has a transparent background, so the rounded white panel
 * shows. The type given to the constructor only decides whether the cancel button is visible. Each
 * button first dismisses the dialog, then calls the listener set for it, if any; listeners may be
 * set or replaced at any time before the tap. showDialog and cancelDialog check the current state,
 * so repeated calls are harmless.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * Small message dialog of the preview pages. Type 1 has a cancel and a confirm button, other
 * types (e.g. 3) only the confirm button. A button closes the dialog and then runs its listener.
 * The dialog cannot be dismissed by tapping outside or with back.
 */
public class ChiPreviewDialog {

    /**
     * Kept so showDialog can check whether an Activity is finishing before showing.
     */
    private final Context mContext;
    private final Dialog mDialog;
    private final TextView tvInfo;
    private final TextView tvCancel;
    private final TextView tvVerify;
    /**
     * Both listeners may stay null; a tap then only closes the dialog.
     */
    private View.OnClickListener mVerifyListener;
    private View.OnClickListener mCancelListener;

    public ChiPreviewDialog(Context context, int type) {
        mContext = context;
        mDialog = new Dialog(context);
        // This must be requested before setContentView below, because Android rejects window
        // features once content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        int pad = XesDensityUtils.dp2px(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(XesDensityUtils.dp2px(16));
        root.setBackground(bg);

        tvInfo = new TextView(context);
        tvInfo.setTextSize(17);
        tvInfo.setTextColor(Color.parseColor("#333333"));
        tvInfo.setGravity(Gravity.CENTER);
        root.addView(tvInfo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = pad;
        root.addView(buttons, buttonsParams);
        tvCancel = button(context, "取消", "#F2F2F2", "#666666");
        tvVerify = button(context, "确定", "#FD9D21", "#FFFFFF");
        int height = XesDensityUtils.dp2px(44);
        // Width 0 with weight 1 splits the row equally. When cancel is GONE it takes no space, and
        // confirm fills the whole row.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, height, 1f);
        cancelParams.rightMargin = XesDensityUtils.dp2px(8);
        buttons.addView(tvCancel, cancelParams);
        buttons.addView(tvVerify, new LinearLayout.LayoutParams(0, height, 1f));
        // Only type 1 shows cancel; any other value hides it.
        tvCancel.setVisibility(type == 1 ? View.VISIBLE : View.GONE);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so a listener that calls
                // showDialog again opens it anew.
                cancelDialog();
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
            }
        });
        tvVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                if (mVerifyListener != null) {
                    mVerifyListener.onClick(v);
                }
            }
        });
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is fixed at 300dp and the height follows the content.
            window.setLayout(XesDensityUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView button(Context context, String text, String background, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor(color));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(background));
        // A 22dp radius on the 44dp button height gives pill-shaped ends.
        bg.setCornerRadius(XesDensityUtils.dp2px(22));
        tv.setBackground(bg);
        return tv;
    }

    /**
     * The message shown.
     */
    public void initInfo(String info) {
        tvInfo.setText(info);
    }

    public void setVerifyBtnListener(View.OnClickListener listener) {
        mVerifyListener = listener;
    }

    public void setCancelBtnListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    /**
     * A picture button replaces the text one.
     */
    public void setVerifyDrawable(int resId) {
        // The resource replaces the coloured rounded shape that button set, and the text is
        // cleared so only the picture shows.
        tvVerify.setText("");
        tvVerify.setBackgroundResource(resId);
    }

    public void setCancelDrawable(int resId) {
        tvCancel.setText("");
        tvCancel.setBackgroundResource(resId);
    }

    public void showDialog() {
        // Showing a dialog for an Activity that is finishing can fail, so the call is skipped in
        // that case.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // This check stops show being called on a dialog already on screen.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public boolean isDialogShow() {
        return mDialog.isShowing();
    }

    public void cancelDialog() {
        // The dialog is dismissed only while it is showing, so a second call, or one from a button
        // after the dialog closed, does nothing more.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
