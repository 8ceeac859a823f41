/*
 * Promotion record pairing an int id and type with its own PriceEntity; the price object is held
 * by reference, so editing it after setPrice also changes this promotion.
 */
package com.evrirex.ui.entity.coursecard;

import java.io.Serializable;

/**
 * A promotion of a course, with its price.
 */
public class PromotionEntity implements Serializable {

    private int id;
    private int type;
    private PriceEntity price;

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PriceEntity getPrice() {
        return price;
    }

    public void setPrice(PriceEntity price) {
        this.price = price;
    }
}
