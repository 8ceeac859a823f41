package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.content.Context;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * The badge image of a student's level in chat messages.
 */
public class XesLevelUtil {
    private static final String LEVEL_DRAWABLE_PREFIX = "live_business_xes_level_";

    /**
     * The drawable "live_business_xes_level_&lt;level&gt;", or 0 when the level has no badge.
     */
    public static int getXesLevelResid(int level) {
        if (level <= 0) {
            return 0;
        }
        Context context = ContextManager.getContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(LEVEL_DRAWABLE_PREFIX + level, "drawable",
                context.getPackageName());
    }
}
