/*
 * Empty entity; only its type tells it apart from other entities.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.column;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

public class ItemDecorationEntity extends TemplateEntity {
}
