/*
 * Groups fixed string keys, mostly prefixed junior_, with string codes for button states and
 * question types.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.utils;

public interface PreviewConstants{
    //预习id
    String PLAN_ID = "junior_planId";
    String CATALOG_ID = "junior_catalogId";
    String FROM_RESULT_CARD = "junior_fromResultCard";
    //初始预习id
    String ORIGIN_PLAN_ID = "junior_originPlanId";
    //预习作业是否做完
    String IS_FINISHED = "junior_isFinished";
    //预习数据
    String PREPARATION_DATA = "junior_preparation_data";
    //预习结果错误提示
    String RESULT_ERROR_TIPS = "junior_errorTips";
    String STU_COU_ID = "junior_stuCouId";
    //预习结果列表位置
    String VIEW_POSITION = "junior_view_position";
    //是否点击了新手引导
    String HAS_CLICK_GUIDE = "primary_hand_guide_click";

    /**
     * The codes are strings, so compare them with equals, not as numbers.
     */
    interface ButtonType{
        String FINISHED = "15";
        String UNFINISHED = "10";
        //停用状态
        String DISABLE_CLICK = "5";
    }

    interface QuestionType{
        //视频
        String VIDEO = "4";
        //音频
        String AUDIO = "6";
    }
}
