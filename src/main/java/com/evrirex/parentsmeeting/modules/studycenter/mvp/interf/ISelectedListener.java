/*
 * Reports selection changes by position and menu clicks by state; the click handler returns a
 * boolean.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.interf;

public interface ISelectedListener {

    void onSelectedChanged(int position, boolean isSelected);

    boolean onSelectedMenuClick(String state);
}
