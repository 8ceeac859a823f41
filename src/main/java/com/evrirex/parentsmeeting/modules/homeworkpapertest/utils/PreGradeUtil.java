/*
 * Returns true only when the grade id string equals "1", "24" or "25". Null or any other value
 * gives false.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.utils;

public class PreGradeUtil {
    /**
     * 参数中的年级id是否为1、24或25
     */
    public static boolean isPreGrade(String gradeId){
        if("1".equals(gradeId) || "24".equals(gradeId) || "25".equals(gradeId)){
            return true;
        }
        return false;
    }

}
