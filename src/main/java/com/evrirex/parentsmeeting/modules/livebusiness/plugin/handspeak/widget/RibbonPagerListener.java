/*
 * Callback fired when the ribbon animation has finished playing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.widget;

public interface RibbonPagerListener {

    void onPageEnd();

}
