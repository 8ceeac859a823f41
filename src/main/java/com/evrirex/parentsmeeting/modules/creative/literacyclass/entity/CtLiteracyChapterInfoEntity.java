/*
 * Chapter section of the detail head data, made of a title entity and a list of chapter detail
 * entries. CtLiteracyDetailHeadReturnData counts the whole result as empty when this object is
 * null.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

import java.util.List;

public class CtLiteracyChapterInfoEntity {
    private CtLiteracyChapterChildTitleEntity title;
    private List<CtLiteracyChapterDetailEntity> list;

    public CtLiteracyChapterChildTitleEntity getTitle() {
        return title;
    }

    public void setTitle(CtLiteracyChapterChildTitleEntity title) {
        this.title = title;
    }

    public List<CtLiteracyChapterDetailEntity> getList() {
        return list;
    }

    public void setList(List<CtLiteracyChapterDetailEntity> list) {
        this.list = list;
    }
}
