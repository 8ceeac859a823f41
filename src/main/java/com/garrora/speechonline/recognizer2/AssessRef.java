/*
 * Plain data holder for one assessment reference: text, core_type, rank, grade_tight and the
 * support_repeat, is_pinyin and support_wb flags, each with a getter and a setter.
 */
package com.garrora.speechonline.recognizer2;

/**
 * Field names keep their snake_case spelling and the accessors are built from them (getCore_type,
 * isIs_pinyin). Unset fields keep Java defaults: null for strings, 0 for ints, false for booleans.
 */
public class AssessRef {
    private String text;
    private String core_type;
    private int rank;
    private boolean support_repeat;
    private int grade_tight;
    private boolean is_pinyin;
    private boolean support_wb;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCore_type() {
        return core_type;
    }

    public void setCore_type(String core_type) {
        this.core_type = core_type;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isSupport_repeat() {
        return support_repeat;
    }

    public void setSupport_repeat(boolean support_repeat) {
        this.support_repeat = support_repeat;
    }

    public int getGrade_tight() {
        return grade_tight;
    }

    public void setGrade_tight(int grade_tight) {
        this.grade_tight = grade_tight;
    }

    public boolean isIs_pinyin() {
        return is_pinyin;
    }

    public void setIs_pinyin(boolean is_pinyin) {
        this.is_pinyin = is_pinyin;
    }

    public boolean isSupport_wb() {
        return support_wb;
    }

    public void setSupport_wb(boolean support_wb) {
        this.support_wb = support_wb;
    }
}
