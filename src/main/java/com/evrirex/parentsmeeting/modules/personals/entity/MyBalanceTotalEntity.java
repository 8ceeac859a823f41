package com.evrirex.parentsmeeting.modules.personals.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the balance page: the top-up records and the prepaid card balance (as text).
 */
public class MyBalanceTotalEntity {
    private List<MyBalanceEntity> myBalanceEntityList = new ArrayList<>();
    private String myPrepaidCardBalance;

    /**
     * Never null.
     */
    public List<MyBalanceEntity> getMyBalanceEntityList() {
        return myBalanceEntityList;
    }

    public String getMyPrepaidCardBalance() {
        return myPrepaidCardBalance;
    }

    public void setMyPrepaidCardBalance(String myPrepaidCardBalance) {
        this.myPrepaidCardBalance = myPrepaidCardBalance;
    }
}
