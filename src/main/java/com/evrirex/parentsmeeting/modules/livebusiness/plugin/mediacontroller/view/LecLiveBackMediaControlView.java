/*
 * Reuses the standard playback controller and its optional right-side panel unchanged, and differs
 * only in reporting its course as finished.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

public class LecLiveBackMediaControlView extends LiveBackMediaControlView {

    public LecLiveBackMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver,
                                       DataStorage dataStorage) {
        super(context, baseLivePluginDriver, dataStorage);
    }

    @Override
    protected boolean isCourseFinish() {
        // Returns true unconditionally, so the base class sees a finished course for every
        // instance.
        return true;
    }

}
