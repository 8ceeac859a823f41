/*
 * Immutable wrapper around a single string, set once in the constructor.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

public class OrationLectureSum {

    private String data;

    public OrationLectureSum(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

}
