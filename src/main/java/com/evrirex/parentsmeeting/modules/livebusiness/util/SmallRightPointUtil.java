/*
 * Computes screen pixel positions for small floating items placed against the right side of the
 * rectangle the live room provider returns for the "ppt" anchor. getSmallRightPoint places an item
 * of the given size, 36×46 dp by default, 8 dp inside the rect's right edge and at a fixed
 * fraction of its height. On each axis where the rect is empty it falls back to a screen-based
 * estimate. getSmallRightPointV2 measures from the rect's bottom-right corner instead. The card
 * and box helpers take the default-sized point from one of these and offset their own item above
 * or below it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.content.Context;
import android.graphics.Rect;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.Point;

public class SmallRightPointUtil {

    /**
     * The result is the gap from the rect's right edge to the screen's right edge, or 0 when the
     * rect has no width. Example: screen width 1920 and rect.right 1600 give 320.
     */
    public static int getRightMargin(ILiveRoomProvider liveRoomProvider) {
        int margin = 0;
        Rect rect = liveRoomProvider.getAnchorPointViewRect("ppt");
        if (rect.right - rect.left > 0) {
            margin = XesScreenUtils.getScreenWidth() - rect.right;
        }
        return margin;
    }

    public static Point getSmallRightPoint(Context context, ILiveRoomProvider liveRoomProvider, int width, int height, boolean isNeedPaddingForPadGroup) {
        // A zero width or height means the caller gave no size, so the default 36×46 dp item is
        // used.
        if (width == 0 || height == 0) {
            width = XesDensityUtils.dp2px(36);
            height = XesDensityUtils.dp2px(46);
        }
        int y_12 = XesDensityUtils.dp2px(288);
        // Integer math: with dp2px(288) = 576, y198 = 576 × 337 / 364 = 533.
        int y198 = y_12 * 337 / 364;
        Rect rect = liveRoomProvider.getAnchorPointViewRect("ppt");
        // This fallback x survives only when the rect has no width, and then getRightMargin
        // returns 0, so x is the screen width minus the item width minus 8 dp.
        int x = XesScreenUtils.getScreenWidth() - getRightMargin(liveRoomProvider) - width - XesDensityUtils.dp2px(8);
        // The fallback centres the item vertically, then raises it by y198/16 (integer division)
        // and 20 dp.
        int y = (XesScreenUtils.getScreenHeight() - height) / 2 - (y198 / 8) / 2 - XesDensityUtils.dp2px(20);
        // About 5/12 of the rect height from its top; pad mode in class mode uses the middle
        // instead when the caller asks for it.
        float percent = 0.41666666f;
        if (isNeedPaddingForPadGroup && LiveBussUtil.isInClassMode(liveRoomProvider.getDataStorage().getRoomData().getMode()) && liveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
            percent = 0.5f;
        }
        // The x and y overrides are checked apart, so a rect with only width or only height
        // replaces just one fallback coordinate.
        if (rect.right - rect.left > 0) {
            x = rect.right - width - XesDensityUtils.dp2px(8);
        }
        if (rect.bottom - rect.top > 0) {
            // The item is centred on the chosen fraction of the rect height. Example: top 0,
            // bottom 1200, percent 0.5 and height 46 give 600 − 23 = 577.
            y = (int) ((rect.top + (rect.bottom - rect.top) * percent) - height / 2);
        }
        return new Point(x, y);
    }

    /**
     * 以ppt区域的右下角为基准计算位置
     */
    public static Point getSmallRightPointV2(Context context, ILiveRoomProvider liveRoomProvider, int width, int height) {
        if (width == 0 || height == 0) {
            width = XesDensityUtils.dp2px(32);
            height = XesDensityUtils.dp2px(38);
        }
        Rect rect = liveRoomProvider.getAnchorPointViewRect("ppt");
        // The x is 10 dp inside the rect's right edge and the y is 48 dp above its bottom edge,
        // both measured to the item's right and bottom edges.
        int x = rect.right - width - XesDensityUtils.dp2px(10);
        int y = rect.bottom - height - XesDensityUtils.dp2px(48);

        return new Point(x, y);
    }


    public static Point getCardSmallPoint(Context context, ILiveRoomProvider liveRoomProvider, int width, int height, boolean isNeedPaddingForPadGroup) {
        // The base point uses the default 36 dp width, so adding 18 dp reaches the icon's centre;
        // the card is centred there with its bottom 15 dp above the icon's top.
        Point smallPoint = getSmallRightPoint(context, liveRoomProvider, 0, 0, isNeedPaddingForPadGroup);
        int x = (int) (smallPoint.x + XesDensityUtils.dp2px(18) - width / 2);
        int y = (int) (smallPoint.y - XesDensityUtils.dp2px(15) - height);
        return new Point(x, y);
    }

    public static Point getCardSmallPointV2(Context context, ILiveRoomProvider liveRoomProvider, int width, int height, boolean isNeedPaddingForPadGroup) {
        // The card's left edge lines up with the V2 icon, and its bottom sits 16 dp above the
        // icon's top.
        Point smallPoint = getSmallRightPointV2(context, liveRoomProvider, 0, 0);
        int x = (int) smallPoint.x;
        int y = (int) (smallPoint.y - XesDensityUtils.dp2px(16) - height);
        return new Point(x, y);
    }


    public static Point getBoxSmallPoint(Context context, ILiveRoomProvider liveRoomProvider, int width, int height, boolean isNeedPaddingForPadGroup) {
        Point smallPoint = getSmallRightPoint(context, liveRoomProvider, 0, 0, isNeedPaddingForPadGroup);
        // The box is centred 2 dp left of the icon's centre, and its top sits 52 dp below the
        // icon's top, 6 dp under the default 46 dp icon.
        int x = (int) (smallPoint.x + XesDensityUtils.dp2px(18) - width / 2 - XesDensityUtils.dp2px(2));
        int y = (int) (smallPoint.y + XesDensityUtils.dp2px(52));
        return new Point(x, y);
    }

    public static Point getBoxSmallPointV2(Context context, ILiveRoomProvider liveRoomProvider, int width, int height, boolean isNeedPaddingForPadGroup) {
        Point smallPoint = getSmallRightPointV2(context, liveRoomProvider, 0, 0);
        int x = (int) smallPoint.x;
        // The box's left edge lines up with the V2 icon, and its bottom sits 68 dp above the
        // icon's top.
        int y = (int) (smallPoint.y - height - XesDensityUtils.dp2px(68));
        return new Point(x, y);
    }
}
