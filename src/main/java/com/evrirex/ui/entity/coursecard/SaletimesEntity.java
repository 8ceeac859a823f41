/*
 * A sale window kept as two time strings, plus a reminder text and an int status; the times are
 * neither parsed nor compared here, so a halt time before the sale time is stored unchanged.
 */
package com.evrirex.ui.entity.coursecard;

import java.io.Serializable;

/**
 * When a course is sold.
 */
public class SaletimesEntity implements Serializable {

    private String saleTime;
    private String haltSaleTime;
    private String reminder;
    private int status;

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public void setHaltSaleTime(String haltSaleTime) {
        this.haltSaleTime = haltSaleTime;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
