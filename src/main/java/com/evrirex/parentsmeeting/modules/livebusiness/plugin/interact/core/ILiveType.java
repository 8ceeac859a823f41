/*
 * Reports the live room type a component serves, which selects its interaction config.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core;

public interface ILiveType {

    LiveType getLiveType();

}
