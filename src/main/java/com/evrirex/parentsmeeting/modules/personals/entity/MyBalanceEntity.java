package com.evrirex.parentsmeeting.modules.personals.entity;

/**
 * A row of the balance page: a top-up record (pay type, card number, time, amount) or one of the
 * head rows (itemType 1 and 2).
 */
public class MyBalanceEntity {
    private String payType;
    private String prepaidPhoneNumber;
    private String prepaidTime;
    private String balanceMoney;
    private int itemType;

    public String getPayType() {
        return payType;
    }

    public String getPrepaidPhoneNumber() {
        return prepaidPhoneNumber;
    }

    public String getPrepaidTime() {
        return prepaidTime;
    }

    public String getBalanceMoney() {
        return balanceMoney;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
