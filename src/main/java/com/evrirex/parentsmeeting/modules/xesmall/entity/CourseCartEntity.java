package com.evrirex.parentsmeeting.modules.xesmall.entity;

/**
 * 购物车数据，随 CourseDetailEvent.OnGetCourseCartData 传给课程详情页
 */
public class CourseCartEntity {
}
