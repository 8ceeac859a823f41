/*
 * Wraps a single int alias for a course difficulty, zero until set.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

public class CourseDifficulty {
    private int alias;

    public int getAlias() {
        return alias;
    }

    public void setAlias(int alias) {
        this.alias = alias;
    }
}
