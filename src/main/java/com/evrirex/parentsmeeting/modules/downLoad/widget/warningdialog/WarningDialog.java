/*
 * Builds a non-cancelable warning dialog with two messages, a confirm button and an optional
 * cancel button. Callers set texts, listeners and a preselected button before the first show.
 * onCreate then inflates the layout through initSystemLayout, which also wires the click handlers,
 * and applies the layout type given to the constructor. Last, initInfo pushes the stored texts
 * into the views and highlights one button. Click handlers read the listener fields at click time,
 * so listeners can be set later, but texts and a selection set after onCreate are only stored and
 * never shown.
 */
package com.evrirex.parentsmeeting.modules.downLoad.widget.warningdialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.downLoad.R;
import com.evrirex.ui.dialog.BaseDialog;

public class WarningDialog extends BaseDialog {
    /**
     * Values for selectedType passed to the three-argument setData; they only take effect when
     * both buttons are visible.
     */
    public static final int CANCEL_SELECTED = 200;//默认选中按钮
    public static final int VERIFY_SELECTED = 100;
    /**
     * Layout types for the constructor: MESSAGE_VERIFY_CANCEL_TYPE shows both buttons and
     * MESSAGE_VERIFY_TYPE hides cancel; any other value leaves visibility as the layout file
     * defines it.
     */
    public static final int MESSAGE_VERIFY_CANCEL_TYPE = 0x001;
    public static final int MESSAGE_VERIFY_TYPE = 0x002;

    protected TextView tvCancel;
    protected TextView tvVerify;

    private LayoutInflater mInflater;
    private Context mContext;
    private View.OnClickListener verifhClickListener;
    private View.OnClickListener cancelClickListener;
    private TextView tvMessageOne;
    private TextView tvMessageTwo;
    private CharSequence messageOne;
    private CharSequence messageTwo;
    private CharSequence verifyText;
    private CharSequence cancelText;
    private int type;
    /**
     * Zero, the default, means no explicit choice, so initInfo falls back to choosing the
     * highlighted button by visibility.
     */
    private int selectedType;

    public WarningDialog(Context context, int type) {
        super(context, R.style.Dialog);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.type = type;
    }

    protected View initDialogLayout(int type) {
        View view = initSystemLayout();
        setLayoutStyle(type);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before initInfo runs, since initInfo writes into them.
        View view = initDialogLayout(type);
        setContentView(view);
        setCancelable(false);
        initInfo();
    }


    public void setData(CharSequence messageOne, CharSequence messageTwo) {
        this.messageOne = messageOne;
        this.messageTwo = messageTwo;
    }


    /**
     * Unlike the two-argument form, this also records which button to highlight; the two-argument
     * form leaves an earlier choice in place.
     */
    public void setData(CharSequence messageOne, CharSequence messageTwo, int type) {
        this.messageOne = messageOne;
        this.messageTwo = messageTwo;
        selectedType = type;
    }

    private void setLayoutStyle(int type) {
        if (type == MESSAGE_VERIFY_CANCEL_TYPE) {//信息、两个按钮
            tvMessageOne.setVisibility(View.VISIBLE);
            tvMessageTwo.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            tvVerify.setVisibility(View.VISIBLE);
            setAlertStyle();
        } else if (type == MESSAGE_VERIFY_TYPE) {//信息、一个按钮
            tvMessageOne.setVisibility(View.VISIBLE);
            tvMessageTwo.setVisibility(View.VISIBLE);
            tvVerify.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
            // The single button gets a fully rounded background, which the visibility-based
            // selection keeps because it only swaps verify's background when cancel is visible
            // too.
            tvVerify.setBackgroundResource(R.drawable.shape_oneblue_corners);
            setAlertStyle();
        }
    }

