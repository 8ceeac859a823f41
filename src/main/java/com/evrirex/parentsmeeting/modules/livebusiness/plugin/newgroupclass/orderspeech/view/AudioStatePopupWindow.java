/*
 * A wrap-content popup that shows a hint text from the pop_3v3_audio_state layout and passes
 * clicks on its content to a caller's listener. Dismissal can be locked. After
 * enableDismiss(false), dismiss() does nothing, including the call made by an outside touch, and
 * only forceDismiss() closes the popup.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * 直播悬浮窗
 *
 */

public class AudioStatePopupWindow extends PopupWindow {
    private TextView tvPermissionHint;
    private Context mContext;
    private View view;
    boolean dismissWithTouch = true;
    private View.OnClickListener listener;
    /**
     * Set once on the root view but reads the listener field on each click, so a listener set
     * later is still used; it also reports the click to the Sensors Data auto-track helper.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    };

    public AudioStatePopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        setContentView(initView());
        setFocusable(false);
        // Outside touches close the popup through dismiss(), so they are subject to the
        // dismissWithTouch check.
        setOutsideTouchable(true); //设置外部可点击
    }

    private View initView() {
        view = View.inflate(mContext, R.layout.pop_3v3_audio_state, null);
        tvPermissionHint = (TextView) view.findViewById(R.id.tv_livebusiness_permission_hint);
        view.setOnClickListener(mListener);
        return view;
    }


    public void initData(String content) {
        tvPermissionHint.setText(content);
        // Measuring with 0 (unspecified) specs after the text changes makes the measured width and
        // height match the new content before the popup is shown.
        view.measure(0,0);
    }


    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void enableDismiss(boolean enableDismiss) {
        dismissWithTouch = enableDismiss;
    }

    @Override
    public void dismiss() {
        // When dismissWithTouch is false, this check is what keeps the hint on screen;
        // forceDismiss bypasses it.
        if (dismissWithTouch) {
            super.dismiss();
        }
    }

    public void forceDismiss() {
        super.dismiss();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }
}
