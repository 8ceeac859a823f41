/*
 * Reports whether a template entity's custom bean is in a group, and throws when getCustomBean
 * returns null.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.bean.utils;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

public class NormalItemListUtils {
    public static boolean isInColumns(TemplateEntity templateEntity) {
        return templateEntity.getCustomBean().isInGroup();
    }
}
