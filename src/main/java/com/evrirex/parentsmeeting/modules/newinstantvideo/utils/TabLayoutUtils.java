/*
 * Reworks TabLayout tabs through reflection. It reads the private field "slidingTabIndicator" as
 * the LinearLayout that holds the tab views, clears each tab's padding, and gives each tab an
 * equal share of the width plus start and end margins given in dp.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.utils;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;

import java.lang.reflect.Field;

/**
 * TabLayout
 */
public class TabLayoutUtils {

    public static void setUpIndicatorWidth(TabLayout mTabLayout, int startMargin, int endMargin) {
        Class<?> tabLayoutClass = mTabLayout.getClass();
        Field tabStrip = null;
        try {
            // If this lookup fails, tabStrip stays null, the next block throws, and the catch
            // leaves the layout unchanged.
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(mTabLayout);
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the row equally among the tabs.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // Margins apply only on API 17 and above; lower versions get equal widths with no
                // margins.
                if (Build.VERSION.SDK_INT >= 17) {
                    params.setMarginStart(XesDensityUtils.dp2px(startMargin));
                    params.setMarginEnd(XesDensityUtils.dp2px(endMargin));
                }
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
