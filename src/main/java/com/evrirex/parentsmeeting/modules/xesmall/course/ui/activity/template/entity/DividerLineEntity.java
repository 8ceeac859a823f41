package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;

/**
 * @Description 分割线
 */
public class DividerLineEntity extends TemplateEntity {

}
