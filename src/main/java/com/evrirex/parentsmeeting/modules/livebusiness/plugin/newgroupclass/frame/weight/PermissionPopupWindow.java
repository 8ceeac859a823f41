/*
 * Wrap-content popup showing a permission hint: a caller-supplied word plus a fixed suffix whose
 * final action characters are red. It is not focusable but responds to outside touches, and
 * dismissal can be switched off so that only forceDismiss closes it. Each initData variant sets
 * the text and then re-measures the content so its measured size matches the new text. Hint taps
 * call the caller's listener and then the Sensors Data auto-track helper.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class PermissionPopupWindow extends PopupWindow {
    protected Context mContext;

    protected View view;

    protected TextView tvPermissionHint;

    protected boolean dismissWithTouch = true;

    public PermissionPopupWindow(Context context) {
        super(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mContext = context;
        // initView fills view and tvPermissionHint, which every initData variant depends on.
        setContentView(initView());
        setFocusable(false);
        // An outside touch makes PopupWindow call dismiss(), which the override below can
        // suppress.
        setOutsideTouchable(true);
    }

    protected View initView() {
        view = View.inflate(mContext, R.layout.pop_3v3_permission, null);
        tvPermissionHint = view.findViewById(R.id.tv_livebusiness_permission_hint);
        tvPermissionHint.setOnClickListener(mListener);
        return view;
    }

    /**
     * 设置背景
     *
     * @param res
     */
    public void setBackground(int res) {
        // Looks up the root inside the content view set in the constructor; the inflated layout
        // must contain that id.
        View viewRoot = getContentView().findViewById(R.id.cl_permission_root);
        viewRoot.setBackgroundResource(res);
    }

    public void initData(String word) {
        String string = word + "无权限，去开启";
        SpannableStringBuilder textSpanned = new SpannableStringBuilder(string);
        textSpanned.setSpan(new ForegroundColorSpan(Color.parseColor("#EE264A")), string.length() - "去开启".length(),
                string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPermissionHint.setText(textSpanned);
        // measure(0, 0) passes an UNSPECIFIED spec of size 0 on both axes. The content takes its
        // natural size, and getMeasuredWidth/Height report it for the new text.
        view.measure(0, 0);
    }

    public void initDataV2(String word) {
        String string = word + "\n无权限，去开启";
        SpannableStringBuilder textSpanned = new SpannableStringBuilder(string);
        textSpanned.setSpan(new ForegroundColorSpan(Color.parseColor("#EE264A")), string.length() - "去开启".length(),
                string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPermissionHint.setText(textSpanned);
        view.measure(0, 0);
    }

    /**
     * The 6-character suffix ends in a 2-character action. A 2-character word gives length 8 and a
     * red span over indices 6 to 8.
     */
    public void initDataV3(String word) {
        String string = word + "已关闭，开启";
        SpannableStringBuilder textSpanned = new SpannableStringBuilder(string);
        textSpanned.setSpan(new ForegroundColorSpan(Color.parseColor("#EE264A")),
                string.length() - "开启".length(),
                string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPermissionHint.setText(textSpanned);
        view.measure(0, 0);
    }

    protected View.OnClickListener listener;

    /**
     * Only stores the listener; mListener, attached in initView, forwards to it at click time.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    protected View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void enableDismiss(boolean enable) {
        this.dismissWithTouch = enable;
    }

    /**
     * While disabled, every dismiss() call is ignored, whether it comes from an outside touch or
     * from code; forceDismiss always closes.
     */
    @Override
    public void dismiss() {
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
