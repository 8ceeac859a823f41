package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.utils;

import com.evrirex.parentsmeeting.modules.livebusiness.R;

/**
 * The segment (level) art of the head: levels 1 to 6, each with its head background and its star images.
 */
public class BetterMeConfig {

    /** How many stars each level has before the next one. */
    public static final int[] LEVEL_UPLEVEL_STARS = {3, 3, 3, 3, 3, 3};

    public static final int[] LEVEL_IMAGE_RES_HEAD = {
            R.drawable.livebusiness_betterme_level_head_1, R.drawable.livebusiness_betterme_level_head_2,
            R.drawable.livebusiness_betterme_level_head_3, R.drawable.livebusiness_betterme_level_head_4,
            R.drawable.livebusiness_betterme_level_head_5, R.drawable.livebusiness_betterme_level_head_6};

    private static final int[] STARS = {R.drawable.livebusiness_betterme_level_star_1,
            R.drawable.livebusiness_betterme_level_star_2, R.drawable.livebusiness_betterme_level_star_3};

    public static final int[][] STAR_IMAGE_RES = {STARS, STARS, STARS, STARS, STARS, STARS};
}
