/*
 * Groups a heading with its coupon list; CourseDetailEntity writes it whole with
 * writeSerializable, so every list item must stay Serializable.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情页的优惠券模块：标题与可领的券
 */
public class CouponModuleEntity implements Serializable {

    private String title;
    private List<CouponListEntity> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CouponListEntity> getList() {
        return list;
    }

    public void setList(List<CouponListEntity> list) {
        this.list = list;
    }
}
