/*
 * Tip bubble that shows a line of text with a pointer arrow, which callers can slide along its
 * edge. It is neither focusable nor outside-touchable, so touches around it reach the views
 * underneath. initData sets the text and measures the content so sizes are known before showing.
 * The arrow setters then change the arrow's margins inside its ConstraintLayout parent.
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

public class SilkbagPopupWindow extends PopupWindow {
    private Context mContext;
    private View view;
    private TextView tvTips;
    private ImageView ivArrow;
    private ConstraintLayout clTips;
    private View.OnClickListener listener;
    /**
     * True by default, so dismiss() closes the popup unless enableDismiss(false) is called.
     * forceDismiss closes it in either case.
     */
    boolean dismissWithTouch = true;

    private boolean isShow = false;

    public SilkbagPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mContext = context;
        setContentView(initView());

        setFocusable(false);
        setOutsideTouchable(false);
        isShow = false;
    }

    private View initView() {
        view = View.inflate(mContext, R.layout.pop_silk_bag_order_speech, null);
        tvTips = view.findViewById(R.id.tv_tips);
        ivArrow = view.findViewById(R.id.iv_arrow);
        clTips = view.findViewById(R.id.cl_tips);

        return view;
    }

    public void initData(String tips) {
        tvTips.setText(tips);
        // Measuring with unspecified size makes the measured sizes of the content and the arrow
        // available before the popup is shown.
        view.measure(0, 0);
    }

    /**
     * A maxWidth of 0 or less leaves any earlier limit in place rather than clearing it.
     */
    public void initData(String tips, int maxWidth) {
        if(maxWidth > 0) {
            tvTips.setMaxWidth(maxWidth);
        }
        tvTips.setText(tips);
        view.measure(0, 0);
    }

    public void setArrowLocation(int location) {
        // location is a start margin in pixels. The cast requires the arrow's parent to be a
        // ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivArrow.getLayoutParams();
        layoutParams.setMarginStart(location);
        ivArrow.setLayoutParams(layoutParams);
    }

    public void setArrowLocationRight(int location) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivArrow.getLayoutParams();
        // Subtracts half the arrow's measured width so that location marks the arrow's centre,
        // counted from the end side. For example, location 60 with a 20px arrow gives an end
        // margin of 50. The width is 0 until initData has measured the view.
        layoutParams.setMarginEnd(location - ivArrow.getMeasuredWidth() / 2);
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

    /**
     * Returns the content view to callers, for example so they can read its measured size.
     */
    public View getInflateView() {
        return this.view;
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
