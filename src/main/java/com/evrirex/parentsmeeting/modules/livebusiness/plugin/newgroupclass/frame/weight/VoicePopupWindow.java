/*
 * Wrap-content popup showing a voice hint whose text view forwards clicks to a listener that can
 * be set later. It does not take focus but reacts to outside touches. The overridden dismiss
 * closes it only after enableDismiss(true), while forceDismiss always closes it, so plain dismiss
 * calls, including those from outside touches, are ignored until they are allowed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * 语音提示弹窗
 */
public class VoicePopupWindow extends PopupWindow {

    protected Context mContext;
    protected View.OnClickListener listener;
    /**
     * Starts false, so the popup stays open through plain dismiss calls until enableDismiss(true)
     * is called.
     */
    protected boolean dismissWithTouch = false;
    protected View view;
    protected TextView tvPermissionHint;

    public VoicePopupWindow(Context context) {
        super(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.mContext = context;
        setContentView(initView());
        setFocusable(false);
        setOutsideTouchable(true);
    }

    /**
     * Field initializers run before the constructor body, so this wrapper already exists when
     * initView attaches it. Clicks still get tracked when no listener has been set.
     */
    protected View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    protected View initView() {
        view = View.inflate(mContext, R.layout.pop_suzhi_voice_tips, null);
        tvPermissionHint = view.findViewById(R.id.tv_livebusiness_voice_hint);
        tvPermissionHint.setOnClickListener(mListener);
        return view;
    }

    /**
     * 点击事件需要的时候赋值
     *
     * @param firstClick 设置按钮点击事件
     */
    public void setOnClickListener(View.OnClickListener firstClick) {
        this.listener = firstClick;
    }

    public void enableDismiss(boolean enable) {
        dismissWithTouch = enable;
    }

    @Override
    public void dismiss() {
        // When dismissal is not allowed the call is silently ignored.
        if (dismissWithTouch) {
            super.dismiss();
        }
    }

    public void forceDismiss() {
        // Goes straight to PopupWindow.dismiss and bypasses the dismissWithTouch check.
        super.dismiss();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }
}
