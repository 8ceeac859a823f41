/*
 * Wraps a list of recording entries so they travel as one object; the field stays null until the
 * setter is called.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.entity;

import java.util.List;

public class EnglishReadRctListEntity {
    private List<EnglishReadRctEntity> englishReadRctEntities;//录音数据

    public List<EnglishReadRctEntity> getEnglishReadRctEntities() {
        return englishReadRctEntities;
    }

    public void setEnglishReadRctEntities(List<EnglishReadRctEntity> englishReadRctEntities) {
        this.englishReadRctEntities = englishReadRctEntities;
    }
}
