/*
 * Groups a chapter list with its title strip, graduation and play flags and an anthology type
 * string. The list and title start null and both flags false until their setters run. Each list
 * item carries its own graduateStatus, separate from the list-level flag.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import java.util.List;

public class CtLiteracyChapterInfoEntity {
    private CtLiteracyChapterChildTitleEntity title;
    private List<CtLiteracyChapterDetailEntity> list;
    private boolean isGraduateStatus;
    private boolean isPlay;
    /**
     * anthology_type is a raw string that nothing here parses or checks.
     */
    private String anthology_type;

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

    public boolean isGraduateStatus() {
        return isGraduateStatus;
    }

    public void setGraduateStatus(boolean graduateStatus) {
        isGraduateStatus = graduateStatus;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public String getAnthology_type() {
        return anthology_type;
    }

    public void setAnthology_type(String anthology_type) {
        this.anthology_type = anthology_type;
    }
}
