package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

/**
 * 调课时与已购课程冲突的一个计划；调课实体与收货地址实体只保存列表，不读取其中字段
 */
public class AdjustConflictEntity {
}
