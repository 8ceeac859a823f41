/*
 * Creates one NewRecordResultViewBll when the driver is constructed, passing in the room
 * provider's context and the driver itself. The driver ignores its own messages, since the bll
 * receives its work through event-bus registrations. onDestroy is forwarded so the bll unregisters
 * its observers.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.newrecordresult;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

public class NewRecordResultViewBackDriver extends BaseLivePluginDriver {

    private NewRecordResultViewBll resultViewBll;

    ILiveRoomProvider liveRoomProvider;

    public NewRecordResultViewBackDriver(ILiveRoomProvider liveRoomProvider, Bundle args) {
        super(liveRoomProvider, args);

        // This must be assigned before createResultViewBll runs, because that factory reads
        // liveRoomProvider to get the context.
        this.liveRoomProvider = liveRoomProvider;

        if (resultViewBll == null) {
            resultViewBll = createResultViewBll();
        }
    }

    @Override
    public void onMessage(String interactionId, String data) {

    }

    @Override
    public void onDestroy() {
        if (resultViewBll != null) {
            resultViewBll.onDestroy();
        }
    }

    /**
     * Subclasses can override this to supply another bll. The context comes from the provider's
     * weak reference at call time, so it must still be alive during construction.
     */
    protected NewRecordResultViewBll createResultViewBll() {
        return new NewRecordResultViewBll(liveRoomProvider.getWeakRefContext().get(), liveRoomProvider, this);
    }

}
