package com.evrirex.common.business;

import android.text.TextUtils;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.lib.framework.config.AppBaseInfo;

/**
 * What the app knows about a user who is not logged in.
 */
public class TouristUserBll {

    /**
     * The grade the home page opens with for a tourist: the grade the tourist chose, else the
     * first grade of the app's school stage.
     */
    public static String getHomePageInitGradleId() {
        String gradeId = XesGradeUtils.getTouristGradeId();
        if (TextUtils.isEmpty(gradeId) || TextUtils.equals("0", gradeId)) {
            gradeId = AppBaseInfo.isHighSchoolApp() ? "11" : "8";
        }
        return gradeId;
    }
}
