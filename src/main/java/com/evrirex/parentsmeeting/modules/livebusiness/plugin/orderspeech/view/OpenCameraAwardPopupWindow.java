/*
 * Popup that shows one of two sections from a single inflated layout: a start section, or a result
 * section with an extra gold count. Call setShowType before initData, since initData reads the
 * type to decide which section to show and fill. Showing it schedules a forced close: after 2 s
 * for the overridden showAtLocation, or after 3 s for the overload when sys is true. dismiss()
 * closes only while dismissWithTouch is set, whereas forceDismiss and both timers always close it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class OpenCameraAwardPopupWindow extends PopupWindow {
    /**
     * 开启动画
     */
    public static final int TYPE_SHOW_START = 1;
    /**
     * 开启动画结束，展示结果
     */
    public static final int TYPE_SHOW_RESULT = 2;
    private View view;
    private Context mContext;
    private View startView;
    private View resultView;
    private TextView tvExtraGold;
    private View.OnClickListener listener;
    /**
     * Outside touches on a PopupWindow go through dismiss(), so setting this to false keeps the
     * popup open against taps while the timed forceDismiss still closes it.
     */
    boolean dismissWithTouch = true;//是否点击外部dismiss

    /**
     * Tracks show and dismiss calls made through this class; isShowing does not read it and
     * reports the superclass state.
     */
    private boolean isShow = false;

    private int showType = TYPE_SHOW_START;//默认显示开始动画

    public OpenCameraAwardPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        setContentView(initView());
        setFocusable(true);
        setOutsideTouchable(true);
        isShow = false;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    private View initView() {
        view = View.inflate(mContext, R.layout.pop_order_speech_open_camera_award, null);
        startView = view.findViewById(R.id.ll_open_camera_award_start);
        resultView = view.findViewById(R.id.ll_open_camera_award_result);
        tvExtraGold = view.findViewById(R.id.tv_extra_gold_num);
        return view;
    }

    public void initData(int extraGold) {
        // Any other type leaves both sections as they were, and extraGold is written only for the
        // result type.
        switch (showType) {
            case TYPE_SHOW_START:
                startView.setVisibility(View.VISIBLE);
                resultView.setVisibility(View.GONE);
                break;
            case TYPE_SHOW_RESULT:
                resultView.setVisibility(View.VISIBLE);
                startView.setVisibility(View.GONE);
                tvExtraGold.setText(String.valueOf(extraGold));
                break;
            default:
                break;
        }
    }

    public void setScale(float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * 设置点击外部是否可以dismiss
     */
    public void enableDismiss(boolean dismiss) {
        this.dismissWithTouch = dismiss;
    }


    /**
     * A blocked dismiss leaves isShow unchanged, and the popup stays visible.
     */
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
        // A failing show is only logged, but isShow is still set to true and the timer below is
        // still posted.
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isShow = true;
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                forceDismiss();
            }
        }, 2000);
    }

    /**
     * With sys false, nothing is scheduled, and the popup stays until a caller dismisses it.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, boolean sys) {
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isShow = true;
        if (sys) {
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    forceDismiss();
                }
            }, 3000);
        }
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
