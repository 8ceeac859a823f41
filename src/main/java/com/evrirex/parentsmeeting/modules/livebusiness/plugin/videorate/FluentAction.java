package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate;

/**
 * Switches the video between the standard and the smooth (fluent) mode.
 */
public interface FluentAction {

    void changeMode(int mode);
}
