/*
 * Factory seam that lets callers get an IGiftsView from a room provider and a context without
 * naming the concrete view class.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.factory;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.mvp.IGiftsView;

public interface IGiftsViewFactory {

    IGiftsView gnerateReadPkgView(ILiveRoomProvider provider, Context content);
}
