/*
 * Variant of CollectiveSpeechPager that overrides only the view-size lookup and takes its sizes
 * from CollspeechViewConfig's 1v6 set. Its constructor passes every argument unchanged to the
 * parent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.config.CollspeechViewConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.entry.ViewSizeEntry;

public class CollectiveSpeech1v6Pager extends CollectiveSpeechPager{

    public CollectiveSpeech1v6Pager(Context context, String courseId, BaseLivePluginDriver driver, ILiveRoomProvider roomProvider) {
        super(context, courseId, driver, roomProvider);
    }

    @Override
    protected ViewSizeEntry getViewSizeConfig(boolean isFull) {
        // isFull is forwarded as-is, so the size set returned depends entirely on get1v6ViewSize.
        return CollspeechViewConfig.get1v6ViewSize(isFull);
    }
}
