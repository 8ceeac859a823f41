/*
 * A popup tip that shows under an anchor view, closes itself after three seconds or when tapped,
 * and reports each close to a listener. The constructor inflates the layout, sets it as content
 * and measures it once, so getWindowHeight is known before showing. Callers use that height to
 * offset the popup. dismiss calls the listener and clears the pending auto-close.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.creative.R;

public class CtLiteracyGraduationTipWindow extends PopupWindow {

    private TextView tipTv;

    private TipDismissListener dismissListener;

    /**
     * Main-looper handler used only for the 3-second auto-dismiss.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Measured once in the constructor; this stays fixed even if the tip text later changes.
     */
    private int windowHeight;

    public CtLiteracyGraduationTipWindow(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.ct_literacy_item_graduation_window, null);
        initView(v);
        setContentView(v);
        initWindow(v);
    }

    private void initView(View v) {
        tipTv = v.findViewById(R.id.pop_window_tip_tv);
        // Tapping the tip closes it through the overridden dismiss, so the listener fires here
        // too.
        tipTv.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initWindow(View v) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a non-null transparent background together let a touch
        // outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Measuring with 0, 0 (unspecified in both dimensions) gives the natural content height
        // before the popup is attached.
        v.measure(0, 0);
        windowHeight = v.getMeasuredHeight();
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public void showPopWindow(View card, int dx, int dy, TipDismissListener dismissListener) {
        showAsDropDown(card, dx, dy);
        // The listener is stored after showAsDropDown, replacing any set earlier, and is kept
        // after dismiss.
        this.dismissListener = dismissListener;
        // Each show queues its own 3-second close; only dismiss clears the queue.
        handler.postDelayed(() -> {
            // 显示3s消失
            dismiss();
        },3000);
    }

    @Override
    public void dismiss() {
        // The listener runs on every dismiss, including an outside touch, the tap and the timer.
        super.dismiss();
        if(dismissListener != null)
            dismissListener.onDismissEvent();
        // Removing callbacks stops a pending 3-second close from firing again after a manual
        // dismiss.
        handler.removeCallbacksAndMessages(null);
    }

    public void setDismissListener(TipDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Package-private, so only classes in this package, such as the presentation view, can
     * implement it.
     */
    interface TipDismissListener {
        // 消失时候触发
        void onDismissEvent();
    }

}
