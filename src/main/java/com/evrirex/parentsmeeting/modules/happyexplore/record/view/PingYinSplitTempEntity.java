package com.evrirex.parentsmeeting.modules.happyexplore.record.view;

/**
 * One cell of the pinyin text: the characters (first), their pinyin (second), the section the cell
 * belongs to, and its token type (0 ordinary text; 1 a blank "@" cell, drawn underlined).
 */
public class PingYinSplitTempEntity {

    public String first;
    public String second;
    private int sectionIndex;
    private int type;

    public PingYinSplitTempEntity(String first, String second, int sectionIndex) {
        this.first = first;
        this.second = second;
        this.sectionIndex = sectionIndex;
    }

    public PingYinSplitTempEntity(String first, String second, int sectionIndex, int type) {
        this(first, second, sectionIndex);
        this.type = type;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public int getType() {
        return type;
    }
}
