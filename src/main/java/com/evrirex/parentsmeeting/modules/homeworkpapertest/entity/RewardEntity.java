/*
 * Pairs a content text with a button text, both set by the constructor and left public and
 * mutable.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

public class RewardEntity {
    public String contentStr;
    public String btStr;

    public RewardEntity(String contentStr,String btStr){
        this.contentStr=contentStr;
        this.btStr=btStr;
    }
}
