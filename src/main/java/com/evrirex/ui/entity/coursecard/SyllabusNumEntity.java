/*
 * A lesson count split into string pieces, count with a prefix, a suffix and desc; the count is
 * never parsed as a number here.
 */
package com.evrirex.ui.entity.coursecard;

import java.io.Serializable;

/**
 * The number of lessons of a course, with its prefix and suffix.
 */
public class SyllabusNumEntity implements Serializable {

    /**
     * count is a String, so a value like "12" stays text, and a non-numeric value is stored
     * without error.
     */
    private String count;
    private String prefix;
    private String suffix;
    private String desc;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
