package com.evrirex.parentsmeeting.modules.contentcenter.template.literacysynccourse;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

/**
 * <p>
 * Describe: 精品课（LITERACY_SYNC_COURSE）
 */
public class LiteracySyncCourseEntity extends TemplateEntity {
}
