/*
 * Builds a configurable confirm dialog on top of BaseAlertDialog. initDialogLayout inflates one of
 * two layouts: a system one when mIsSystem is set on API 19+, otherwise a custom one with image,
 * subtitle, close icon and container. It stores the type, then setLayoutStyle shows or hides the
 * title, subtitle, message, image and button rows for that type. Callers then fill text through
 * the initInfo overloads and set button text, listeners, typeface or dark colours; these read the
 * view fields the layout step assigned, so they only work after it. Every button handler dismisses
 * the dialog first and then forwards the click to the registered listener, if any.
 */
package com.evrirex.contentcommon.dialog;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.contentcommon.R;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.ui.dialog.BaseAlertDialog;

public class DeclaimerShareDialog extends BaseAlertDialog {
    /**
     * The type constants choose which widgets setLayoutStyle shows; a value outside 1 to 9 matches
     * no branch, so the inflated layout keeps its own visibilities.
     */
    public static final int TITLE_VERIFY_CANCEL_TYPE = 1;
    public static final int TITLE_MESSAGE_VERIFY_CANCEL_TYPE = 2;
    public static final int TITLE_VERIFY_TYPE = 3;
    public static final int TITLE_MESSAGE_VERIFY_TYPE = 4;
    public static final int TITLE_SUBTITLE_MESSAGE_VERIFY_CANCEL_TYPE = 5;
    public static final int MESSAGE_VERIFY_CANCEL_TYPE = 6;
    public static final int MESSAGE_VERIFY_TYPE = 7;
    public static final int TITLE_SUBTITLE_IMGMESSAGE_VERIFY_CANCEL_TYPE = 8;
    public static final int TITLE_IMGMESSAGE_VERIFY_TYPE = 9;
    protected TextView tvVerify;
    protected TextView tvCancel;
    protected TextView tvTitle;
    /**
     * In the custom layout this scrolls when its text is longer than the view; its gravity is
     * chosen after layout by setAlertStyle.
     */
    private TextView tvMessage;
    private RelativeLayout rlCancelLayout;
    private RelativeLayout rlVerifyLayout;
    /**
     * Each listener runs after the dialog has been dismissed; left null, the button only
     * dismisses.
     */
    private View.OnClickListener verifyClickListener;
    private View.OnClickListener cancelClickListener;
    /**
     * The type passed to initDialogLayout; initInfo(CharSequence, int) and the image overload of
     * initInfo branch on it.
     */
    private int type;
    private boolean isDark;
    private TextView tvSubtitle;
    private ImageView ivMessage;
    private ViewGroup dialogContainer;
    private ImageView ivClose;

    public DeclaimerShareDialog(Context context, Application application, boolean isSystem, int type) {
        super(context, application, isSystem, type);
    }

    public DeclaimerShareDialog(Context context, Application application, boolean isSystem) {
        super(context, application, isSystem);
    }

    protected View initLayout() {
        // In this layout the close icon, not tvCancel, forwards to cancelClickListener; the image,
        // subtitle and container views are looked up only here.
        View view = mInflater.inflate(R.layout.dialog_declaimer_share_alert, null);
        dialogContainer = (ViewGroup) view.findViewById(R.id.ll_dialog_corners_bg);
        tvTitle = (TextView) view.findViewById(R.id.tv_vcdialog_title);
        tvSubtitle = (TextView) view.findViewById(R.id.tv_vcdialog_subtitle);
        tvMessage = (TextView) view.findViewById(R.id.tv_vcdialog_message);
        // Lets a long message scroll inside the dialog rather than growing it.
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        ivMessage = (ImageView) view.findViewById(R.id.iv_vcdialog_message);
        tvVerify = (TextView) view.findViewById(R.id.tv_vcdialog_verify);
        tvCancel = (TextView) view.findViewById(R.id.tv_vcdialog_cancel);
        ivClose = (ImageView) view.findViewById(R.id.iv_declaimer_share_close);

        rlVerifyLayout = (RelativeLayout) view.findViewById(R.id.rl_vcdialog_verify);
        rlCancelLayout = (RelativeLayout) view.findViewById(R.id.rl_vcdialog_cancel);

        ivClose.setOnClickListener(new OnUnDoubleClickListener() {

            @Override
            public void onUnDoubleClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed.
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
                if (verifyClickListener != null) {
                    verifyClickListener.onClick(v);
                }
            }
        });
        // Registers the one-shot gravity listeners; setLayoutStyle calls it again for types 1 to
        // 7, adding another set, and each listener removes itself after its first layout pass.
        setAlertStyle();

