/*
 * Shows a focusable "not like" popup next to an anchor view and forwards a tap on its item to the
 * caller. PopWindowLocationUtil supplies the screen position, which is then nudged vertically. The
 * anchor is disabled while the popup is open and re-enabled shortly after it closes, and the host
 * activity's window dim is cleared.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.contentflow.notlike;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;

/**
 * 功能说明:提示框
 */
public class NotLikePopWindow {

    /**
     * 创建popupWindow
     */
    public static void createPopupWindow(final View anchorView, View maxContainer, TextBean textBean, View.OnClickListener clickListener) {
        // Without an anchor or a container there is no position to compute, so nothing is shown.
        if (anchorView == null || maxContainer == null) {
            return;
        }
        Context context = anchorView.getContext();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        //加载popupWindow的布局
        View popContent = layoutInflater.inflate(R.layout.popup_content_flow_not_like, null);
        final TextView tvNotLikeItem = popContent.findViewById(R.id.tv_not_like_item);
        // The layout's default text is kept unless a bean with non-empty text is passed.
        if(null!=textBean&& !TextUtils.isEmpty(textBean.getText())){
            TemplateUtil.setTextInfo(tvNotLikeItem,textBean);
        }
        int[] locationOfContainer = new int[2];
        anchorView.getLocationOnScreen(locationOfContainer);

        //创建popupWindow
        final PopupWindow popupWindow = new PopupWindow(popContent, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置触摸事件
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Focus, a background drawable and outside touch together let a tap outside the popup or
        // the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        int[] showAtLocationArray = PopWindowLocationUtil.showAtLocation(anchorView, popContent, maxContainer);
        int offset = XesDensityUtils.dp2px(0);
        int yOffset = XesDensityUtils.dp2px(12);
        showAtLocationArray[0] = showAtLocationArray[0] - offset;
        // PopWindowLocationUtil currently always sets index 2 to -1, so the else branch runs and
        // the popup moves up by the 12dp offset plus 4 px. On a 3x screen that is 36 + 4 = 40 px
        // above the anchor's bottom edge.
        if (showAtLocationArray[2] > 0) {
            showAtLocationArray[1] = showAtLocationArray[1] + yOffset;
        } else {
            showAtLocationArray[1] = showAtLocationArray[1] - yOffset - 4;
        }

        popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP, showAtLocationArray[0], showAtLocationArray[1]);
        // Disabling the anchor keeps repeat taps from opening a second popup while this one is
        // shown.
        anchorView.setEnabled(false);

        Activity activity = null;
        // Only one ContextWrapper layer is unwrapped; a deeper wrapped activity is not found, and
        // the dim step is skipped.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                activity = (Activity) baseContext;
            }
        }

        if (null != activity) {
            // An alpha of 1 clears FLAG_DIM_BEHIND, so the activity window behind the popup stays
            // fully visible.
            backgroundAlpha(activity, 1f);
        }
        tvNotLikeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the caller's listener runs, so that listener sees
                // the popup already closed.
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                if (null != clickListener) {
                    clickListener.onClick(v);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A tap on the popup area around the item only closes the popup and does not call the
        // caller's listener.
        popContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Re-enabling after 50 ms rather than at once keeps the touch that dismissed the
                // popup from reaching the anchor and reopening it.
                anchorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //延迟恢复锚点可点击
                        anchorView.setEnabled(true);
                    }
                }, 50);
            }
        });
    }

    private static void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Exactly 1 means no dimming, so the dim flag is removed; any other value turns dimming on
        // with lp.alpha applied.
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

}
