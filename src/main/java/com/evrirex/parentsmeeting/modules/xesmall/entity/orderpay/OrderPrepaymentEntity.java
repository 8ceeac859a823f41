/*
 * Holds the state of an order paid in two parts, an earnest amount and a tail amount, with the
 * start and end times of the prepayment and full-payment periods and a message for each part. It
 * is a Serializable holder with getters and setters only and no Parcel support.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay;

import java.io.Serializable;

public class OrderPrepaymentEntity implements Serializable {

    /**
     * An int whose values are not interpreted in this class; it stays 0 until setStage is called.
     */
    private int stage;
    /**
     * Both prices are strings, so any arithmetic needs parsing by the caller.
     */
    private String tailPrice;
    private String earnestPrice;
    /**
     * The four times are plain strings too; no format or start-before-end order is checked here.
     */
    private String prepaymentStartTime;
    private String prepaymentEndTime;
    private String fullPaymentStartTime;
    private String fullPaymentEndTime;
    private String earnestMsg;
    private String tailMsg;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getTailPrice() {
        return tailPrice;
    }

    public void setTailPrice(String tailPrice) {
        this.tailPrice = tailPrice;
    }

    public String getEarnestPrice() {
        return earnestPrice;
    }

    public void setEarnestPrice(String earnestPrice) {
        this.earnestPrice = earnestPrice;
    }

    public String getPrepaymentStartTime() {
        return prepaymentStartTime;
    }

    public void setPrepaymentStartTime(String prepaymentStartTime) {
        this.prepaymentStartTime = prepaymentStartTime;
    }

    public String getPrepaymentEndTime() {
        return prepaymentEndTime;
    }

    public void setPrepaymentEndTime(String prepaymentEndTime) {
        this.prepaymentEndTime = prepaymentEndTime;
    }

    public String getFullPaymentStartTime() {
        return fullPaymentStartTime;
    }

    public void setFullPaymentStartTime(String fullPaymentStartTime) {
        this.fullPaymentStartTime = fullPaymentStartTime;
    }

    public String getFullPaymentEndTime() {
        return fullPaymentEndTime;
    }

    public void setFullPaymentEndTime(String fullPaymentEndTime) {
        this.fullPaymentEndTime = fullPaymentEndTime;
    }

    public String getEarnestMsg() {
        return earnestMsg;
    }

    public void setEarnestMsg(String earnestMsg) {
        this.earnestMsg = earnestMsg;
    }

    public String getTailMsg() {
        return tailMsg;
    }

    public void setTailMsg(String tailMsg) {
        this.tailMsg = tailMsg;
    }
}
