package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.constant;

import android.content.Context;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * The sounds of the team PK pages, by index: 0 war background (looped), 1 group chosen,
 * 2 cheering, 3 input effect, 4 welcome, 5 ceremony, 6 win, 7 lose, 8 answer-result background,
 * 9 open box. A sound whose raw resource is missing has the id 0 and stays silent.
 */
public class TeamPKConstants {
    private static final String[] SOUND_NAMES = {
            "teampk_war_bg_new",
            "teampk_group_chosen",
            "teampk_cheering",
            "teampk_input_effect",
            "teampk_welcome",
            "teampk_ceremony",
            "teampk_win",
            "teampk_lose",
            "teampk_answer_result_bg",
            "teampk_open_box",
    };

    public static final int[] SOUND_RES_ARRAY = soundResArray();

    private static int[] soundResArray() {
        int[] resIds = new int[SOUND_NAMES.length];
        Context context = ContextManager.getContext();
        if (context == null) {
            return resIds;
        }
        for (int i = 0; i < SOUND_NAMES.length; i++) {
            resIds[i] = context.getResources().getIdentifier(SOUND_NAMES[i], "raw", context.getPackageName());
        }
        return resIds;
    }
}
