/*
 * Holds a season-course section's "show more" flag and count, both parsed as strings, plus the
 * analytics parameters inherited from BuryParameterBean.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

public class MoreEntity extends BuryParameterBean {
    private String showMore;
    private String showMoreCount;

    public String getShowMore() {
        return showMore;
    }

    public void setShowMore(String showMore) {
        this.showMore = showMore;
    }

    public String getShowMoreCount() {
        return showMoreCount;
    }

    public void setShowMoreCount(String showMoreCount) {
        this.showMoreCount = showMoreCount;
    }

    /**
     * Only the exact string "1" gives true; null, "0" or "true" all give false.
     */
    public boolean isShowMore() {
        return TextUtils.equals("1", showMore);
    }
}
