package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;

/**
 * 订单里一门课的服务项；订单实体和公本页只保存列表，不读取其中字段
 */
public class CourseServiceEntity implements Serializable {
}
