/*
 * Tip bubble with a line of text and an arrow whose start margin callers can set. Unlike
 * SilkbagPopupWindow it is focusable and outside-touchable, so outside taps are routed to
 * dismiss(). That closes the bubble while dismissWithTouch is true, and forceDismiss always closes
 * it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class TipsPopupWindow extends PopupWindow {
    private Context mContext;
    private View view;
    private TextView tvTips;
    private ImageView ivArrow;
    private View.OnClickListener listener;
    /**
     * True by default. enableDismiss(false) keeps the bubble open against outside taps until
     * forceDismiss is called.
     */
    boolean dismissWithTouch = true;

    private boolean isShow = false;

    public TipsPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mContext = context;
        setContentView(initView());

        setFocusable(true);
        setOutsideTouchable(true);
        isShow = false;
    }

    private View initView() {
        view = View.inflate(mContext, R.layout.pop_tips_order_speech, null);
        tvTips = view.findViewById(R.id.tv_tips);
        ivArrow = view.findViewById(R.id.iv_arrow);

        return view;
    }

    public void initData(String tips) {
        tvTips.setText(tips);
        // Measuring with unspecified size makes the content's measured width and height available
        // before the popup is shown.
        view.measure(0, 0);
    }

    public void initData(String tips, int maxWidth) {
        // Values of 0 or less keep the previous maximum width.
        if(maxWidth > 0) {
            tvTips.setMaxWidth(maxWidth);
        }
        tvTips.setText(tips);
        view.measure(0, 0);
    }

    public void setArrowLocation(int location) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivArrow.getLayoutParams();
        // Margin in pixels from the start edge. The cast above requires the arrow's parent to be a
        // ConstraintLayout.
        layoutParams.setMarginStart(location);
        ivArrow.setLayoutParams(layoutParams);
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

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    public void enableDismiss(boolean enable) {
        dismissWithTouch = enable;
    }

    @Override
    public void dismiss() {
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
