/*
 * Base class for flash moment screens built on BaseFlashView. It holds the business-logic object,
 * the live room provider and the plugin driver for subclasses to use, and every subclass must
 * supply its own onDestroy teardown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.pager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.view.BaseFlashView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.bll.FlashMomentBll;

public abstract  class BaseFlashMomentPager extends BaseFlashView {
    protected FlashMomentBll mFlashMomentBll;
    public ILiveRoomProvider mLiveRoomProvider;
    protected BaseLivePluginDriver mDriver;


    public BaseFlashMomentPager(Context context,FlashMomentBll flashFillBll, ILiveRoomProvider iLiveRoomProvider,
                                BaseLivePluginDriver mDriver) {
        super(context);
        this.mFlashMomentBll = flashFillBll;
        this.mLiveRoomProvider = iLiveRoomProvider;
        this.mDriver = mDriver;
    }

    /**
     * This constructor leaves all three fields null, so a subclass that uses it must not touch
     * them unless it sets them itself.
     */
    public BaseFlashMomentPager(Context context) {
        super(context);
    }


    public abstract void onDestroy();

}
