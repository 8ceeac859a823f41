/*
 * Non-focusable popup that shows a permission hint whose trailing characters are drawn red. Taps
 * on the hint go to a caller-set click listener and are recorded with the Sensors analytics
 * helper. Callers fill the text with initData, initDataV2 or initDataV3, and each one measures the
 * content view so its size is known before showing. dismiss only closes the popup after
 * enableDismiss(true), while forceDismiss always closes it.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.realpersonvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.liverecord.R;

public class CameraPermissionTipsPop extends PopupWindow {

    private Context mContext;
    /**
     * Defaults to false, so plain dismiss calls, including outside-touch dismissal, are ignored
     * until enableDismiss(true).
     */
    boolean dismissWithTouch = false;
    private View view;
    private TextView tvPermissionHint;
    /**
     * Set true by showAtLocation and false by both dismiss paths; isShowing reads the framework
     * state instead.
     */
    private boolean isShow = false;

    /**
     * Reads the listener field at click time, so setOnClickListener may be called after
     * construction.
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

    public CameraPermissionTipsPop(Context context) {
        super(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mContext = context;
        View view = initView();
        setContentView(view);
        setFocusable(false); // 是否可获得焦点
        setOutsideTouchable(true); // 点击外部是否可以消失

        isShow = false;

    }

    private View initView() {
        view = View.inflate(mContext, R.layout.pop_real_person_video_camera_permission_tip, null);
        tvPermissionHint = view.findViewById(R.id.tv_livebusiness_permission_hint);
        tvPermissionHint.setOnClickListener(mListener);
        return view;
    }


    public void initData(String content) {
        // The appended suffix is three characters, so the span covers exactly it: "abc" becomes a
        // six-character string and characters 3 to 6 turn red.
        content += "去开启";
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#EE264A"));
        ssb.setSpan(foregroundColorSpan, content.length() - 3, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPermissionHint.setText(ssb);
        // Zero specs are unspecified sizes, so the view measures to its wrapped content and
        // callers can read the measured size before positioning the popup.
        view.measure(0,0);
    }

    public void initDataV2(String content) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#EE264A"));
        // Colours the last five characters of the given text, so content must be at least five
        // characters long or the span start goes negative.
        ssb.setSpan(foregroundColorSpan, content.length() - 5, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPermissionHint.setText(ssb);
        view.measure(0,0);
    }

    public void initDataV3(String content) {
        // Same as initData but without appending a suffix; the last three characters of the
        // caller's own text are coloured.
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#EE264A"));
        ssb.setSpan(foregroundColorSpan, content.length() - 3, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPermissionHint.setText(ssb);
        view.measure(0,0);
    }

    private View.OnClickListener listener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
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
        // Unless dismissing is enabled, the popup stays visible and isShow stays true.
        if (dismissWithTouch) {
            super.dismiss();
            isShow = false;
        }
    }

    /**
     * 强制消失 无条件
     */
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
