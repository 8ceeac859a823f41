/*
 * Holds refund result items, each a name with its detail lines. The outer class declares no
 * fields, so only the nested item type carries data.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.List;

/**
 * 退款结果（Gson 解析）
 */
public class RefundResultEntity {

    /**
     * 退款结果的一项：名称与明细行
     */
    public static class RefundItemEntity {
        private String name;
        private List<String> itemDetailList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getItemDetailList() {
            return itemDetailList;
        }

        public void setItemDetailList(List<String> itemDetailList) {
            this.itemDetailList = itemDetailList;
        }
    }
}
