/*
 * Course introduction block: a TemplateEntity parameterized with IntroductionItemBaseEntity as its
 * item type, adding no members of its own.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;

public class CourseIntroductionEntity extends TemplateEntity<IntroductionItemBaseEntity> {


}
