package com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.Listener;

import com.evrirex.base.live.framework.live.entity.SectionsEntity;

/**
 * Receives a tap on a section list item along with its index.
 */
public interface SectionsListListener {

    /**
     * 节列表item 点击
     *
     * @param sectionsEntity 当前的节entity
     * @param pos            当前索引
     */
    void onSectionsItemClick(SectionsEntity sectionsEntity, int pos);

}
