/*
 * A wrap-content tip popup with text, an optional icon and a pointer arrow whose position callers
 * can move. It neither takes focus nor closes on outside taps, and enableDismiss(false) locks
 * dismiss(), leaving forceDismiss as the way to close it. Clicks anywhere on the content go
 * through an internal listener that forwards to the caller and reports to Sensors analytics.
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

public class DistributeCardPopupWindow extends PopupWindow {

    private Context mContext;
    private View view;
    private TextView tvTips;
    private ImageView ivIcon;
    private ImageView ivArrow;
    private ConstraintLayout clTips;

    private View.OnClickListener listener;
    boolean dismissWithTouch = true;

    private boolean isShow = false;

    public DistributeCardPopupWindow(Context mContext) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mContext = mContext;
        setContentView(initView());
        // Not focusable and not outside-touchable, so touches outside do not close the popup.
        setFocusable(false);
        setOutsideTouchable(false);
        isShow = false;
    }

    private View initView() {
        view = View.inflate(mContext, R.layout.pop_dis_card_order_speech, null);

        tvTips = view.findViewById(R.id.tv_tips);
        ivIcon = view.findViewById(R.id.iv_icon);
        ivArrow = view.findViewById(R.id.iv_arrow);
        clTips = view.findViewById(R.id.cl_tips);

        return view;
    }

    /**
     * 设置提示语
     * @param tips 提示语
     */
    public void initData(String tips) {
        tvTips.setText(tips);
        // measure(0, 0) uses unspecified specs, so the content's natural size is known before
        // showing, e.g. for positioning or for setArrowLocationRight.
        view.measure(0, 0);
    }

    /**
     * 设置提示语、最大宽度和图标
     * @param tips 提示语
     * @param maxWidth 最大宽度，大于 0 时生效
     * @param res 图标资源 id
     */
    public void initData(String tips, int maxWidth, int res) {
        // A non-positive width leaves any earlier maximum in place.
        if (maxWidth > 0) {
            tvTips.setMaxWidth(maxWidth);
        }
        tvTips.setText(tips);
        // Only this overload makes the icon visible; the other overloads keep whatever visibility
        // it already has.
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(res);
        view.measure(0, 0);
    }

    /**
     * 设置提示语和最大宽度
     */
    public void initData(String tips, int maxWidth) {
        if (maxWidth > 0) {
            tvTips.setMaxWidth(maxWidth);
        }
        tvTips.setText(tips);
        view.measure(0, 0);
    }

    /**
     * 设置箭头位置
     * @param location 距离开始位置的偏移值
     */
    public void setArrowLocation(int location) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivArrow.getLayoutParams();
        // The cast requires the arrow's parent to be a ConstraintLayout, and the start margin
        // takes effect only if the arrow is constrained on its start side.
        params.setMarginStart(location);
        ivArrow.setLayoutParams(params);
    }

    public void setArrowLocationRight(int margin) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivArrow.getLayoutParams();
        // Subtracts half the arrow's measured width so its centre sits margin px from the end:
        // margin 60 with a 24 px arrow gives an end margin of 48. The arrow must be measured
        // first, e.g. by initData, or its width reads 0.
        params.setMarginEnd(margin - ivArrow.getMeasuredWidth() / 2);
        ivArrow.setLayoutParams(params);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        // The forwarding listener is attached to the whole root view, so a tap anywhere on the tip
        // counts; if listener is null, only the analytics call runs.
        view.setOnClickListener(mListener);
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

    public View getInflateView() {
        return view;
    }

    public void enableDismiss(boolean dismissWithTouch) {
        this.dismissWithTouch = dismissWithTouch;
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
