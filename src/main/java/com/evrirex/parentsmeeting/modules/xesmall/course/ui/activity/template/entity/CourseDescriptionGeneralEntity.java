/*
 * Holds a course description section: the URL of its detail content, a title and a bottom show
 * bury id.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;

public class CourseDescriptionGeneralEntity extends TemplateEntity {
    private String detailUrl;
    private String title;
    private String bottomShowBuryId;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * True only when detailUrl is non-null and non-empty; the title and bury id are not checked.
     */
    public boolean isHaveDescription() {
        return !TextUtils.isEmpty(detailUrl);
    }

    public String getBottomShowBuryId() {
        return bottomShowBuryId;
    }

    public void setBottomShowBuryId(String bottomShowBuryId) {
        this.bottomShowBuryId = bottomShowBuryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
