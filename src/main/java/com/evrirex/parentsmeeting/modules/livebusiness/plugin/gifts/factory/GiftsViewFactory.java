/*
 * Default IGiftsViewFactory, which builds the concrete GiftsView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.factory;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.mvp.IGiftsView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.pager.GiftsView;

public class GiftsViewFactory implements IGiftsViewFactory {

    /**
     * The arguments reach GiftsView in reverse order, context first and then provider, and every
     * call creates a new view.
     */
    @Override
    public IGiftsView gnerateReadPkgView(ILiveRoomProvider provider, Context mContext) {
        return new GiftsView(mContext, provider);
    }
}
