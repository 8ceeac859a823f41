package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.mvp;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity.GiftsEntity;

/**
 * The gift list view; it is a plugin view so the business can add it to the room.
 */
public abstract class IGiftsView extends BaseLivePluginView {

    public IGiftsView(Context context) {
        super(context);
    }

    public abstract void bindPresenter(IGiftsPresenter presenter);

    /**
     * Shows the gifts and the student's gold.
     */
    public abstract void bindData(GiftsEntity giftsEntity);

    /**
     * Shows the gold and the gifts left after a gift was sent.
     */
    public abstract void updataData(GiftsEntity giftsEntity);
}
