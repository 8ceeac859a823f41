package com.evrirex.parentsmeeting.modules.contentcenter.follow.template.remind;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

/**
 * A notice line in the follow feed (template 301), e.g. where the new moments end.
 */
public class FollowRemindEntity extends TemplateEntity {
    private String title;

    public String getTitle() {
        return title;
    }
}
