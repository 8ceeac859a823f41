/*
 * Holds the free trial-study row of the introduction list: a list of TryBean entries plus the row
 * fields inherited from IntroductionItemBaseEntity.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction;

import java.util.List;

/**
 * 试听视频 实体类
 */

public class TryStudyEntity extends IntroductionItemBaseEntity {

   private List<TryBean> auditionInfos;

    public List<TryBean> getAuditionInfos() {
        return auditionInfos;
    }

    public void setAuditionInfos(List<TryBean> auditionInfos) {
        this.auditionInfos = auditionInfos;
    }
}
