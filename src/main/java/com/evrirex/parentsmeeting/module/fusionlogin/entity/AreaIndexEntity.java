package com.evrirex.parentsmeeting.module.fusionlogin.entity;

/**
 * One letter of the city list's index bar: the letter and the first and last list positions
 * (both inclusive) of the cities under it.
 */
public class AreaIndexEntity {
    private int startIndex;
    private int endIndex;
    private String indexStr;

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public String getIndexStr() {
        return indexStr;
    }

    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
    }
}
