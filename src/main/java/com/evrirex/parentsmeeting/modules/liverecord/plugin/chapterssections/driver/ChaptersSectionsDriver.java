/*
 * Plugin driver for the chapter and section list. It hands the live room provider and its module
 * config string to a ChaptersSectionsBll, which does the work. It passes onDestroy on to that
 * object and ignores incoming messages.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.bll.ChaptersSectionsBll;

/**
 * 节列表插件
 */
public class ChaptersSectionsDriver extends BaseLivePluginDriver {


    ChaptersSectionsBll chaptersSectionsBll;

    public ChaptersSectionsDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);

        // mInitModuleJsonStr is inherited and is read here after super(...) has run.
        chaptersSectionsBll = new ChaptersSectionsBll(this, provider, mInitModuleJsonStr);
    }

    @Override
    public void onDestroy() {
        if (chaptersSectionsBll != null) {
            chaptersSectionsBll.onDestroy();
        }
    }

    @Override
    public void onMessage(String type, String message) {


    }
}
