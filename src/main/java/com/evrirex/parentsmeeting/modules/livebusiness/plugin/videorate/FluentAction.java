package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate;

/**
 * Switches the video between the standard and the smooth (fluent) mode.
 */
public interface FluentAction {

    void changeMode(int mode);

    /** the mode-change tip was shown: the stall tip closes */
    void showModeChange();
}