        return view;
    }

    @Override
    protected View initDialogLayout(int type) {
        View view;
        int version = Build.VERSION.SDK_INT;
        // The system layout is used only when mIsSystem is set and the device runs API 19 (Android
        // 4.4) or newer; mIsSystem true on API 18 still gets the custom layout.
        if (mIsSystem && version >= 19) {
            view = initSystemLayout();
        } else {
            view = initLayout();
        }
        // Stored before setLayoutStyle and kept for the initInfo overloads that branch on it.
        this.type = type;
        setLayoutStyle(type);

        return view;
    }

    /**
     * Each branch sets the title, subtitle, message and button-row visibilities explicitly, so
     * they follow the type alone; ivMessage is touched only by the two image types and otherwise
     * keeps its layout default.
     */
    private void setLayoutStyle(int type) {
        if (type == TITLE_VERIFY_CANCEL_TYPE) {
            tvTitle.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            rlCancelLayout.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);

            setAlertStyle();

        } else if (type == TITLE_MESSAGE_VERIFY_CANCEL_TYPE) {
            tvTitle.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);

            setAlertStyle();

        } else if (type == TITLE_VERIFY_TYPE) {
            tvTitle.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            rlVerifyLayout.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.GONE);
            // With the cancel row gone, the single verify button gets a fixed width of 160dp,
            // converted to pixels by dp2px.
            tvVerify.setWidth(XesDensityUtils.dp2px(160));

            setAlertStyle();

        } else if (type == TITLE_MESSAGE_VERIFY_TYPE) {
            tvTitle.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.GONE);
            tvVerify.setWidth(XesDensityUtils.dp2px(160));

            setAlertStyle();

        } else if (type == TITLE_SUBTITLE_MESSAGE_VERIFY_CANCEL_TYPE) {
            tvTitle.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);

            setAlertStyle();

        } else if (type == MESSAGE_VERIFY_CANCEL_TYPE) {
            tvTitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            rlCancelLayout.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);

            setAlertStyle();

        } else if (type == MESSAGE_VERIFY_TYPE) {
            tvTitle.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            rlCancelLayout.setVisibility(View.GONE);
            rlVerifyLayout.setVisibility(View.VISIBLE);
            tvVerify.setWidth(XesDensityUtils.dp2px(160));

            setAlertStyle();
        } else if (type == TITLE_SUBTITLE_IMGMESSAGE_VERIFY_CANCEL_TYPE) {
            tvTitle.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
            ivMessage.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.VISIBLE);
            rlCancelLayout.setVisibility(View.VISIBLE);
            rlVerifyLayout.setVisibility(View.VISIBLE);
            // The image types widen the card to 320dp and do not call setAlertStyle again, so only
            // the listeners registered in initLayout set text gravity.
            dialogContainer.getLayoutParams().width = XesDensityUtils.dp2px(320);

        } else if (type == TITLE_IMGMESSAGE_VERIFY_TYPE) {
            tvTitle.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
            ivMessage.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.GONE);
            rlCancelLayout.setVisibility(View.GONE);
            rlVerifyLayout.setVisibility(View.VISIBLE);
            tvVerify.setWidth(XesDensityUtils.dp2px(160));
            dialogContainer.getLayoutParams().width = XesDensityUtils.dp2px(320);
        }
    }

    /**
     * Empty hook run at the end of initInfo(title, msg); a subclass can override it to adjust the
     * buttons once the text is set.
     */
    protected void selectVerifyOrCancelEnable(){

    }

    /**
     * Same hook for initInfo(title, msg, height), which passes its height value through unchanged.
     */
    protected void selectVerifyOrCancelEnable(int height){

    }

    public DeclaimerShareDialog initInfo(CharSequence msg) {
        return initInfo(null, msg);
    }

    /**
     * Traced: with TITLE_VERIFY_TYPE the text becomes the title and the message stays untouched;
     * with MESSAGE_VERIFY_TYPE the same text goes to tvMessage and the title stays untouched.
     */
    public DeclaimerShareDialog initInfo(CharSequence title, int height) {
        // 无标题的类型把文本当作内容显示
        if (type != MESSAGE_VERIFY_TYPE && type != MESSAGE_VERIFY_CANCEL_TYPE) {
            return initInfo(title, null, height);
        } else {
            return initInfo(null, title, height);
        }
    }

    public DeclaimerShareDialog initInfo(CharSequence title, CharSequence msg) {
        // Null or empty text leaves the view's previous text, so these overloads cannot clear a
        // field.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            tvMessage.setText(msg);
        }

        selectVerifyOrCancelEnable();
        return this;
    }

    public DeclaimerShareDialog initInfo(CharSequence title, CharSequence msg, int height) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            tvMessage.setText(msg);
        }

        selectVerifyOrCancelEnable(height);
        return this;
    }

    /**
     * Unlike the two-text overloads, this one calls neither selectVerifyOrCancelEnable hook.
     */
    public DeclaimerShareDialog initInfo(CharSequence title, CharSequence subtitle, CharSequence msg) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            tvMessage.setText(msg);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            tvSubtitle.setText(subtitle);
        }

        return this;
    }

    public DeclaimerShareDialog initInfo(CharSequence title, CharSequence subtitle, CharSequence msg, int imgMsg,
                                         int width, int height) {

        // width and height are in dp and only set minimums; for example 100 and 60 set minimums of
        // dp2px(100) and dp2px(60) pixels.
        ivMessage.setMinimumHeight(XesDensityUtils.dp2px(height));
        ivMessage.setMinimumWidth(XesDensityUtils.dp2px(width));
        // The local drawable shows at once; for the image types it is then replaced by the image
        // loaded from msg, with imgMsg used if that load fails. imgMsg must be a valid drawable
        // resource, or getDrawable throws.
        ivMessage.setImageDrawable(mContext.getResources().getDrawable(imgMsg));
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            tvSubtitle.setText(subtitle);
            // The subtitle is restyled grey at 12sp only when subtitle text is supplied.
            tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.COLOR_5B6169));
            tvSubtitle.setTextSize(12f);
        }

        // For any other type msg is not used at all, neither loaded nor set as message text, and
        // only the local drawable shows.
        if (type == TITLE_SUBTITLE_IMGMESSAGE_VERIFY_CANCEL_TYPE || type == TITLE_IMGMESSAGE_VERIFY_TYPE){
            ImageLoader.with(mContext)
                    .load(msg)
                    .error(imgMsg)
                    .into(ivMessage);
        }


        return this;
    }

    /**
     * 设置确认键点击监听器
     */
    public void setVerifyBtnListener(View.OnClickListener mListener) {
        this.verifyClickListener = mListener;
    }

    public void setCancelBtnListener(View.OnClickListener mListener) {
        this.cancelClickListener = mListener;
    }

    /**
     * 设置确认键文本
     */
    public DeclaimerShareDialog setVerifyShowText(CharSequence string) {
        tvVerify.setText(string);
        return this;
    }

    /**
     * 设置取消键文本
     */
    public DeclaimerShareDialog setCancelShowText(CharSequence string) {
        tvCancel.setText(string);
        return this;
    }

    /**
     * android4.4及以上使用系统dialog布局
     */
    protected View initSystemLayout() {
        // This layout has no close icon, image or container view; here cancel is wired on tvCancel
        // itself.
        View view = mInflater.inflate(R.layout.dialog_title_msg_system, null);

        tvTitle = (TextView) view.findViewById(R.id.tv_vcdialog_title);
        tvMessage = (TextView) view.findViewById(R.id.tv_vcdialog_message);
        tvVerify = (TextView) view.findViewById(R.id.tv_vcdialog_verify);
        tvCancel = (TextView) view.findViewById(R.id.tv_vcdialog_cancel);
        // the system layout has no subtitle: a detached view keeps setLayoutStyle and initInfo working
        tvSubtitle = new TextView(mContext);

        rlVerifyLayout = (RelativeLayout) view.findViewById(R.id.rl_vcdialog_verify);
        rlCancelLayout = (RelativeLayout) view.findViewById(R.id.rl_vcdialog_cancel);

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
                if (verifyClickListener != null) {
                    verifyClickListener.onClick(v);
                }
            }
        });
        setAlertStyle();

        return view;
    }

    /**
     * Line count is only known after layout, so each choice waits for the next global layout pass;
     * each listener unregisters after its first run, so later relayouts keep that first choice.
     */
    private void setAlertStyle() {
        // 多行文本左对齐，单行居中
        tvMessage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tvMessage.getLineCount() > 1) {
                    tvMessage.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    tvMessage.setGravity(Gravity.CENTER);
                }
                tvMessage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        tvTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tvTitle.getLineCount() > 1) {
                    tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    tvTitle.setGravity(Gravity.CENTER);
                }
                tvTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        if (tvSubtitle != null) {
            tvSubtitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (tvSubtitle.getLineCount() > 1) {
                        tvSubtitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else {
                        tvSubtitle.setGravity(Gravity.CENTER);
                    }
                    tvSubtitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * A null typeface is ignored; the subtitle keeps its own typeface.
     */
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            tvCancel.setTypeface(typeface);
            tvMessage.setTypeface(typeface);
            tvTitle.setTypeface(typeface);
            tvVerify.setTypeface(typeface);
        }
    }

    /**
     * 设置内容中文字颜色
     */
    public DeclaimerShareDialog setContentTextColor(int color) {
        if (tvMessage != null) {
            tvMessage.setTextColor(color);
        }

        return this;
    }


    /**
     * The colour #ccffffff is white at alpha 0xcc, about 80%; the verify button keeps its own
     * colours.
     */
    public DeclaimerShareDialog setDarkStyle() {
        isDark = true;
        dialogContainer.setBackgroundResource(R.drawable.shape_dialog_corners_8dp_dark);
        int whiteColor = Color.parseColor("#ccffffff");
        tvTitle.setTextColor(whiteColor);
        tvSubtitle.setTextColor(whiteColor);
        tvMessage.setTextColor(whiteColor);
        tvCancel.setTextColor(whiteColor);
        tvCancel.setBackgroundResource(R.drawable.shape_rc_66adb4be_30dp);
        return this;
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
    }

    /**
     * Returns the same view instance the dialog displays, so changes made through it appear in the
     * dialog.
     */
    public TextView getMessageWidget() {
        return tvMessage;
    }
}
