package com.evrirex.base.live.framework.live.constant;

/**
 * description: MQ Topic
 */
public interface LiveTopic {
    // 模式改变
    String MODE = "mode";
    //读题时刻
    String READ_MOMENT = "read_moment";
    // 学习提醒
    String STU_BACK_STAGE_REMIND = "10210";
}
