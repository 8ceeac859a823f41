/*
 * Represents one prepaid card in a selectable list: number, face value, expiry text, status and
 * value-status codes, balance, a checked flag and a row type. Equality and hashing use only the
 * card number, so two objects for the same card match in collections whatever their other fields
 * hold.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.text.TextUtils;

/**
 * 预付卡实体
 */
public class PrePaidCardEntity {

    /**
     * Row kinds for itemType: a card row, a footer row or an empty placeholder.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int FOOTER_TYPE = 1;
    public static final int EMPTY_TYPE = 2;//空类型
    //面值状态
    public static final int NORMAL_VALUE_STATUS = 0;
    public static final int EXCESS_VALUE_STATUS = 1;
    public static final int ZERO_VALUE_STATUS = 2;

    //状态
    public static final int AVAILABLE_STATUS = 10;
    public static final int ALMOST_EXPIRED_STATUS = 11;

    private String cardNumber;
    private String faceValue;
    private String validityTime;
    private int status;
    private String statusDesc;
    private int valueStatus;//面值状态
    private boolean isChecked;
    /**
     * An int, while faceValue is a string; the class does not relate the two.
     */
    private int balance;
    private int itemType;

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(String validityTime) {
        this.validityTime = validityTime;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getCardNumber() {

        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public int getValueStatus() {
        return valueStatus;
    }

    public void setValueStatus(int valueStatus) {
        this.valueStatus = valueStatus;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object obj) {
        // null and objects of other types fail the instanceof test and return false.
        if (!(obj instanceof PrePaidCardEntity)) return false;
        String objCardNumber = ((PrePaidCardEntity) obj).getCardNumber();
        // An empty or null number on the other object always gives false, even when this object's
        // number is also empty, so rows without numbers never match each other.
        if (TextUtils.isEmpty(objCardNumber)) return false;
        // If this number is null and the other's is "A1", then "A1".equals(null) gives false.
        return objCardNumber.equals(cardNumber);
    }

    @Override
    public int hashCode() {
        // String.valueOf turns a null number into the text "null", so null-number objects hash
        // without throwing and all share one hash.
        return String.valueOf(cardNumber).hashCode();
    }
}
