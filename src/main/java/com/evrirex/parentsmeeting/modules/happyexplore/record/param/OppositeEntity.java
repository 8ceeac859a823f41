package com.evrirex.parentsmeeting.modules.happyexplore.record.param;

import java.io.Serializable;

/**
 * The two sides of a debate topic: the text of the positive side and of the negative side.
 */
public class OppositeEntity implements Serializable {

    private String positive;
    private String negative;

    public String getPositive() {
        return positive;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public String getNegative() {
        return negative;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }
}
