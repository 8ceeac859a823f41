package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.util.ArrayList;

/**
 * 学生-最近直播通知课表-实体
 */
public class LiveScheduleEntity {
    /**
     * 日期
     */
    public ArrayList<String> date;

    /**
     * 开始日期
     */
    public String firstDate;

    /**
     * 结束日期
     */
    public String lastDate;

    /**
     * 最近日期
     */
    public String recentDate;
}
