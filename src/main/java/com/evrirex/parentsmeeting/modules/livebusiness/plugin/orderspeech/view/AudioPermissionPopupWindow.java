/*
 * A wrap-content popup that shows a permission hint line with a red-coloured tail and an optional
 * close icon. Taps on the hint go through an internal listener that forwards to the caller's
 * listener and reports the click to Sensors analytics. enableDismiss(false) locks dismissal, after
 * which only forceDismiss closes the popup. The initData variants set the text and measure the
 * content so its size is known before showing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class AudioPermissionPopupWindow extends PopupWindow {

    private Context mContext;
    private View view;
    private TextView tvPermissionHint;
    private ImageView ivPpermissionClose;
    private View.OnClickListener listener;
    boolean dismissWithTouch = true;

    private boolean isShow = false;

    public AudioPermissionPopupWindow(Context mContext) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mContext = mContext;
        setContentView(initView());
        setFocusable(true);
        // Being focusable and outside-touchable, a tap outside calls dismiss(), which the override
        // below may ignore.
        setOutsideTouchable(true);
        isShow = false;
    }

    private View initView() {
        view = View.inflate(mContext, R.layout.pop_order_speech_audio_permission, null);
        tvPermissionHint = view.findViewById(R.id.tv_livebusiness_permission_hint);
        ivPpermissionClose = view.findViewById(R.id.iv_livebusiness_permission_close);
        // The hint text uses the forwarding listener, which reads the field at click time, so
        // setOnClickListener may be called after construction; the close icon gets its listener
        // directly in showClose.
        tvPermissionHint.setOnClickListener(mListener);
        return view;
    }

    /**
     * 显示关闭按钮
     *
     * @param listener 关闭按钮点击监听
     */
    public void showClose(View.OnClickListener listener) {
        ivPpermissionClose.setVisibility(View.VISIBLE);
        ivPpermissionClose.setOnClickListener(listener);
    }

    public void initData(String message) {
        // The fixed suffix is appended to the message, and only that suffix, located by
        // subtracting its length from the total, is painted #EE264A.
        String message1 = "去开启";
        message += message1;
        SpannableStringBuilder ss = new SpannableStringBuilder(message);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#EE264A")),
                message.length() - message1.length(), message.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPermissionHint.setText(ss);
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size through
        // getMeasuredWidth/Height for positioning before the popup is shown.
        view.measure(0, 0);
    }

    public void initDataV2(String message) {
        SpannableStringBuilder ss = new SpannableStringBuilder(message);
        // Colours the last five characters; the message needs at least five, otherwise the span
        // start is negative.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#EE264A")), message.length() - 5, message.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPermissionHint.setText(ss);
        view.measure(0, 0);
    }

    public void initDataV3(String message) {
        SpannableStringBuilder ss = new SpannableStringBuilder(message);
        // Same as initDataV2 but for the last three characters, so the message needs at least
        // three.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#EE264A")), message.length() - 3, message.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPermissionHint.setText(ss);
        view.measure(0, 0);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void enableDismiss(boolean dismissWithTouch) {
        this.dismissWithTouch = dismissWithTouch;
    }

    @Override
    public void dismiss() {
        // With dismissWithTouch false, outside taps and any other dismiss() call leave the popup
        // open.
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

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }
}
