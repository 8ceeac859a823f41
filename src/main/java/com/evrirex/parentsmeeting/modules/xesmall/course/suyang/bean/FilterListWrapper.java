/*
 * Mutable holder for one filter list row: course id, title, time, an int type and a
 * SuYangFilterBean.SiftModuleDTO.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean;

public class FilterListWrapper {
    public String courseId;
    public String title;
    public String time;
    public int type;
    public SuYangFilterBean.SiftModuleDTO siftModuleDTO;
    public boolean courseIdsOneFlag;//是否为多选的
}
