/*
 * Sizes a view to cover the screen at a 16:9 aspect ratio, and sets margins on views whose layout
 * params are of a known type. setViewFullScreen keeps one screen side and enlarges the other, so
 * the view fills the screen and may overflow it. The margin setters cast the existing params and
 * require a RelativeLayout or FrameLayout parent respectively; they do nothing for a null view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;

public class LayoutParamsUtil {

    public static void setViewLayoutParams(View view,ViewGroup.LayoutParams params){
        view.setLayoutParams(params);
    }

    public static void setViewFullScreen(View view) {
        int rlVideoWidth = XesScreenUtils.getScreenWidth();
        int rlVideoHeight = XesScreenUtils.getScreenHeight();
        float density = XesScreenUtils.getScreenDensity();

        // Density scales both sides alike, so only their 720 to 1280 ratio, that is 9:16, matters
        // below.
        int supportHeight = (int) (1280 * density);
        int supportWidth = (int) (720 * density);
        float ratioScreen = rlVideoWidth/ (float)rlVideoHeight;
        // 按16:9比例适配
        if (ratioScreen > 1.7777778f) {
            rlVideoHeight = (int) ((float) rlVideoWidth * supportWidth / supportHeight);
        } else if (ratioScreen < 1.7777778f) {
            rlVideoWidth = (int) ((float) rlVideoHeight * supportHeight / supportWidth);
        }

        // This cast throws ClassCastException if the view's params are not margin params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Params are reapplied only when a size changes, which avoids a needless layout request.
        if (params.width != rlVideoWidth || params.height != rlVideoHeight) {
            params.width = rlVideoWidth;
            params.height = rlVideoHeight;
            setViewLayoutParams(view,params);
        }
    }

    public static void setViewLeftRightMargin(View view,int leftMargin, int rightMargin){
        if(view == null)
            return;
        // The params object is changed in place and then set back, so the view lays itself out
        // again with the new margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        view.setLayoutParams(layoutParams);
    }
    public static void setViewTopBottomMargin(View view,int topMargin, int bottomMargin){
        if(view == null)
            return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        view.setLayoutParams(layoutParams);
    }

    public static void setFrameViewLeftRightMargin(View view,int leftMargin, int rightMargin){
        if(view == null)
            return;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        view.setLayoutParams(layoutParams);
    }
}
