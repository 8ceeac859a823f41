/*
 * Playback variant of the background-board box that keeps CommonBoxBackDriver's flow but makes the
 * card open by itself.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

/**
 * 通用宝箱背景 回放页面
 * 业务逻辑已在CommonBoxBackDriver处理
 * 需要添加宝箱自动开启条件，其他逻辑均同CommonBoxBackDriver
 */
public class CommonBoxRecordBackDriver extends CommonBoxBackDriver {

    public CommonBoxRecordBackDriver(ILiveRoomProvider provider, Bundle savedInstanceState) {
        super(provider, savedInstanceState);
    }

    @Override
    protected void setOpenType() {
        // commonBoxPager is dereferenced without a null check, so it must already be built; the
        // auto-open time is 2000 * 6 = 12000.
        commonBoxPager.setAutoOpenCard(true);
        commonBoxPager.setAutoOpenTime(2000 * 6);
    }

}
