/*
 * A wrap-content popup that hosts a praise animation view. Clicks on its content go to a
 * caller-supplied listener and are then reported to the analytics SDK. Plain dismiss calls are
 * ignored unless enabled, while forceDismiss always closes the popup and also cancels the praise
 * timer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class PraiseHeartPopupWindow extends PopupWindow {

    private Context mContext;
    private GiftPraiseView praiseLottieView;
    private View view;

    public PraiseHeartPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        setContentView(initView());
        // The popup takes no focus but accepts outside touches, so those touches reach dismiss(),
        // which closes only after enableDismiss(true). Turning clipping off lets the popup extend
        // past the screen edges.
        setFocusable(false);
        setOutsideTouchable(true);
        setClippingEnabled(false);
    }

    private View initView() {
        view = View.inflate(mContext, R.layout.pop_praise_heart, null);
        praiseLottieView = view.findViewById(R.id.praise_lottie_parents);
        return view;
    }

    /**
     * Measures the content with no size limit, so its measured width and height can be read before
     * the popup is shown.
     */
    public void initData() {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    private View.OnClickListener listener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        // The wrapper is installed rather than the caller's listener, so tracking runs on every
        // click, even when the listener is null.
        view.setOnClickListener(mListener);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    boolean dismissWithTouch = false;

    public void enableDismiss(boolean enable) {
        dismissWithTouch = enable;
    }

    @Override
    public void dismiss() {
        // Guarded so outside touches and routine dismiss calls leave the popup showing by default.
        if (dismissWithTouch) {
            super.dismiss();
        }
    }

    /**
     * Bypasses the dismissWithTouch guard and stops the praise timer before closing.
     */
    public void forceDismiss() {
        if (praiseLottieView != null) {
            praiseLottieView.cancelPraiseTimer();
        }
        super.dismiss();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * Does nothing if the praise view was not found in the layout.
     */
    public void addFlyReceivePraise(int finalHeartNum) {
        if (praiseLottieView != null) {
            praiseLottieView.showReceivePraiseView(finalHeartNum);
        }
    }
}
