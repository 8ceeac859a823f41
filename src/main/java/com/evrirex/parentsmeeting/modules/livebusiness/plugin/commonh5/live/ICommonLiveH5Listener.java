/*
 * Single listener type that combines the load-complete and destroy callbacks, as accepted by
 * watchAll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.live;

public interface ICommonLiveH5Listener extends ICommonLiveH5LoadListener, ICommonLiveH5DestroyListener {

}
