/*
 * Focused, modal popup that asks about a permission, with a title, a message, and either a single
 * confirm button or a cancel/confirm pair chosen by setSingleButton. Construction sets the host
 * Activity window's alpha to 0.5. dismiss, once enableDismiss(true) has been called, and
 * forceDismiss both restore alpha 1 before closing. Each button calls the OnButtonClickListener,
 * then dismiss, then logs the click, so with dismissing disabled the popup stays open after a
 * click.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.liverecord.R;

/**
 * 常见对话框类型
 * 1、 两个按钮 文字描述
 * 2、 一个按钮 文字描述
 * 3、 一个按钮 上方显示标题 下方文字描述
 */
public class PermissionPopupWindow extends PopupWindow {

    private Context mContext;
    /**
     * Defaults to false, so button clicks and dismiss calls leave the popup open until
     * enableDismiss(true).
     */
    boolean dismissWithTouch = false;

    private View view;
    TextView tvTitle;//标题
    TextView tvContent;//文字描述
    Button btSingleConfirm;//单按钮
    View llButtonParent;
    Button btCancel;
    Button btConfirm;

    private boolean isShow = false;

    public PermissionPopupWindow(Context context) {
        super(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mContext = context;
        View view = initView();
        setContentView(view);
        // Must run after initView, because it attaches listeners to the button fields that
        // initView assigns.
        initListener();
        setFocusable(true); // 是否可获得焦点
        setOutsideTouchable(false); // 点击外部是否可以消失

        isShow = false;
        // Dimming happens only for an Activity context; other contexts skip it here and in both
        // dismiss paths.
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Halves the Activity window's alpha while the popup exists; the dismiss paths set it
            // back to 1.
            lp.alpha = 0.5f;
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }

    private View initView() {
        view = View.inflate(mContext, R.layout.pop_real_person_audio_camera_permission, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        btSingleConfirm = view.findViewById(R.id.bt_single_confirm);
        llButtonParent = view.findViewById(R.id.ll_button_parent);
        btCancel = view.findViewById(R.id.bt_cancel);
        btConfirm = view.findViewById(R.id.bt_confirm);
        return view;
    }

    private void initListener() {
        // The single button and the two-button confirm both report onConfirm, so callers need not
        // know which layout is shown.
        btSingleConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                // Goes through the gated dismiss, so the popup and the dimmed window remain after
                // the callback unless dismissing is enabled.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setTitle(String title) {
        // Makes the title visible; nothing here hides it again.
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        view.measure(0, 0);
    }

    public void setContent(String content) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(content);
        view.measure(0, 0);
    }

    /**
     * Exactly one of the single button and the two-button row is visible after this call.
     */
    public void setSingleButton(boolean isSingleButton) {
        if (isSingleButton) {
            btSingleConfirm.setVisibility(View.VISIBLE);
            llButtonParent.setVisibility(View.GONE);
        } else {
            btSingleConfirm.setVisibility(View.GONE);
            llButtonParent.setVisibility(View.VISIBLE);
        }
        view.measure(0, 0);
    }


    /**
     * When null, clicks only attempt to dismiss and log.
     */
    private OnButtonClickListener listener;

    public void setClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {

        void onConfirm();

        void onCancel();

    }


    /**
     * 是否能手动点击对话框消失
     */
    public void enableDismiss(boolean enable) {
        dismissWithTouch = enable;
    }

    /**
     * 是否能手动点击对话框消失
     */
    @Override
    public void dismiss() {
        // The alpha restore sits inside the gate too, so a refused dismiss leaves the Activity
        // window at half alpha.
        if (dismissWithTouch) {
            if (mContext instanceof Activity) {
                Window window = ((Activity) mContext).getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                ((Activity) mContext).getWindow().setAttributes(lp);
            }
            super.dismiss();
            isShow = false;
        }
    }

    /**
     * 强制消失 无条件
     */
    public void forceDismiss() {
        // Restores alpha and closes regardless of dismissWithTouch, so a caller can always undo
        // the dimming.
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1f;
            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
        super.dismiss();
        isShow = false;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // isShow is set true only here; other show methods leave it unchanged.
        super.showAtLocation(parent, gravity, x, y);
        isShow = true;
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }
}
