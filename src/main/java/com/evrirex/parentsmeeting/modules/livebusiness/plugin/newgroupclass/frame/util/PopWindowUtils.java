/*
 * Static helpers that show a PopupWindow next to an anchor view. Most helpers offset from the
 * anchor's bottom-left corner with showAsDropDown, using dp gaps converted by XesDensityUtils.
 * Several first measure the popup content with unspecified specs so its natural size is known
 * before it is shown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

public class PopWindowUtils {
    /**
     * 小窗口底部居中显示
     */
    public static void showBottomCenter(PopupWindow pop, View tv) {
        int tvMeasuredWidth = tv.getMeasuredWidth();
        int popWindowWidth = pop.getWidth();
        // The x offset centres the popup under the anchor. For example, with an anchor width of
        // 100 and a popup width of 60, x = 50 - 30 = 20, with a 4dp gap below.
        pop.showAsDropDown(tv, (tvMeasuredWidth / 2) - (popWindowWidth / 2), XesDensityUtils.dp2px(4));
    }

    /**
     * 显示在父布局上方居中
     *
     * @param pop 弹出的布局
     * @param tv  参考的布局
     */
    public static void showTopCenter(PopupWindow pop, View tv) {
        View view = pop.getContentView();
        // measure(0, 0) passes unspecified measure specs, so the content reports its natural size
        // before the window is on screen.
        view.measure(0, 0);
        int popWindowWidth = view.getMeasuredWidth();
        int popWindowHeight = view.getMeasuredHeight();

        int tvMeasuredWidth = tv.getWidth();
        int tvMeasurdHeight = tv.getHeight();

        // The drop-down origin is the anchor's bottom edge, so y must climb past both heights. For
        // example, with a popup height of 50 and an anchor height of 40, y = -90.
        pop.showAsDropDown(tv, -(popWindowWidth / 2 - tvMeasuredWidth / 2), -popWindowHeight - tvMeasurdHeight);
    }

    /**
     * 显示在父布局上方居中
     *
     * @param pop 弹出的布局
     * @param tv  参考的布局
     */
    public static void showTopCenter(PopupWindow pop, View tv, int offset) {
        View view = pop.getContentView();
        view.measure(0, 0);
        int popWindowWidth = view.getMeasuredWidth();
        int popWindowHeight = view.getMeasuredHeight();

        int tvMeasuredWidth = tv.getWidth();
        int tvMeasurdHeight = tv.getHeight();

        // Here the offset argument is in dp and adds an extra gap above the anchor.
        pop.showAsDropDown(tv, -(popWindowWidth / 2 - tvMeasuredWidth / 2), -popWindowHeight - tvMeasurdHeight - XesDensityUtils.dp2px(offset));
    }

    /**
     * 显示在父布局左边上下居中
     *
     * @param pop 弹出的布局
     * @param tv  参考的布局
     */
    public static void showLeftCenter(PopupWindow pop, View tv) {
        View popView = pop.getContentView();
        popView.measure(0, 0);
        int popWindowWidth = pop.getWidth();
        int tvHeight = tv.getMeasuredHeight();
        //弹窗内容布局的高度
        int popHeight = popView.getMeasuredHeight();
        // This places the popup left of the anchor with a 4dp gap and centres it vertically. For
        // example, with an anchor height of 40 and popup height of 60, y = -(20 + 30) = -50.
        pop.showAsDropDown(tv, -popWindowWidth - XesDensityUtils.dp2px(4), -((tvHeight / 2) + (popHeight / 2)));
    }

    /**
     * 显示在父布局的左上角
     *
     * @param pop 弹窗
     * @param tv  参考父布局
     */
    public static void showLeftAlignTop(PopupWindow pop, View tv) {
        View popView = pop.getContentView();
        popView.measure(0, 0);
        int popWindowWidth = popView.getMeasuredWidth();
        int tvHeight = tv.getMeasuredHeight();
        // An exception from showing the popup is caught and only printed, so the caller is not
        // interrupted.
        try {
            pop.showAsDropDown(tv, -popWindowWidth - XesDensityUtils.dp2px(10), -tvHeight - XesDensityUtils.dp2px(8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按窗口坐标显示在参考布局的左上角
     *
     * @param pop 弹窗
     * @param tv  参考父布局
     */
    public static void showLeftAlignTopV2(PopupWindow pop, View tv) {
        View popView = pop.getContentView();
        popView.measure(0, 0);
        int popWindowWidth = popView.getMeasuredWidth();
        int[] location = new int[2];
        tv.getLocationInWindow(location);
        // Unlike showLeftAlignTop, this places the popup with window coordinates from
        // getLocationInWindow instead of an offset from the anchor.
        pop.showAtLocation(tv, Gravity.NO_GRAVITY, location[0] - popWindowWidth - XesDensityUtils.dp2px(10), location[1] - XesDensityUtils.dp2px(8));
    }

    /**
     * 显示在父布局右上角
     *
     * @param pop 弹窗
     * @param tv  参考父布局
     */
    public static void showRightAlignTop(PopupWindow pop, View tv) {
        // This measures the anchor itself, not the popup, so the offsets use the anchor's natural
        // size rather than its laid-out size.
        tv.measure(0, 0);
        int tvMeasuredWidth = tv.getMeasuredWidth();
        int tvMeasuredHeight = tv.getMeasuredHeight();
        pop.showAsDropDown(tv, tvMeasuredWidth + XesDensityUtils.dp2px(10), -tvMeasuredHeight - XesDensityUtils.dp2px(8));
    }

    /**
     * 显示在父布局右侧上下居中
     *
     * @param pop 弹窗
     * @param tv  参考父布局
     */
    public static void showRightCenter(PopupWindow pop, View tv) {
        View popView = pop.getContentView();
        popView.measure(0, 0);
        int tvWidth = tv.getMeasuredWidth();
        int tvHeight = tv.getMeasuredHeight();
        int popHeight = pop.getHeight();
        // A negative height is a layout constant such as WRAP_CONTENT rather than pixels, so the
        // measured content height is used instead.
        if (popHeight < 0) {
            popHeight = pop.getContentView().getMeasuredHeight();
        }
        pop.showAsDropDown(tv, tvWidth, -(tvHeight / 2 + popHeight / 2));
    }

    /**
     * 显示在父布局底部右对齐
     *
     * @param pop 弹窗
     * @param tv  参考父布局
     */
    public static void showBottomRightAlign(PopupWindow pop, View tv) {
        // Gravity.END aligns the popup's end edge with the anchor's end edge, 4dp below it.
        pop.showAsDropDown(tv, 0, XesDensityUtils.dp2px(4), Gravity.END);
    }

    /**
     * 弹窗位置类型：左侧顶部对齐
     */
    public static int TYPE_LEFT_ALIGNTOP = 1;

    /**
     * 弹窗位置类型：底部居中
     */
    public static int TYPE_BOTTOM_CENTER = 2;
}
