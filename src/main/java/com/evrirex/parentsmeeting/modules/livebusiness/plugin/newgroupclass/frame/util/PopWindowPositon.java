/*
 * Declares a callback that reports a popup position value.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util;

public interface PopWindowPositon {

    int getPopPositon();
}
