/*
 * Popup that shows one label as a colored background, an icon and a name, sized to its content.
 * initData fills it from a LabelConfigEntity and measures the view so its size can be read before
 * showing. Plain dismiss() is ignored until enableDismiss(true) is called, while forceDismiss
 * always closes the popup.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.LabelConfigEntity;

public class SendLabelPopupWindow extends PopupWindow {
    private Context mContext;
    private View view;
    private CornerView cv_bg;
    private ImageView iv_label_icon;
    private TextView tv_label_name;
    private View.OnClickListener listener;
    /**
     * False here, so by default outside taps and other calls to dismiss leave the popup open.
     */
    boolean dismissWithTouch = false;

    private boolean isShow = false;

    public SendLabelPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mContext = context;
        setContentView(initView());

        // Focusable and outside-touchable, so outside taps are routed to dismiss(), which closes
        // the popup only when dismissal is enabled.
        setFocusable(true);
        setOutsideTouchable(true);
        isShow = false;
    }

    private View initView() {
        view = View.inflate(mContext, R.layout.livebusiness_orderspeech_send_label_layout, null);
        cv_bg = view.findViewById(R.id.cv_bg);
        iv_label_icon = view.findViewById(R.id.iv_label_icon);
        tv_label_name = view.findViewById(R.id.tv_label_name);

        return view;
    }

    public void initData(LabelConfigEntity labelConfigEntity) {
        cv_bg.setColor(labelConfigEntity.getRgb());
        // The default label icon is shown until the loaded image replaces it.
        ImageLoader.with(ContextManager.getContext()).load(labelConfigEntity.getIcon())
                .placeHolder(R.drawable.live_business_order_speech_label_default_icon).into(iv_label_icon);
        tv_label_name.setText(labelConfigEntity.getName());
        // Measuring with unspecified size fills in the measured width and height, for callers that
        // position the popup before it is shown.
        view.measure(0, 0);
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

    /**
     * Calls PopupWindow.dismiss directly and skips the dismissWithTouch check.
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
