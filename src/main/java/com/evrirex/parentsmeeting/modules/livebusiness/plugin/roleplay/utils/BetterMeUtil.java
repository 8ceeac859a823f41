/*
 * Display helpers for role-play levels: one turns a seconds string into m:ss text, the other sets
 * a user's head background and star image from a level and a star count.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.utils;

import android.widget.ImageView;

import com.evrirex.parentsmeeting.modules.livebusiness.R;

public class BetterMeUtil {

    public static String secondToMinite(String overallTime) {
        String time = overallTime;
        try {
            // Rounds to whole seconds, so "125.6" becomes 126 and then "2:06". Null or non-numeric
            // input throws, and the input string is returned unchanged.
            int value = (int) Math.round(Double.valueOf(overallTime));
            int minite = value / 60;
            int sec = value % 60;
            time = minite + ":" + (sec < 10 ? "0" + sec : sec + "");
        } catch (Exception e) {
        }
        return time;
    }

    public static void addSegment(ImageView imageUserHead, int userLevel, int starNum) {
        // The level is checked first, and || short-circuits, so the star-limit lookup never
        // indexes out of range. Any invalid pair falls back to the default head image.
        if (userLevel < 1 || userLevel > 6 ||
                starNum < 1 || starNum > BetterMeConfig.LEVEL_UPLEVEL_STARS[userLevel - 1]) {
            imageUserHead.setImageResource(R.drawable.app_livevideo_enteampk_morentouxiang_bg_img_nor_new);
            return;
        }
        imageUserHead.setBackgroundResource(BetterMeConfig.LEVEL_IMAGE_RES_HEAD[userLevel - 1]);
        imageUserHead.setImageResource(BetterMeConfig.STAR_IMAGE_RES[userLevel - 1][starNum - 1]);
    }

}
