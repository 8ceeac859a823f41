package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

/**
 * A place holder row of a list while it has no items: its text says why (loading, nothing there,
 * loading failed).
 */
public class OrationLoadPlace {

    private String data;

    public OrationLoadPlace(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
