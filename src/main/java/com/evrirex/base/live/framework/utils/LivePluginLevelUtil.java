/*
 * Chooses the child index at which a plugin view should be inserted into a container so that
 * plugin views stay ordered by level tag.
 */
package com.evrirex.base.live.framework.utils;

import android.view.ViewGroup;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

/**
 * 类描述：直播插件层级优先级算法工具类
 */
public class LivePluginLevelUtil {

    public static int getLevel(ViewGroup containerViews, int curViewLevelTag,BaseLivePluginView livePluginView){
        // The tag is stored on the new view first so that later calls can compare against it once
        // the view is added.
        livePluginView.viewLevelTag = curViewLevelTag;
        int level = 0;
        int pagerIndex = 0;
        // Scans from the top child down. The first plugin view whose tag is at or below the new
        // tag puts the new view just above it. Example: for children [other, tag 1, tag 5] and new
        // tag 3, index 2 has 5 > 3 and index 1 has 1 ≤ 3, so the level is 2.
        for (int i = containerViews.getChildCount() - 1; i >= 0; i--) {
            if (containerViews.getChildAt(i) instanceof BaseLivePluginView) {
                if (curViewLevelTag >= ((BaseLivePluginView) containerViews.getChildAt(i)).viewLevelTag) {
                    level = i + 1;
                    break;
                }
            } else {
                pagerIndex++;
            }
        }
        // A match always gives at least 1, so 0 means none matched. The index is then the count of
        // non-plugin children, so [other, other, tag 5] with new tag 3 gives 2.
        if (level == 0) {
            level = pagerIndex;
        }
        return level;
    }

}
