/*
 * Holds a single student id as a long, 0 until setStuId is called.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity;

public class HandUpStudent {
    private long stuId;

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public long getStuId() {
        return stuId;
    }
}
