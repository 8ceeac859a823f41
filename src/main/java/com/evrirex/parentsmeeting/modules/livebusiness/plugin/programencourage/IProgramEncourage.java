/*
 * One-method callback interface for box clicks in the encourage plugin.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage;

public interface IProgramEncourage {
    /**
     * 点击学豆
     */
    void onClickBox();
}
