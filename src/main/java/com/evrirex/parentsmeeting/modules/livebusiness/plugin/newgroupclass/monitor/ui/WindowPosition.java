/*
 * Supplies the where code that MonitorWindowSmall maps to a popup side.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui;

public interface WindowPosition {
    int getWhere();
}
