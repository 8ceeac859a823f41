/*
 * Carries one name string and implements Serializable, so any field added to it must be
 * serializable too.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;

/**
 * 订单商品包含的实物（教材等）名称
 */
public class OrderKindsEntity implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
