/*
 * Builds a two-button alert dialog on top of BaseAlertDialog. initDialogLayout inflates one of two
 * layouts, stores its title, message and button views in fields, and then setLayoutStyle shows or
 * hides parts according to one of the four type constants. Tapping either button calls
 * cancelDialog first and then the listener given to setVerifyBtnListener or setCancelBtnListener.
 * The initInfo overloads fill in the text and then color the buttons to mark one as selected.
 * setAlertStyle waits for layout and then picks left or centered gravity from the line count. The
 * view fields stay null until a layout method runs, and most setters use them without a null
 * check.
 */
package com.evrirex.ui.dialog;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.ui.component.R;

/**
 * @ClassName VerifyCancelAlertDialog
 * @Description 两个选项
 */

public class VerifyCancelAlertDialog extends BaseAlertDialog {
    /**
     * 消息（文字）两个选项类型的dialog
     */
    public static final int MESSAGE_VERIFY_CANCEL_TYPE = 1;
    /**
     * 标题，消息，两个选项类型的dialog
     */
    public static final int TITLE_MESSAGE_VERIRY_CANCEL_TYPE = 2;
    /**
     * 消息(文字)一个确定选项等的dialog 蓝色的
     */
    public static final int MESSAGE_VERIFY_TYPE = 3;
    /**
     * 标题，消息，和一个确定选项等的dialog 蓝色的
     */
    public static final int TITLE_MESSAGE_VERIFY_TYPE = 4;
    /**
     * 取消点击的时候
     */
    public static final int CANCEL_SELECTED = 200;
    /**
     * 确定点击的时候
     */
    public static final int VERIFY_SELECTED = 100;


    /**
     * Both layout methods look these views up with the same ids, so the code after inflation works
     * with either layout.
     */
    protected RelativeLayout rlContent;
    protected TextView tvTitle, tvMessage, tvVerify, tvCancel;
    protected RelativeLayout rlCancelLayout, rlVerifyLayout;
    /**
     * The tap handlers read these only when a click happens, so they may be set before or after
     * inflation; null means a tap only closes the dialog.
     */
    protected View.OnClickListener verifhClickListener, cancelClickListener;

    /**
     * @param context
     * @param application
     * @param style
     * @param type        MESSAGE_VERIFY_CANCEL_TYPE = 1;消息两个选项类型的dialog
     */
    public VerifyCancelAlertDialog(Context context, Application application, boolean style, int type) {
        super(context, application, style, type);
    }


    public VerifyCancelAlertDialog(Context context, Application application, boolean style) {
        super(context, application, style);
    }

    /**
     * Inflates the regular layout with no parent, binds every view field and wires both buttons
     * through OnUnDoubleClickListener.
     */
    protected View initLayout() {
        View view = mInflater.inflate(R.layout.dialog_title_msg_verify_cancle_main, null);
        tvTitle = view.findViewById(R.id.tv_vcdialog_title);
        rlContent = view.findViewById(R.id.rl_vcdialog_content);
        tvMessage = view.findViewById(R.id.tv_vcdialog_message);
        tvVerify = view.findViewById(R.id.tv_vcdialog_verify);
        tvCancel = view.findViewById(R.id.tv_vcdialog_cancel);
        rlVerifyLayout = view.findViewById(R.id.rl_vcdialog_verify);
        rlCancelLayout = view.findViewById(R.id.rl_vcdialog_cancel);
        tvCancel.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // cancelDialog runs before the listener, so whatever the listener does happens
                // after the base class's cancel step.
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
        // Registers one-shot gravity checks that run once the message and title have been laid
        // out.
        setAlertStyle();
        return view;
    }

    /**
     * Changes only the title, while setTypeface changes all four text views; tvTitle is null until
     * a layout method has run.
     */
    public VerifyCancelAlertDialog setTitleTypeface(Typeface typeface) {
        tvTitle.setTypeface(typeface);
        return this;
    }

    @Override
    protected View initDialogLayout(int type) {
        View view;
        // The system layout is used only when mIsSystem is true and the API level is at least
        // KitKat (19); on older devices the regular layout is used even if mIsSystem is set.
        if (mIsSystem && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view = initSystemLayout();
        } else {
            view = initLayout();
        }
        // This must follow inflation because setLayoutStyle works on the fields the layout method
        // has just assigned.
        setLayoutStyle(type);
        return view;

    }

