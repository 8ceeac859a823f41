/*
 * Single-method gate that is asked whether the tile for a given student id may be clicked.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener;

public interface UserClick {
    /**
     * 是否可以点击
     *
     * @param stuId
     * @return
     */
    boolean canClick(final long stuId);
}
