/*
 * Holds one delivery record of an order as four String fields with plain getters and setters and
 * no checks, so each may be null until set. It implements Serializable, so Java serialization can
 * write it out, including inside a serializable list.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;

/**
 * 订单的一个物流包裹（物流公司、单号、来源与名称）
 */
public class LogisticsEntity implements Serializable {

    private String logisticsNo;
    private String logisticsCompany;
    private String sourceCode;
    private String name;

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public void setLogisticsNo(String logisticsNo) {
        this.logisticsNo = logisticsNo;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public void setLogisticsCompany(String logisticsCompany) {
        this.logisticsCompany = logisticsCompany;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