    /**
     * Each type only turns on the views it needs and never hides the title, so types 1 and 3 leave
     * the title as the layout XML sets it. Types 3 and 4 hide the cancel row and give the verify
     * row the shape_oneblue_corners background. A value outside 1–4 changes no visibility, but
     * setMarign still runs.
     */
    protected void setLayoutStyle(int type) {
        if (type == MESSAGE_VERIFY_CANCEL_TYPE) {
            rlContent.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);
            // Types 1, 3 and 4 register a second pair of gravity checks here, on top of the pair
            // from the layout method; type 2 relies on that first pair alone.
            setAlertStyle();
        } else if (type == TITLE_MESSAGE_VERIRY_CANCEL_TYPE) {
            tvTitle.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);
        } else if (type == MESSAGE_VERIFY_TYPE) {
            rlContent.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.GONE);
            rlVerifyLayout.setBackgroundResource(R.drawable.shape_oneblue_corners);
            setAlertStyle();
        } else if (type == TITLE_MESSAGE_VERIFY_TYPE) {
            tvTitle.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.GONE);
            rlVerifyLayout.setBackgroundResource(R.drawable.shape_oneblue_corners);
            setAlertStyle();
        }
        setMarign(type);
    }

    /**
     * Replaces the message's layout params with full width, wrap-content height and 24dp side and
     * bottom margins, which drops any margins set in the XML. The top margin is 24dp for the
     * message-only types 1 and 3, and 8dp otherwise. Types 2 and 4, which show a title, therefore
     * sit closer to it.
     */
    protected void setMarign(int type) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int horizalMargin = XesDensityUtils.dp2px(24f);
        if (type == 3 || type == 1) {//messgae 的
            lp.setMargins(horizalMargin, horizalMargin, horizalMargin, horizalMargin);
        } else {
            lp.setMargins(horizalMargin, XesDensityUtils.dp2px(8f), horizalMargin, horizalMargin);
        }
        tvMessage.setLayoutParams(lp);
    }

    /**
     * Shortcut for a message only; the null title leaves tvTitle's current text untouched.
     */
    public VerifyCancelAlertDialog initInfo(CharSequence message) {
        return initInfo(null, message);
    }

    /**
     * @param messageId
     * @param type      VERIFY_SELECTED 或 CANCEL_SELECTED：选中的按钮
     * @return
     */
    public VerifyCancelAlertDialog initInfo(CharSequence messageId, int type) {
        return initInfo(null, messageId, type);
    }

    /**
     * A null or empty title or message is skipped rather than cleared, so earlier text stays. The
     * method ends by applying the default selection colors.
     */
    public VerifyCancelAlertDialog initInfo(CharSequence tvTitle1, CharSequence messageId) {
        if (!TextUtils.isEmpty(tvTitle1)) {
            tvTitle.setText(tvTitle1);
        }
        if (!TextUtils.isEmpty(messageId)) {
            tvMessage.setText(messageId);
        }
        selectVerifyOrCancelEnable();
        return this;
    }

    public VerifyCancelAlertDialog setContentTextColor(int color) {
        if (tvMessage != null) {
            tvMessage.setTextColor(color);
        }
        return this;
    }

    /**
     * tvVerify's existing params are changed in place and set again so the new width, in pixels or
     * a constant such as MATCH_PARENT, takes effect.
     */
    public VerifyCancelAlertDialog setTvVerifyWidth(int width){
        ViewGroup.LayoutParams layoutParams = tvVerify.getLayoutParams();
        layoutParams.width = width;
        tvVerify.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * @param tvTitle1
     * @param message
     * @param type     VERIFY_SELECTED 或 CANCEL_SELECTED：选中的按钮
     * @return
     */
    public VerifyCancelAlertDialog initInfo(CharSequence tvTitle1, CharSequence message, int type) {
        // Same text rules as the two-argument version; here the type decides which button is drawn
        // as selected.
        if (!TextUtils.isEmpty(tvTitle1)) {
            tvTitle.setText(tvTitle1);
        }
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
        selectVerifyOrCancelEnable(type);
        return this;
    }

    /**
     * If the verify text is visible, it gets COLOR_E02727 and cancel gets COLOR_666666; if only
     * cancel is visible, the two colors swap. This checks the TextViews, not their rows, so hiding
     * rlCancelLayout for types 3 and 4 does not by itself reach the second branch. Backgrounds are
     * the same in both branches.
     */
    protected void selectVerifyOrCancelEnable() {
        if (tvVerify.getVisibility() == View.VISIBLE) {
            tvVerify.setTextColor(mContext.getResources().getColor(R.color.COLOR_E02727));
            tvVerify.setBackgroundResource(R.drawable.shape_blue_rightbottom_corners);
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
     * Recolors only when both buttons are visible. A type other than VERIFY_SELECTED (100) or
     * CANCEL_SELECTED (200) keeps the current colors; for example, initInfo(msg, 0) changes
     * nothing.
     */
    protected void selectVerifyOrCancelEnable(int type) {
        if (tvVerify.getVisibility() == View.VISIBLE && tvCancel.getVisibility() == View.VISIBLE) {
            if (type == VERIFY_SELECTED) {
                tvVerify.setTextColor(mContext.getResources().getColor(R.color.COLOR_E02727));
                tvVerify.setBackgroundResource(R.drawable.shape_blue_rightbottom_corners);
                tvCancel.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
                tvCancel.setBackgroundResource(R.drawable.shape_white_leftbottom_corners);
            } else if (type == CANCEL_SELECTED) {
                tvVerify.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
                tvVerify.setBackgroundResource(R.drawable.shape_blue_rightbottom_corners);
                tvCancel.setTextColor(mContext.getResources().getColor(R.color.COLOR_E02727));
                tvCancel.setBackgroundResource(R.drawable.shape_white_leftbottom_corners);
            }
        }
    }


    /**
     * A null value disables the callback, so a tap then only closes the dialog.
     */
    public void setVerifyBtnListener(View.OnClickListener verifyClickListener) {
        this.verifhClickListener = verifyClickListener;
    }

    public void setCancelBtnListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * Changes only the label; tvVerify must already be bound by a layout method.
     */
    public VerifyCancelAlertDialog setVerifyShowText(CharSequence verifyShowTextId) {
        tvVerify.setText(verifyShowTextId);
        return this;
    }

    public VerifyCancelAlertDialog setCancelShowText(CharSequence cancelShowTextId) {
        tvCancel.setText(cancelShowTextId);
        return this;
    }


    /**
     * Does the same as initLayout for the system layout, with the same ids, so every later method
     * works unchanged.
     */
    protected View initSystemLayout() {
        View view = mInflater.inflate(R.layout.dialog_title_msg_system, null);
        tvTitle = view.findViewById(R.id.tv_vcdialog_title);
        rlContent = view.findViewById(R.id.rl_vcdialog_content);
        tvMessage = view.findViewById(R.id.tv_vcdialog_message);
        tvVerify = view.findViewById(R.id.tv_vcdialog_verify);
        tvCancel = view.findViewById(R.id.tv_vcdialog_cancel);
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
     * 当标题栏或消息文字大于1行时，文字使用gravity——left的属性
     */
    protected void setAlertStyle() {
        // Line count is known only after layout, so each check waits for the next global layout
        // pass. One line is centered; more than one is left-aligned and vertically centered.
        ViewTreeObserver vto = tvMessage.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tvMessage.getLineCount() > 1) {
                    tvMessage.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    tvMessage.setGravity(Gravity.CENTER);
                }
                // The listener removes itself after its first pass, so later text changes are not
                // checked again unless setAlertStyle is called again.
                tvMessage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        vto = tvTitle.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tvTitle.getLineCount() > 1) {
                    tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    tvTitle.setGravity(Gravity.CENTER);
                }
                tvTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * 设置dialog里的所有的字体样式
     * @param tf
     */
    public void setTypeface(Typeface tf) {
        // A null typeface is ignored and leaves all four views as they were.
        if (tf != null) {
            tvCancel.setTypeface(tf);
            tvMessage.setTypeface(tf);
            tvTitle.setTypeface(tf);
            tvVerify.setTypeface(tf);
        }

    }

    @Override
    public void cancelDialog() {
        // Only forwards to the base class; both button handlers go through this.
        super.cancelDialog();
    }
}
