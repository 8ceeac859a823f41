/*
 * Hint bar anchored near the bottom that shows a permission message and a button. A click on the
 * button is passed to the listener set through setOnClickListener and then reported to the
 * analytics helper. The bar is neither focusable nor outside-touchable, so it does not block the
 * screen beneath it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class VideoPermissionPopupWindow extends PopupWindow {
    private Context mContext;
    private View view;
    private TextView tvPermissionHint;
    private View.OnClickListener listener;
    boolean dismissWithTouch = true;

    private boolean isShow = false;

    public VideoPermissionPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mContext = context;
        setContentView(initView());

        setFocusable(false);
        setOutsideTouchable(false);
        isShow = false;
    }

    private View initView() {
        view = View.inflate(mContext, R.layout.pop_flash_moment_audio_permission, null);
        tvPermissionHint = view.findViewById(R.id.tv_permission);
        // The listener is read only at click time, so setOnClickListener works whether it is
        // called before or after inflation.
        view.findViewById(R.id.tv_open_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Tracking runs after the listener, even when no listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return view;
    }

    public void initData(String hints) {
        // hints is inserted as the argument of a formatted string resource rather than shown as it
        // is.
        tvPermissionHint.setText(mContext.getString(R.string.text_permission_with_args, hints));
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    public void enableDismiss(boolean enable) {
        dismissWithTouch = enable;
    }

    @Override
    public void dismiss() {
        // True by default. enableDismiss(false) turns this into a no-op, so only forceDismiss
        // closes the bar.
        if (dismissWithTouch) {
            super.dismiss();
            isShow = false;
        }
    }

    public void forceDismiss() {
        super.dismiss();
        isShow = false;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        isShow = true;
    }

    public void show(View parrentView) {
        // Centered horizontally and raised 50dp above the bottom of the parent's window.
        showAtLocation(parrentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, XesDensityUtils.dp2px(50));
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
