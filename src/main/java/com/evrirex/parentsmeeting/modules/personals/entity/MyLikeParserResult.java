package com.evrirex.parentsmeeting.modules.personals.entity;

import java.util.ArrayList;

/**
 * One page of the liked contents and the total count.
 */
public class MyLikeParserResult {
    public ArrayList<MyLikeEntity> myLikeEntities = new ArrayList<>();
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