    public void initInfo() {
        // Empty texts are skipped so the layout's own default texts stay.
        if (!TextUtils.isEmpty(messageOne)) {
            tvMessageOne.setText(messageOne);
        }
        if (!TextUtils.isEmpty(messageTwo)) {
            tvMessageTwo.setText(messageTwo);
        }
        if (selectedType != 0) {
            selectVerifyOrCancelEnable(selectedType);
        } else {
            selectVerifyOrCancelEnable();
        }
        if (!TextUtils.isEmpty(verifyText)) {
            tvVerify.setText(verifyText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }
    }

    /**
     * 根据按钮可见性选中按钮
     *
     */
    protected void selectVerifyOrCancelEnable() {
        // Highlights verify when it is visible, otherwise cancel; cancel's colours are reset even
        // when it is hidden, and nothing changes if neither button is visible.
        if (tvVerify.getVisibility() == View.VISIBLE) {
            tvVerify.setTextColor(mContext.getResources().getColor(R.color.COLOR_F13232));
            if (tvCancel.getVisibility() == View.VISIBLE) {
                tvVerify.setBackgroundResource(R.drawable.shape_blue_rightbottom_corners);
            }
            tvCancel.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
            tvCancel.setBackgroundResource(R.drawable.shape_white_leftbottom_corners);
            return;
        }
        if (tvCancel.getVisibility() == View.VISIBLE) {
            tvVerify.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
            tvVerify.setBackgroundResource(R.drawable.shape_blue_rightbottom_corners);
            tvCancel.setTextColor(mContext.getResources().getColor(R.color.COLOR_F13232));
            tvCancel.setBackgroundResource(R.drawable.shape_white_leftbottom_corners);
        }
    }

    /**
     * 根据value选中按钮
     *
     * @param selectValue
     */
    protected void selectVerifyOrCancelEnable(int selectValue) {
        // Acts only when both buttons are visible and only for 100 or 200. For example, with
        // CANCEL_SELECTED cancel gets COLOR_F13232 and verify gets COLOR_666666; any other value
        // leaves the styles as they are.
        if (tvVerify.getVisibility() == View.VISIBLE && tvCancel.getVisibility() == View.VISIBLE) {
            if (selectValue == VERIFY_SELECTED) {
                tvVerify.setTextColor(mContext.getResources().getColor(R.color.COLOR_F13232));
                tvVerify.setBackgroundResource(R.drawable.shape_blue_rightbottom_corners);
                tvCancel.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
                tvCancel.setBackgroundResource(R.drawable.shape_white_leftbottom_corners);
            } else if (selectValue == CANCEL_SELECTED) {
                tvVerify.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
                tvVerify.setBackgroundResource(R.drawable.shape_blue_rightbottom_corners);
                tvCancel.setTextColor(mContext.getResources().getColor(R.color.COLOR_F13232));
                tvCancel.setBackgroundResource(R.drawable.shape_white_leftbottom_corners);
            }
        }
    }


    public void setVerifyBtnListener(View.OnClickListener btnVerifyListener) {
        this.verifhClickListener = btnVerifyListener;
    }

    public void setCancelBtnListener(View.OnClickListener btnCancelListener) {
        this.cancelClickListener = btnCancelListener;
    }

    public void setVerifyShowText(CharSequence btnVerify) {
        this.verifyText = btnVerify;
    }

    public void setCancelShowText(CharSequence btnCancel) {
        this.cancelText = btnCancel;
    }


    /**
     * Subclasses overriding this must still assign all four TextView fields, because
     * setLayoutStyle, initInfo and setTypeface use them directly.
     */
    protected View initSystemLayout() {
        View view = mInflater.inflate(R.layout.dialog_warning, (ViewGroup) null);
        tvMessageOne = (TextView) view.findViewById(R.id.tv_dialog_warning_message_one);
        tvMessageTwo = (TextView) view.findViewById(R.id.tv_dialog_warning_message_two);
        tvVerify = (TextView) view.findViewById(R.id.tv_dialog_warning_verify);
        tvCancel = (TextView) view.findViewById(R.id.tv_dialog_warning_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, and the click is
                // tracked after it.
                WarningDialog.this.cancel();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarningDialog.this.cancel();
                if (verifhClickListener != null) {
                    verifhClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    private void setAlertStyle() {
    }

    /**
     * 统一设置字体样式
     *
     * @param typeface
     */
    public void setTypeface(Typeface typeface) {
        // Touches the inflated views, so it needs onCreate to have run first; a null typeface
        // changes nothing.
        if (typeface != null) {
            tvCancel.setTypeface(typeface);
            tvMessageOne.setTypeface(typeface);
            tvMessageTwo.setTypeface(typeface);
            tvVerify.setTypeface(typeface);
        }
    }

}
