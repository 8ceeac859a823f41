/*
 * Callback reporting two distinct events for a course list item: selection and a card click.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business.interfaces;

import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

public interface OnItemSelectedListener {
    void onSelected(CourseListItemEntity courseListItemEntity);
    void onClickCard(CourseListItemEntity courseListItemEntity);
}
