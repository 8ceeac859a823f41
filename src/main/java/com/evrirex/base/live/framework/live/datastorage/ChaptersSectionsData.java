/*
 * Holds drama data for a recorded course. The drama id and chapter list have getters only, while
 * the current chapter and section have setters. The two current selections are set independently,
 * so nothing here keeps the section inside the chapter.
 */
package com.evrirex.base.live.framework.live.datastorage;

import com.evrirex.base.live.framework.live.entity.ChaptersEntity;
import com.evrirex.base.live.framework.live.entity.SectionsEntity;

import java.util.List;

/**
 * 录播课的剧集数据（进入教室返回的 dramaInfo）：剧集id、全部章节，以及当前所在的章节和小节。
 * 当前章节、小节在切换时由章节插件更新。
 */
public class ChaptersSectionsData {

    /**
     * Without setters, the id and chapter list can be filled only by reflective parsing and stay
     * fixed afterwards.
     */
    private int dramaId;
    private List<ChaptersEntity> chapters;
    private ChaptersEntity chaptersEntity;
    private SectionsEntity sectionsEntity;

    public int getDramaId() {
        return dramaId;
    }

    public List<ChaptersEntity> getChapters() {
        return chapters;
    }

    /**
     * @return 当前章节，没有选中时为null
     */
    public ChaptersEntity getChaptersEntity() {
        return chaptersEntity;
    }

    public void setChaptersEntity(ChaptersEntity chaptersEntity) {
        this.chaptersEntity = chaptersEntity;
    }

    /**
     * @return 当前小节，没有选中时为null
     */
    public SectionsEntity getSectionsEntity() {
        return sectionsEntity;
    }

    public void setSectionsEntity(SectionsEntity sectionsEntity) {
        this.sectionsEntity = sectionsEntity;
    }
}
