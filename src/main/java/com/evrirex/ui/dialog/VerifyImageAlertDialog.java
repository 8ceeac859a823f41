/*
 * Variant of the two-button dialog whose regular layout adds a tip image. initLayout inflates the
 * image layout, binds the parent's views plus ivDialogTip, and wires the buttons the same way the
 * parent does. Its default selection colors show the verify button as white text on
 * shape_red_rightbottom_corners. setImageResource sets the tip picture when the image view exists.
 */
package com.evrirex.ui.dialog;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.ui.component.R;

/**
 * @ClassName VerifyImageAlertDialog
 */

public class VerifyImageAlertDialog extends VerifyCancelAlertDialog {
    /**
     * Null until this class's initLayout runs; the inherited initSystemLayout never assigns it.
     */
    ImageView ivDialogTip;

    public VerifyImageAlertDialog(Context context, Application application, boolean style, int type) {
        super(context, application, style, type);
    }


    public VerifyImageAlertDialog(Context context, Application application, boolean style) {
        super(context, application, style);
    }

    @Override
    protected View initLayout() {
        View view = mInflater.inflate(R.layout.dialog_title_msg_verify_cancle_image_main, null);
        tvTitle = view.findViewById(R.id.tv_vcdialog_title);
        rlContent = view.findViewById(R.id.rl_vcdialog_content);
        tvMessage = view.findViewById(R.id.tv_vcdialog_message);
        tvVerify = view.findViewById(R.id.tv_vcdialog_verify);
        tvCancel = view.findViewById(R.id.tv_vcdialog_cancel);
        ivDialogTip = view.findViewById(R.id.iv_dialog_tip);
        rlVerifyLayout = view.findViewById(R.id.rl_vcdialog_verify);
        rlCancelLayout = view.findViewById(R.id.rl_vcdialog_cancel);
        tvCancel.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        tvVerify.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
                if (verifhClickListener != null) {
                    verifhClickListener.onClick(v);
                }
            }
        });
        setAlertStyle();
        return view;
    }

    /**
     * Only the visible-verify branch differs from the parent, using white text on the red shape
     * instead of COLOR_E02727 on the blue one. The inherited selectVerifyOrCancelEnable(int) is
     * not overridden, so initInfo with a type still uses the parent's colors.
     */
    @Override
    protected void selectVerifyOrCancelEnable() {
        if (tvVerify.getVisibility() == View.VISIBLE) {
            tvVerify.setTextColor(mContext.getResources().getColor(R.color.white));
            tvVerify.setBackgroundResource(R.drawable.shape_red_rightbottom_corners);
            tvCancel.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
            tvCancel.setBackgroundResource(R.drawable.shape_white_leftbottom_corners);
        } else if (tvCancel.getVisibility() == View.VISIBLE) {
            tvVerify.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
            tvVerify.setBackgroundResource(R.drawable.shape_blue_rightbottom_corners);
            tvCancel.setTextColor(mContext.getResources().getColor(R.color.COLOR_E02727));
            tvCancel.setBackgroundResource(R.drawable.shape_white_leftbottom_corners);
        }
    }


    /**
     * Does nothing when no image view was bound, for example after the system layout was used.
     */
    public void setImageResource(int id) {
        if (ivDialogTip != null){
            ivDialogTip.setImageResource(id);
        }
    }
}
