/*
 * Carries a pair of strings, first and second, with the section index they came from, plus three
 * flags that a drawing step can set. The constructor fills only the strings and the index, so
 * every flag starts false. first and second are public and also have accessors, so direct writes
 * and setters change the same field.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity;

public class PingYinSplitTempEntity {
    public String first;
    public String second;
    private int sectionIndex ;

    private boolean isKongge;
    private boolean isFirstKonge;//看第一个字是否是空格

    private boolean jumpDraw = false;//用来判断是否要继续绘制


    public PingYinSplitTempEntity(String first, String second,int sectionIndex) {
        this.first = first;
        this.second = second;
        this.sectionIndex = sectionIndex;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public boolean isKongge() {
        return isKongge;
    }

    public void setKongge(boolean kongge) {
        isKongge = kongge;
    }

    public boolean isFirstKonge() {
        return isFirstKonge;
    }

    public void setFirstKonge(boolean firstKonge) {
        isFirstKonge = firstKonge;
    }

    public boolean isJumpDraw() {
        return jumpDraw;
    }

    public void setJumpDraw(boolean jumpDraw) {
        this.jumpDraw = jumpDraw;
    }
}
