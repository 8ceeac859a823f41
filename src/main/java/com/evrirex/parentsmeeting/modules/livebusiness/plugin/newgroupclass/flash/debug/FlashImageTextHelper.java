package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.debug;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roomdata.RoomDataDriver;

/**
 * 图文互动 debug 工具
 */
public class FlashImageTextHelper {

    /**
     * 空实现
     */
    @Deprecated
    public static void add(RoomDataDriver bllDriver, final ILiveRoomProvider provider) {
    }

}
