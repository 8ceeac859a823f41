/*
 * Driver for the playback version of the result page. It owns one ResultViewBll, created in the
 * constructor and destroyed in onDestroy. Subclasses change which logic class is used by
 * overriding createResultViewBll. Incoming messages are ignored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

public class ResultViewBackDriver extends BaseLivePluginDriver {
    private ResultViewBll resultViewBll;
    ILiveRoomProvider liveRoomProvider;

    public ResultViewBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // The field is assigned before createResultViewBll runs, because both this method and
        // subclass overrides read liveRoomProvider.
        this.liveRoomProvider = liveRoomProvider;
        if (resultViewBll == null) {
            resultViewBll = createResultViewBll();
        }
    }

    /**
     * 提供方法供小Driver从写
     */
    protected ResultViewBll createResultViewBll() {
        // Passes true for isBackDriver so the logic runs in playback mode.
        return new ResultViewBll(liveRoomProvider.getWeakRefContext().get(), liveRoomProvider, this, true);
    }

    @Override
    public void onDestroy() {
        if (resultViewBll != null) {
            resultViewBll.onDestroy();
            // Setting the field to null makes a second onDestroy call do nothing.
            resultViewBll = null;
        }
    }

    @Override
    public void onMessage(String biz, String content) {

    }
}
