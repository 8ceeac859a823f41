/*
 * Popup that lists label configs through LabelListAdapter and passes a tapped label to its own
 * listener. The constructor inflates the content and makes the window focusable and closable by
 * outside touch. initData must run before the list shows anything, and notifyDataChanged does
 * nothing until then. dismiss can be disabled with enableDismiss, while forceDismiss always
 * closes. isShow is set true by showAtLocation and false by each dismiss that actually closes the
 * window.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.LabelConfigEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.RecyclerViewDivider;

import java.util.List;

public class LabelListPopupWindow extends PopupWindow {
    private Context mContext;

    private View view;

    private ImageView ivArrowRight;

    private RecyclerView rlvLabelView;

    private LabelListAdapter labelListAdapter;

    /**
     * When false, dismiss() does nothing, so outside touches and other dismiss() calls leave the
     * popup open.
     */
    boolean dismissWithTouch = true;

    private boolean isShow = false;


    public LabelListPopupWindow(Context context) {
        super(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.mContext = context;
        setContentView(initView());
        setFocusable(true);
        setOutsideTouchable(true);
        isShow = false;
    }

    private View initView() {
        view = View.inflate(mContext, R.layout.pop_quality_order_speech_label_list, null);
        rlvLabelView = view.findViewById(R.id.rlv_label_view);
        ivArrowRight = view.findViewById(R.id.iv_arrow_right);
        return view;
    }

    /**
     * Builds a new adapter over the given list each call; the content is measured unspecified
     * afterward, so its measured width and height are available before the popup is shown.
     */
    public void initData(List<LabelConfigEntity> labelConfigList){
        rlvLabelView.setLayoutManager(new LinearLayoutManager(mContext));
        labelListAdapter = new LabelListAdapter(mContext, labelConfigList);

        labelListAdapter.setOnItemClickListener(new LabelListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LabelConfigEntity labelConfigEntity) {
                // The popup's listener is looked up at tap time, so it may be set before or after
                // initData.
                if(listener != null){
                    listener.onItemClick(labelConfigEntity);
                }
            }
        });
        rlvLabelView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL,
                XesDensityUtils.dp2px(1), mContext.getResources().getColor(R.color.COLOR_1A878E9A)));
        rlvLabelView.setAdapter(labelListAdapter);
        labelListAdapter.notifyDataSetChanged();

        View contentView = view;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    OnItemClickListener listener;

    public void notifyDataChanged(){
        if (null != labelListAdapter)
            labelListAdapter.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(LabelConfigEntity labelConfigEntity);
    }

    public void enableDismiss(boolean enable){
        dismissWithTouch = enable;
    }

    /**
     * PopupWindow routes outside touches and back presses through dismiss(), which is why blocking
     * here keeps the window up; isShow changes only when the window really closes.
     */
    public void dismiss() {
        if (dismissWithTouch) {
            super.dismiss();
            isShow = false;
        }
    }

    /**
     * Closes even while enableDismiss(false) is in effect.
     */
    public void forceDismiss(){
        super.dismiss();
        isShow = false;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        isShow = true;
    }


    public boolean isShowing() {
        return super.isShowing();
    }


    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }
}
