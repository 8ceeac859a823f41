package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

/**
 * 课程详情页（旧版）页面类型
 * <p>
 * Only declared as a field type by CourseDetailOutlineActivity, which never assigns or calls it;
 * the outline page builds CourseDetailOutlinePager instead. Kept as a bare type so that
 * declaration resolves.
 */
public class CourseDetailMallPager {
}
