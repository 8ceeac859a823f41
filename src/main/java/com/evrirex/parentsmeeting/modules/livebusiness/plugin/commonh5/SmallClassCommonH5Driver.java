/*
 * Builds the same manager as its parent but switches camera use off on it. The override runs from
 * the parent constructor, before the dialog logic receives the manager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewLiveCommonH5Manager;

/**
 * h5管理
 */
public class SmallClassCommonH5Driver extends LiveNewCommonH5Driver {

    public SmallClassCommonH5Driver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    /**
     * 不可使用摄像头
     */
    @Override
    protected void initCommonH5Manager() {
        super.initCommonH5Manager();
        // The cast is guarded so the camera setting is applied only when the manager is a
        // NewLiveCommonH5Manager, which is the type the parent's init creates.
        if (commonH5Manager instanceof NewLiveCommonH5Manager) {
            ((NewLiveCommonH5Manager) commonH5Manager).setUseCamera(false);
        }
    }

}
