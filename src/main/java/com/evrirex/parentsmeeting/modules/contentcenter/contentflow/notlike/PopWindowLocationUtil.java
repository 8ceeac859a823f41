/*
 * Computes where a popup should appear under an anchor view, in screen coordinates. The popup
 * content is measured without constraints and placed so its right edge lines up with the anchor's
 * right edge and its top sits at the anchor's bottom. The container's visible bounds are read, but
 * the returned position depends only on the anchor and the popup size.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.contentflow.notlike;

import android.graphics.Rect;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;

/**
 * 功能说明: 确定popwindow显示的位置
 */
public class PopWindowLocationUtil {

    /**
     * 获取popwindow显示的位置
     *
     * @param anchorView  显示popwindow的锚点视图
     * @param popContent 显示的信息视图
     * @param maxContainer 显示的父控件
     * @return [0]横坐标，[1]纵坐标，[2]位置标记（固定为-1）
     */
    public static int[] showAtLocation(View anchorView, View
            popContent, View maxContainer) {
        int[] showAtLocationArray = new int[3];
        int[] locationOfContainer = new int[2];
        Rect rect = new Rect();
        maxContainer.getGlobalVisibleRect(rect);
        int containerTop = rect.top;
        int containerBottom;
        if (rect.bottom > 0) {
            containerBottom = rect.bottom;
        } else {
            // A container with no visible bottom edge falls back to the screen height.
            containerBottom = XesScreenUtils.getScreenHeight();
        }
        anchorView.getLocationOnScreen(locationOfContainer);
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();
        // UNSPECIFIED lets the content take its natural size, because the popup is not laid out
        // yet.
        popContent.measure(View.MeasureSpec
                .UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //获取需要显示的popupWindow的高度和宽度
        int height = popContent.getMeasuredHeight();
        int width = popContent.getMeasuredWidth();
        //右边缘与锚点右边缘对齐
        int offset = width - anchorWidth;
        // For example, an anchor at x = 900 that is 60 px wide, with a 200 px popup, gives an
        // offset of 140 and x = 760, so the popup's right edge is at 960, the same as the
        // anchor's.
        int leftTopX = locationOfContainer[0] - offset;
        int leftTopY = locationOfContainer[1] + anchorHeight;
        showAtLocationArray[0] = leftTopX;
        showAtLocationArray[1] = leftTopY;
        showAtLocationArray[2] = -1;
        return showAtLocationArray;
    }

}
